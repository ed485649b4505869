/*
 * When the LoadMoreOnScrollListener base fires onLoadMore, this asks the fragment for the next
 * page and then shows the fragment's load-more footer; the fragment's request callbacks hide it
 * again.
 */
package com.smart.chuzhou.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;

class NewslistFragment$8 extends LoadMoreOnScrollListener {
    public final NewslistFragment fragment;
    public NewslistFragment$8(NewslistFragment tempfragment, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        fragment=tempfragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreData();
        NewslistFragment.getLoadMoreView(fragment).setVisibility(View.VISIBLE);
    }
}
