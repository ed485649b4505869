/*
 * Connects the RecyclerView scroll listener to paging: when LoadMoreOnScrollListener calls
 * onLoadMore, the fragment's next page is requested and the footer row is shown.
 */
package com.smart.core.myhelp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;

class MyHelpLoadMoreListener extends LoadMoreOnScrollListener{
    private final MyHelpFragment fragment;


    public MyHelpLoadMoreListener(MyHelpFragment fragment, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreData();
        // Shown after the request starts; the response arrives later on the main thread, where its
        // callbacks hide the footer again.
        MyHelpFragment.getLoadMoreView(fragment).setVisibility(View.VISIBLE);

    }


}
