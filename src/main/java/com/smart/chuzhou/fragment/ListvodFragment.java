/*
 * Gives SubColumnFragment, which does the loading, a VodGirdAdapter and a two-span grid.
 * newInstance passes the column id, lazy flag and banner flag through init.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.adapter.section.VodGirdAdapter;
import com.smart.core.cmsdata.model.v1_1.LmInforList;

import java.util.List;

/**
 * 点播: the video sub-columns of a column as a two-column grid (VodGirdAdapter).
 */
public class ListvodFragment extends SubColumnFragment {

    public static ListvodFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new ListvodFragment(), lmid, islazyload, hasbanner);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        return new VodGirdAdapter(recyclerView, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row, so the items fill the grid two at a time.
        return new GridLayoutManager(getActivity(), 2);
    }
}
