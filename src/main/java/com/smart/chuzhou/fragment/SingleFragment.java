/*
 * Shows a column's sub-columns in a two-column grid through SingleGirdAdapter with the
 * single_gv_item layout. Loading, the banner head, refresh and taps all come from
 * SubColumnFragment, which calls these two factories once in finishCreateView.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.SingleGirdAdapter;
import com.smart.core.cmsdata.model.v1_1.LmInforList;

import java.util.List;

/**
 * The sub-columns of a column as a two-column grid of square pictures (SingleGirdAdapter).
 */
public class SingleFragment extends SubColumnFragment {

    public static SingleFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new SingleFragment(), lmid, islazyload, hasbanner);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        return new SingleGirdAdapter(getActivity(), R.layout.single_gv_item, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans: when the adapter is a BaseQuickAdapter with a banner head, SubColumnFragment
        // makes the head fill both.
        return new GridLayoutManager(getActivity(), 2);
    }
}
