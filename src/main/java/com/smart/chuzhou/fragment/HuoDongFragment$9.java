/*
 * Runs a pull-to-refresh for HuoDongFragment. It sets the refreshing flag, which blocks list
 * touches, reloads the first page and, once the scroll listener exists, resets that listener's
 * count.
 */
package com.smart.chuzhou.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HuoDongFragment$9 implements SwipeRefreshLayout.OnRefreshListener {
    public final HuoDongFragment fragment;
    public HuoDongFragment$9(HuoDongFragment paramHuoDongFragment) {
        this.fragment = paramHuoDongFragment;
    }

    @Override
    public void onRefresh() {
        HuoDongFragment.setRefreshing(this.fragment,true);
        this.fragment.loadData();
        if (HuoDongFragment.getLoadMoreOnScrollListener(this.fragment) != null)
            HuoDongFragment.getLoadMoreOnScrollListener(this.fragment).resetCurrentCount();
    }
}
