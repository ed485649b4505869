/*
 * Pull-to-refresh handler: it sets the fragment's refreshing flag, which makes the list swallow
 * touches until finishLoadData clears it, reloads the first page, and resets the paging listener's
 * count when one exists.
 */
package com.smart.chuzhou.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class NewslistFragment$9 implements SwipeRefreshLayout.OnRefreshListener {
    public final NewslistFragment fragment;
    public NewslistFragment$9(NewslistFragment tempfragment) {
        fragment=tempfragment;
    }

    @Override
    public void onRefresh() {
        NewslistFragment.setRefreshing(fragment, true);
        fragment.loadData();
        if (NewslistFragment.getLoadMoreOnScrollListener(fragment) != null) {
            NewslistFragment.getLoadMoreOnScrollListener(fragment).resetCurrentCount();
        }
    }
}
