/*
 * Shows a date-headed news list with swipe refresh and paging. finishCreateView wires the adapter,
 * footer, scroll listener and refresh listener, then calls lazyLoad to start the first request.
 * loadData replaces newsList with the first page, and loadMoreData requests the page that follows
 * the last item's id. Both requests run on the io scheduler, deliver on the main thread and are
 * bound to the fragment's lifecycle. Their results pass through finishLoadData or
 * finishLoadMoreData, which redraw the adapter and hide the spinner. The listener classes reach
 * private state through the static accessors.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.DateNewsAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DateNewsFragment extends RxLazyFragment {
    /**
     * A load-more response is compared against this size; a page with fewer than 8 items ends
     * paging and removes the footer.
     */
    private static final int PAGE_SIZE = 8;// 设置默认加载数据为8条
    private int preCount = 0;
    private boolean isInit = false;// 记录fragment是否已初始化
    /**
     * True while a swipe refresh is running; the touch listener returns it to swallow list
     * touches, and finishLoadData resets it.
     */
    private boolean mIsRefreshing = false;// 刷新状态
    private View loadMoreView = null;// 加载更多的试图
    private DateNewsAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private List<Object> bannerList = new ArrayList<>();// banner列表
    /**
     * Passed to the adapter and read by the listener classes through getNewsList; loadData clears
     * it before NewsReadHelper.addReadNews fills it, while loadMoreData fills it without clearing.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();// 新闻列表

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.top_date)
    public TextView top_date;
    @BindView(R.id.top_month)
    public TextView top_month;
    @BindView(R.id.top_day)
    public TextView top_day;
    private boolean islazyload = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_date_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The order matters: the footer can only be added once mHeaderFooterViewAdapter exists,
        // and the scroll listener needs the layout manager it queries.
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 列表
        mAdapter = new DateNewsAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new DateNewsFragment$7(this));
        // 与头部，底部关联的列表
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        // 设置适配器
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // addHeadView
        createHeadView();
        // 加载底部的加载更多
        createLoadMoreView();
        // 列表监听器
        mLoadMoreOnScrollListener = new DateNewsFragment$8(this, linearLayoutManager, linearLayoutManager);
        // Kept in a field so the refresh listener can reset its count.
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // 刷新时，禁止滑动
        SetRecycleNoScroll();
        // 刷新
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new DateNewsFragment$9(this));
        // 初始化第一个数据
        hasLoaded = true;
        lazyLoad();
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the list cannot be scrolled or tapped
                // while mIsRefreshing is set.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflated with the list as parent but not attached, so the footer gets the list's layout
        // params; it starts hidden and onLoadMore shows it.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public static DateNewsFragment newInstance(boolean islazyload) {
        DateNewsFragment newsListFragment = new DateNewsFragment();
        newsListFragment.setMulti(false);
        newsListFragment.setIslazyload(islazyload);
        return newsListFragment;
    }

    /**
     * Lets the listener classes read private state; it returns a raw List, so callers cast each
     * item to NewsInfo.
     */
    public static List getNewsList(DateNewsFragment dateNewsFragment) {
        return dateNewsFragment.newsList;
    }

    public static View getLoadMoreView(DateNewsFragment dateNewsFragment) {
        return dateNewsFragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(DateNewsFragment dateNewsFragment) {
        return dateNewsFragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(DateNewsFragment dateNewsFragment) {
        return dateNewsFragment.mIsRefreshing;
    }

    public static boolean setRefreshing(DateNewsFragment dateNewsFragment, boolean refreshing) {
        dateNewsFragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(DateNewsFragment dateNewsFragment) {
        return dateNewsFragment.mLoadMoreOnScrollListener;
    }

    /**
     * 加载更多
     */
    public void loadMoreData() {
        // Paging needs a last item to continue from, so nothing is requested while the list is
        // empty.
        if (newsList.size() > 0) {
            showProgressBar();
            // 获取时间参数
            String date = DateUtil.getTempDate();
            // 初始化参数列表
            HashMap<String, Object> params = new HashMap<>();
            // 获取UUID，并且设置uuid随机值
            String random = UuidParamHelper.putRandomUuid(params, "uuid");
            // 将uuid随机值判定规则置入
            StringBuilder builder = SignBuilderHelper.signAndReturnBuilder(new StringBuilder(date), random, params,
                    "apitoken", "time", date);
            // The id parameter is the builder returned by SignBuilderHelper with the last loaded
            // item's id appended.
            params.put("id", builder.append(newsList.get(newsList.size() - 1).getId()).append("").toString());
            // 执行异步请求
            RetrofitHelper.getActionAPI().get_inforlistmore(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object infolist) throws Exception {
                            if (infolist != null) {
                                NewsInfoList list = (NewsInfoList) infolist;
                                if (list.getStatus() == 1) {
                                    // A short page, e.g. 5 items against PAGE_SIZE 8, ends paging
                                    // by hiding and removing the footer; finishLoadData adds it
                                    // back on the next full load.
                                    if (list.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    NewsReadHelper.addReadNews(list, newsList);
                                }
                            }
                            // Runs even for a null response or a non-1 status, so the spinner and
                            // footer are cleared whatever the result.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the footer and spinner are hidden without redrawing the
                            // list.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * 结束数据加载
     */
    public void finishLoadData() {
        // mRefreshLayout is null after unbind, so this check keeps a late response from touching
        // it.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Restores the footer that a short load-more page removed, so paging works again after a
        // reload.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag re-enables list touches that were blocked during a swipe refresh.
        mIsRefreshing = false;
    }

    /**
     * 结束数据加载，此处为了加载更多数据
     */
    public void finishLoadMoreData() {
        // Redraws the whole adapter so new items appear; unlike finishLoadData, it leaves the
        // refresh flag and the footer list alone.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String random = UuidParamHelper.putRandomUuid(params, "uuid");
        StringBuilder first = new StringBuilder(date);
        // apitoken is the time string followed by the app's API token, hashed by StringUtil.md5
        // together with the random uuid value that is also sent in params.
        String apiToken = first.append(MyApplication.getInstance().getApitoken()).toString();
        params.put("apitoken", StringUtil.md5(apiToken, random));
        params.put("time", date);
        // 执行异步请求
        RetrofitHelper.getActionAPI().get_inforlist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object infolist) throws Exception {
                        if (infolist != null) {
                            NewsInfoList list = (NewsInfoList) infolist;
                            if (list.getStatus() == 1) {
                                // A successful response replaces the list instead of adding to it,
                                // then the header shows the first item's date.
                                newsList.clear();
                                NewsReadHelper.addReadNews(list, newsList);
                                if (newsList.size() > 0) {
                                // Same seconds-to-milliseconds scaling as the scroll listener.
                                Long itemUpdateTime = newsList.get(0).getTime() * 1000L;
                                top_day.setText(DateUtil.getDate_dd(itemUpdateTime));
                                top_month.setText(DateUtil.getDate_month(itemUpdateTime));
                                top_date.setText(DateUtil.getDateThree(itemUpdateTime));
                                }
                            } else {
                                // Any other status empties the list; a null response leaves it
                                // unchanged.
                                newsList.clear();
                            }
                        }
                        // Also called for null responses and from the error consumer, so the
                        // refresh spinner stops and the refresh flag resets.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    // Completion adds nothing; finishLoadData runs from the success and error
                    // consumers.
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void hideProgressBar() {
        // The null check covers calls made after the views are unbound.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * Unlike the swipe handler, this reload neither sets the refreshing flag nor resets the
     * load-more count.
     */
    @OnClick(R.id.top_refresh)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.top_refresh) {
            // 列表移到顶部
            mRecyclerView.scrollToPosition(0);
            // 刷新
            loadData();
        }
    }


    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void lazyLoad() {
        // In lazy mode a request starts only when hasLoaded and userVisible are set and isInit is
        // not. If all three are set, the fragment was already loaded, so only finishLoadData runs
        // to clear the loading state. With lazy mode off, every call loads.
        if (islazyload) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgressBar();
        loadData();
        // Clearing hasLoaded and setting isInit keeps repeated lazyLoad calls from reloading while
        // hasLoaded stays false.
        hasLoaded = false;
        isInit = true;
    }
}
