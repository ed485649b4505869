/*
 * Ties the list, the progress wheel and the refresh layout into one loading cycle. showProgressBar
 * spins the wheel while a request runs, and finishLoadData, finishReload or finishLoadMoreData end
 * the cycle by stopping the wheel and redrawing mHeaderFooterViewAdapter. Subclasses must create
 * mHeaderFooterViewAdapter before they call initLoadMore, finishReload or finishLoadMoreData,
 * which use it without a null check. initLoadMore must also run before finishLoadMoreData, which
 * uses loadMoreView. mIsRefreshing links the refresh listener to the touch blocker.
 */
package com.smart.core.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.widget.CircleProgressView;

/**
 * Base of the list pages laid out with recycle, circle_progress and swipe_refresh_layout: binds the
 * three views, spins the progress wheel while a page loads, and sets up the pull-to-refresh and the
 * load-more footer the pages share.
 */
public abstract class RxListFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /** Set while a pull-to-refresh reloads the list; finishLoadData clears it. */
    protected boolean mIsRefreshing = false;
    protected View loadMoreView = null;
    protected HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    protected LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Adds the load-more footer, hidden, below the rows of mHeaderFooterViewAdapter; listener asks
     * for the next page when the list is scrolled to its end.
     */
    protected void initLoadMore(LoadMoreOnScrollListener listener) {
        // Inflated against the list to get its layout params but not attached to it (false),
        // because the adapter adds it as a footer row.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Added hidden, so the list starts with no visible footer; each finish method hides it
        // again after a page.
        loadMoreView.setVisibility(View.GONE);
        mLoadMoreOnScrollListener = listener;
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    /**
     * Pull-to-refresh in the app's colour: reloads the list (loadData) and lets it page from the
     * start again.
     */
    protected void initRefresh() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData, so the touch blocker is active for the whole reload;
                // finishLoadData or finishReload clear it.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /** The list takes no touches while a pull-to-refresh runs. */
    protected void blockTouchWhileRefreshing() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list neither scrolls nor takes taps
                // until mIsRefreshing is cleared.
                return mIsRefreshing;
            }
        });
    }

    /** A page has loaded: the refresh and the load-more footer stop and the list is redrawn. */
    @Override
    public void finishLoadData() {
        // Each step checks for null, so this can run even when the views are unbound or load-more
        // was never set up.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
        if (mHeaderFooterViewAdapter != null) {
            mHeaderFooterViewAdapter.notifyDataSetChanged();
        }
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * The first page has reloaded: the refresh stops, the load-more footer is back (a short last
     * page takes it away) and the list is redrawn. For pages that add their further pages through
     * finishLoadMoreData.
     */
    protected void finishReload() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The footer is added back only when no footer is present, so calling this after every
        // reload never stacks two copies.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        // Leaves the pull-to-refresh state and mIsRefreshing as they are; the whole adapter is
        // redrawn and the footer is hidden.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        // mProgress is null once the bindings are released, so a callback that arrives after the
        // view is gone does nothing.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
}
