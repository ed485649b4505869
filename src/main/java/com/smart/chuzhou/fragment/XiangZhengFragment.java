/*
 * Shows the sub-columns of a column in a grid three cells wide. SubColumnFragment does the loading
 * and calls createAdapter and createLayoutManager, so this class decides only how the cells look
 * and how they are laid out.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.adapter.section.XiangZhenGridViewAdapter;
import com.smart.core.cmsdata.model.v1_1.LmInforList;

import java.util.List;

/**
 * 乡镇: the sub-columns of a column as a three-column grid of pictures with names.
 */
public class XiangZhengFragment extends SubColumnFragment {

    public static XiangZhengFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new XiangZhengFragment(), lmid, islazyload, hasbanner);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        return new XiangZhenGridViewAdapter(recyclerView, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // With the default span size of one cell per item, item n lands in row n / 3 and column n
        // % 3, so the seventh item (n = 6) opens the third row.
        return new GridLayoutManager(getActivity(), 3);
    }
}
