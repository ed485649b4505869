/*
 * Keeps FragmentColNews's loading, refresh and paging and changes only the adapter, to
 * LunYingAdapter, and the layout, to a two-span grid. newInstance passes the column id, lazy flag
 * and banner flag through init, like the parent.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.adapter.section.LunYingAdapter;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 掠影: a column's news as a two-column picture grid, otherwise the same page as FragmentColNews
 * (banner when hasbanner is 1, refresh, load-more, tap opens the item).
 */
public class LunYingFragment extends FragmentColNews {

    public static LunYingFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new LunYingFragment(), lmid, islazyload, hasbanner);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        return new LunYingAdapter(recyclerView, list);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row, so the pictures fill the grid two at a time.
        return new GridLayoutManager(getActivity(), 2);
    }
}
