/*
 * Shows the sub-columns of a column in a grid two cells wide. SubColumnFragment does the loading
 * and asks this class only for the adapter and the layout manager.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.adapter.section.XiangZhenGridTwoViewAdapter;
import com.smart.core.cmsdata.model.v1_1.LmInforList;

import java.util.List;

/**
 * 乡镇 (two columns): the sub-columns of a column as a two-column grid of wide pictures.
 */
public class XiangZhengTwoFragment extends SubColumnFragment {

    public static XiangZhengTwoFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new XiangZhengTwoFragment(), lmid, islazyload, hasbanner);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        return new XiangZhenGridTwoViewAdapter(recyclerView, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two cells per row with the default span size of one, so items 0 and 1 share the first
        // row and item 2 starts the second.
        return new GridLayoutManager(getActivity(), 2);
    }
}
