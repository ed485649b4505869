/*
 * Scroll listener that, when its LoadMoreOnScrollListener base reports the list end, asks the
 * fragment for the next page and shows the footer view through the fragment's static accessor.
 */
package com.smart.core.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;

class RecommendFragment$10 extends LoadMoreOnScrollListener {
    public final RecommendFragment fragment;

    public RecommendFragment$10(RecommendFragment fragment, RecyclerView.LayoutManager manager) {
        super(manager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreData();
        RecommendFragment.getLoadMoreView(fragment).setVisibility(View.VISIBLE);
    }
}
