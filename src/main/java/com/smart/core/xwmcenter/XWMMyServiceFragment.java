/*
 * Keeps XWMMyApplyFragment's setup and sid handling and changes only the endpoint, to the service
 * list. setArgs gives column 0 and no banner, as in the parent.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * The services the logged-in volunteer gave, listed like the centre's news.
 */
public class XWMMyServiceFragment extends XWMMyApplyFragment {

    public static XWMMyServiceFragment newInstance(boolean islazyload) {
        XWMMyServiceFragment fragment = new XWMMyServiceFragment();
        fragment.setArgs(0, islazyload, 0);
        return fragment;
    }

    @Override
    protected Observable<NewsInfoList> myList(HashMap<String, Object> params) {
        return RetrofitHelper.getXWMAPI().getmyservicelist(params);
    }
}
