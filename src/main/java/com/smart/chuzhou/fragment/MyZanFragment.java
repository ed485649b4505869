/*
 * Points the favourites list of MyCollectFragment at the like endpoints: listing goes to
 * getzanlist and removal goes to deletezan. The request parameters are passed through unchanged.
 */
package com.smart.chuzhou.fragment;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user liked (MyCollectActivity tab 2): the favourites list over likes.
 */
public class MyZanFragment extends MyCollectFragment {

    public static MyZanFragment newInstance() {
        MyZanFragment fragment = new MyZanFragment();
        // Built with setMulti(false), as MyHistoryFragment is, while the sub-column pages call
        // setMulti(true).
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    protected Observable<CollectList> listCall(HashMap<String, Object> params) {
        return RetrofitHelper.UpdateuserAPI().getzanlist(params);
    }

    @Override
    protected Observable<BaseInfo> deleteCall(Map<String, String> params) {
        return RetrofitHelper.UpdateuserAPI().deletezan(params);
    }
}
