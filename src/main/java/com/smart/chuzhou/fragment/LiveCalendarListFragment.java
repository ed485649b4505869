/*
 * Shows the reminders stored in the device calendar under the app's calendar account as a list
 * with swipeable rows, where a row can be opened in the calendar editor, deleted after a
 * confirmation dialog, or played by opening the web address kept in its location. finishCreateView
 * queries the events once, wraps the row adapter in a header/footer adapter that carries a
 * load-more footer, and wires the swipe, scroll, touch and pull-to-refresh listeners. Pulling to
 * refresh calls loadData, which re-queries the same account and refills the shared events list in
 * place. The mIsRefreshing flag links refreshing to the touch listener, which blocks touches on
 * the list while the flag is set.
 */
package com.smart.chuzhou.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.LiveCalendarAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.calendar.CalendarEvent;
import com.smart.core.calendar.CalendarProviderManager;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历预约列表Fragment
 */
public class LiveCalendarListFragment extends RxLazyFragment {
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private boolean isInit = false;
    private boolean mIsRefreshing = false;

    private View loadMoreView = null;

    private LiveCalendarAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Runs when scrolling reaches the end: it hides the footer, takes it out of the wrapping
     * adapter and stops the progress spinner; no further page of events is fetched.
     */
    public void resetLoadMore() {
        loadMoreView.setVisibility(View.GONE);
        mHeaderFooterViewAdapter.removeFootView();
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    /**
     * The list handed to the row adapter; loadData clears and refills this same object rather than
     * assigning a new one, so the list the adapter was given keeps receiving the updates.
     */
    private List<CalendarEvent> events = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_calendar;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        // Events are read synchronously from the calendar provider for the app's account before
        // the adapter is built, so the first display already holds data.
        long accountID = CalendarProviderManager.obtainCalendarAccountID(getContext());
        events = CalendarProviderManager.queryAccountEvent(getContext(), accountID);

        mAdapter = new LiveCalendarAdapter(mRecyclerView, events, new LiveCalendarAdapter.CalendarClickListener() {

            @Override
            public void onAllClick(int position) {
                // The tapped row's event id is what the calendar edit screen needs to open that
                // event.
                long eventId = events.get(position).getId();

                CalendarProviderManager.startCalendarForIntentToEdit(getContext(), eventId);
            }

            @Override
            public void onItemDeleteClick(int position) {
                new AlertDialog.Builder(getContext()).setMessage("确认删除 " + events.get(position).getTitle() + " 这条预约吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position captured when the dialog was shown is reused on
                                // confirm. A result of -2 is treated as a missing permission and
                                // leaves the list unchanged; any other result removes the row,
                                // posts a removal notice and then a full refresh.
                                long eventId = events.get(position).getId();
                                int num = CalendarProviderManager.deleteCalendarEvent(getContext(), eventId);
                                if (num == -2) {
                                    ToastHelper.showToastShort("没有权限删除");
                                } else {
                                    events.remove(position);
                                    mAdapter.notifyItemRemoved(position);
                                    ToastHelper.showToastShort("删除成功");
                                    mAdapter.notifyDataSetChanged();
                                    // The alarm of a deleted reminder goes with it.
                                    MyApplication.getInstance().SetAlarmManager();
                                }
                            }
                        }).setNegativeButton("取消", null).show();

            }

            @Override
            public void onPlayClick(int position) {
                CalendarEvent event = events.get(position);

                // the address follows a four-character prefix in the event location
                String url = event.getEventLocation().substring(4);
                WapOpinion wapOpinion = new WapOpinion(true, true, url, url, "", event.getTitle(), -1);
                NewsUtil.GoShowWapActivity(getContext(), wapOpinion);
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

            }
        });

        // The RecyclerView holds this wrapper rather than mAdapter, so later footer changes and
        // change notifications go through it; it has to exist before createLoadMoreView, which
        // adds the footer to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is removed first and then made visible while detached, so it does not
                // show in the list until loadData adds it back.
                resetLoadMore();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so the touch listener from SetRecycleNoScroll blocks the
                // list; loadData clears the flag at its end.
                mIsRefreshing = true;
                loadData();

                if (mLoadMoreOnScrollListener != null) {
                    // Resets the load-more listener's count so that, once the list has been
                    // refilled, reaching the end triggers load-more again.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }

            }
        });
        isInit = true;
    }

    @Override
    public void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    public void loadData() {
        // Clearing first means a re-query that returns no events leaves an empty list rather than
        // stale rows.
        events.clear();

        long accountID = CalendarProviderManager.obtainCalendarAccountID(getContext());
        events.addAll(CalendarProviderManager.queryAccountEvent(getContext(), accountID));

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // The footer is re-added only when none is attached, for example after resetLoadMore
        // removed it, so repeated refreshes never stack duplicate footers.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * 设置 RecyclerView 不支持滚动。 下拉刷新的时候防止让RecyclerView滚动
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the list cannot be scrolled or swiped
                // during a refresh.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflated against the RecyclerView for layout parameters but not attached to it, since
        // the wrapper adapter places it as a footer.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    public static LiveCalendarListFragment newInstance() {
        LiveCalendarListFragment fragment = new LiveCalendarListFragment();
        fragment.setMulti(false);
        return fragment;
    }
}
