/*
 * Pull-to-refresh handler: it marks the fragment as refreshing, which makes its list swallow
 * touches, reloads the first page, and resets the load-more listener's count when one exists.
 */
package com.smart.core.recommend;

import android.support.v4.widget.SwipeRefreshLayout;

class RecommendFragment$11 implements SwipeRefreshLayout.OnRefreshListener {
    public final RecommendFragment fragment;

    public RecommendFragment$11(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        RecommendFragment.setIsRefreshing(fragment,true);
        fragment.loadData();

        if(RecommendFragment.getLoadMoreOnScrollListener(fragment) != null) {
            RecommendFragment.getLoadMoreOnScrollListener(fragment).resetCurrentCount();
        }
    }
}
