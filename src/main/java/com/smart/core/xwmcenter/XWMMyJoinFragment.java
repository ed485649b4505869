/*
 * Keeps XWMMyApplyFragment's setup and sid handling and changes only the endpoint, to the joined
 * list. setArgs gives column 0 and no banner, as in the parent.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * The centre's activities the logged-in user joined, listed like its news.
 */
public class XWMMyJoinFragment extends XWMMyApplyFragment {

    public static XWMMyJoinFragment newInstance(boolean islazyload) {
        XWMMyJoinFragment fragment = new XWMMyJoinFragment();
        fragment.setArgs(0, islazyload, 0);
        return fragment;
    }

    @Override
    protected Observable<NewsInfoList> myList(HashMap<String, Object> params) {
        return RetrofitHelper.getXWMAPI().getmyjoinlist(params);
    }
}
