/*
 * Supplies SubColumnFragment with the two pieces it leaves open: a TianfuAdapter over the
 * sub-column list, laid out by a vertical LinearLayoutManager, so each sub-column becomes one row
 * of a single scrolling column.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.adapter.section.TianfuAdapter;
import com.smart.core.cmsdata.model.v1_1.LmInforList;

import java.util.List;

/**
 * The sub-columns of a column as full-width picture banners, one a row (TianfuAdapter).
 */
public class TianFuFragment extends SubColumnFragment {

    /**
     * Passes the new fragment and all three arguments through SubColumnFragment.init, whose result
     * is returned typed as TianFuFragment.
     */
    public static TianFuFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new TianFuFragment(), lmid, islazyload, hasbanner);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        return new TianfuAdapter(recyclerView, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
