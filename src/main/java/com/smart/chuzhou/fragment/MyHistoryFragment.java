/*
 * Points the favourites list of MyCollectFragment at the reading-history endpoints: listing goes
 * to gethistorylist and removal goes to deletehistory. The request parameters are passed through
 * unchanged.
 */
package com.smart.chuzhou.fragment;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * The articles the user read (MyCollectActivity tab 3): the favourites list over the reading history.
 */
public class MyHistoryFragment extends MyCollectFragment {

    public static MyHistoryFragment newInstance() {
        MyHistoryFragment fragment = new MyHistoryFragment();
        // Built with setMulti(false), as MyZanFragment is, while the sub-column pages call
        // setMulti(true).
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    protected Observable<CollectList> listCall(HashMap<String, Object> params) {
        return RetrofitHelper.UpdateuserAPI().gethistorylist(params);
    }

    @Override
    protected Observable<BaseInfo> deleteCall(Map<String, String> params) {
        return RetrofitHelper.UpdateuserAPI().deletehistory(params);
    }
}
