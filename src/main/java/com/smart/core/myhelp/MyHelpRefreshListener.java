/*
 * Handles the swipe-to-refresh gesture. It sets mIsRefreshing, which blocks list touches, then
 * reloads the first page through loadData. Finally it calls resetCurrentCount on the fragment's
 * load-more listener when one exists; finishLoadData clears the flag once the reply or an error
 * arrives.
 */
package com.smart.core.myhelp;

import android.support.v4.widget.SwipeRefreshLayout;

class MyHelpRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    private final MyHelpFragment fragment;
    MyHelpRefreshListener(MyHelpFragment fragment){

        this.fragment=fragment;

    }
    @Override
    public void onRefresh() {
        MyHelpFragment.setRefreshing(this.fragment, true);
        this.fragment.loadData();
        if (MyHelpFragment.getLoadMoreOnScrollListener(fragment)!=null) {
            MyHelpFragment.getLoadMoreOnScrollListener(fragment).resetCurrentCount();
        }
    }
}
