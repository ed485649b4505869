/*
 * Reuses XWMFragment's list with column 0 and no banner, but sends each page request to a per-user
 * list endpoint chosen by myList. listPage adds the sid only when a user is logged in. It then
 * passes the signed parameters, including any load-more id, to myList, which subclasses override
 * to pick another endpoint.
 */
package com.smart.core.xwmcenter;

import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * The logged-in user's requests to the volunteer centre, listed like its news (no banner).
 */
public class XWMMyApplyFragment extends XWMFragment {

    public static XWMMyApplyFragment newInstance(boolean islazyload) {
        XWMMyApplyFragment fragment = new XWMMyApplyFragment();
        fragment.setArgs(0, islazyload, 0);
        return fragment;
    }

    @Override
    protected Observable<NewsInfoList> listPage(HashMap<String, Object> params) {
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(params, "sid");
        }
        return myList(params);
    }

    protected Observable<NewsInfoList> myList(HashMap<String, Object> params) {
        return RetrofitHelper.getXWMAPI().getmyapplylist(params);
    }
}
