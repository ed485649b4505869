/*
 * Swipe-to-refresh handler: sets the refreshing flag, which blocks list touches until
 * finishLoadData clears it, reloads the first page and resets the scroll listener's count so
 * paging starts over.
 */
package com.smart.chuzhou.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class DateNewsFragment$9 implements SwipeRefreshLayout.OnRefreshListener {
    public final DateNewsFragment fragment;

    public DateNewsFragment$9(DateNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        DateNewsFragment.setRefreshing(fragment, true);
        fragment.loadData();
        if (DateNewsFragment.getLoadMoreOnScrollListener(fragment) != null) {
            DateNewsFragment.getLoadMoreOnScrollListener(fragment).resetCurrentCount();
        }
    }
}
