/*
 * On each downward scroll it compares the layout manager's item count with the count recorded at
 * the last load. When they differ and the last item is visible, it records the new count and calls
 * onLoadMore(RecyclerView), which by default forwards to onLoadMore(). The recorded count blocks
 * repeated calls while a page loads; resetCurrentCount clears it.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the list is scrolled down to its last row. It fires once per list length:
 * the next call comes only after rows were added (or after resetCurrentCount, on a refresh). With a
 * page size, a list shorter than one page (everything already shown) never asks for more.
 */
public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView.LayoutManager mLayoutManager;
    private final int mPageSize;
    /** Item count when onLoadMore last fired; -1 before the first call. */
    private int mCurrentCount = -1;

    public LoadMoreOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        // A page size of 0 turns off the short-list check, since no count is below 0.
        this(layoutManager, 0);
    }

    public LoadMoreOnScrollListener(RecyclerView.LayoutManager layoutManager, int pageSize) {
        this.mLayoutManager = layoutManager;
        this.mPageSize = pageSize;
    }

    /**
     * Asks for the next page. Subclasses override this or {@link #onLoadMore(RecyclerView)}.
     */
    public void onLoadMore() {
    }

    /**
     * Asks for the next page of the given list; by default {@link #onLoadMore()}.
     */
    public void onLoadMore(RecyclerView view) {
        onLoadMore();
    }

    /**
     * Forgets the count of the last load, so a reloaded first page can page on again.
     */
    public void resetCurrentCount() {
        mCurrentCount = -1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls, and scrolls with no vertical movement, never start a load.
        if (dy <= 0) {
            return;
        }
        int total = mLayoutManager.getItemCount();
        // With page size 10: a list of 7 was one short page, so nothing more is asked. A list of
        // 20 whose load already fired at 20 is skipped until rows are added.
        if (total == 0 || total == mCurrentCount || total < mPageSize) {
            return;
        }
        if (lastVisiblePosition() >= total - 1) {
            // The count is recorded before the call, so scroll events during the load see an
            // unchanged count and do not fire again.
            mCurrentCount = total;
            onLoadMore(recyclerView);
        }
    }

    private int lastVisiblePosition() {
        if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // There is one last-visible position per span, and the largest is taken. Passing null
            // lets the manager allocate the array.
            int[] last = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        // Other layout managers give -1, which is never at or past the last row, so onLoadMore
        // never fires for them. GridLayoutManager is handled above as a LinearLayoutManager.
        return -1;
    }
}
