/*
 * Shows the sub-columns of a column as one vertical list. SubColumnFragment does the loading and
 * asks this class only for the row adapter and the layout manager.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.adapter.section.ZhengwuAdapter;
import com.smart.core.cmsdata.model.v1_1.LmInforList;

import java.util.List;

/**
 * 政务: the sub-columns of a column as a list of picture rows (ZhengwuAdapter).
 */
public class ZhengWuFragment extends SubColumnFragment {

    public static ZhengWuFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new ZhengWuFragment(), lmid, islazyload, hasbanner);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        return new ZhengwuAdapter(recyclerView, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A LinearLayoutManager built from a context alone lays the rows out vertically, one per
        // line, from top to bottom.
        return new LinearLayoutManager(getActivity());
    }
}
