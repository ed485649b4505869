/*
 * Pull-to-refresh handler: it sets the fragment's refreshing flag, which blocks list touches until
 * finishLoadData clears it, then reloads the follows list.
 */
package com.smart.chuzhou.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class PublishListFragment$5 implements SwipeRefreshLayout.OnRefreshListener {
    public final PublishListFragment fragment;
    public PublishListFragment$5(PublishListFragment tempfragment) {
        fragment=tempfragment;
    }

    @Override
    public void onRefresh() {
        PublishListFragment.setRefreshing(fragment, true);
        fragment.loadData();

    }
}
