/*
 * Drives paging for HuoDongFragment: when the scroll listener reports the end of the list, it asks
 * the fragment for the next page and then shows the fragment's load-more footer.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;

class HuoDongFragment$8 extends LoadMoreOnScrollListener {
    public HuoDongFragment$8(HuoDongFragment paramHuoDongFragment, RecyclerView.LayoutManager paramLayoutManager)
    {
        super(paramLayoutManager);
        fragment =paramHuoDongFragment;
    }
    public  final  HuoDongFragment fragment;
    @Override
    public void onLoadMore()
    {
        fragment.loadMoreData();
        HuoDongFragment.getLoadMoreView(this.fragment).setVisibility(ViewGroup.VISIBLE);
    }
}
