/*
 * Shows a searchable news list in a RecyclerView with pull-to-refresh and scroll paging.
 * finishCreateView wraps the adapter in a HeaderFooterViewAdapter with a load-more footer and
 * attaches the listener classes NewslistFragment$7, $8 and $9, which reach private state through
 * the static accessors. loadData replaces newsList with the first page for the search key, and
 * loadMoreData appends the page after the last item's id. Both requests end in finishLoadData or
 * finishLoadMoreData, which notify the wrapper and stop the spinner. mIsRefreshing blocks list
 * touches from a pull until finishLoadData clears it.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.ParamBuilderHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从接口获取新闻列表
 */
public class NewslistFragment extends RxLazyFragment {
    /**
     * Smallest page treated as full: a load-more response with fewer items, for example 5, means
     * no further pages, so the footer is hidden and removed.
     */
    private final static int PAGE_SIZE = 8;
    private int preCount = 0;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Becomes true only after the first load in finishCreateView; from then on, seach reloads at
     * once.
     */
    private boolean isInit = false;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * True from a pull-to-refresh until finishLoadData; while it is true, the touch listener
     * consumes every event on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer inflated in createLoadMoreView; a short page detaches it from the wrapper, and
     * finishLoadData re-attaches it.
     */
    private View loadMoreView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<Object> bannerList = new ArrayList<>();
    /**
     * Passed to NewsLinerAdapter and afterwards only cleared and refilled, never reassigned, so
     * the instance given to the adapter stays the one being changed.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * Search keyword sent under "key"; empty until seach sets it.
     */
    private String title = "";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new NewslistFragment$7(this));

        // The wrapper must exist before createLoadMoreView runs, because that method adds the
        // footer to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new NewslistFragment$8(this, layoutManager);
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new NewslistFragment$9(this));
        // The spinner starts before the first request; finishLoadData hides it on success and on
        // failure alike.
        showProgressBar();
        loadData();
        isInit = true;
    }

    /**
     * These static accessors give the separate listener classes read and write access to the
     * fragment's private fields.
     */
    public static View getLoadMoreView(NewslistFragment fragment) {
        return fragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(NewslistFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(NewslistFragment fragment) {
        return fragment.mIsRefreshing;
    }

    public static boolean setRefreshing(NewslistFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(NewslistFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the RecyclerView ignores touches and
                // cannot be scrolled while a refresh is running.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflated with the list as parent but not attached, so the footer gets the list's layout
        // params and the wrapper adds it itself.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Hidden until onLoadMore in NewslistFragment$8 makes it visible.
        loadMoreView.setVisibility(View.GONE);
    }

    public static NewslistFragment newInstance() {
        NewslistFragment fragment = new NewslistFragment();
        //参数控制只请求一次
        fragment.setMulti(false);
        return fragment;
    }

    public static List getNewsList(NewslistFragment fragment) {
        return fragment.newsList;
    }

    public void loadMoreData() {
        // With an empty list there is no last id to page from, so nothing is requested.
        if (newsList.size() > 0) {
            showProgressBar();
            // Each request builds a new map with a fresh timestamp and a random uuid stored under
            // "uuid"; these values and the key names "apitoken" and "time" go to
            // RequestParamSigner.
            String temp = DateUtil.getTempDate();
            HashMap map = new HashMap();
            String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(temp), uuid, map, "apitoken", "time", temp);
            // The helper stores title under "key" and returns a StringBuilder; the last loaded
            // item's id is appended to that builder to form the "id" parameter.
            StringBuilder builder = ParamBuilderHelper.putAndReturnBuilder(map, "key", title);
            map.put("id", builder.append(newsList.get(newsList.size() - 1).getId()).append("").toString());
            // bindToLifecycle ties the subscription to the fragment's lifecycle; the call runs on
            // the IO scheduler and its callbacks run on the main thread, where views may be
            // changed.
            RetrofitHelper.getLminfolistAPI()
                    .searchinfomore(map).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A null response or a status other than 1 leaves newsList unchanged,
                            // but finishLoadMoreData still runs.
                            if (o != null) {
                                NewsInfoList infoList = (NewsInfoList) o;
                                if (infoList.getStatus() == 1) {
                                    //当总列表的数量小于数据条数后不应该显示加载更多
                                    if(infoList.getData().size() < PAGE_SIZE){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    // newsList is not cleared here, so the new page goes after the
                                    // items already loaded.
                                    NewsReadHelper.addReadNews(infoList, newsList);
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error only the footer and spinner are reset; the adapter is not
                            // notified because the list did not change.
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

    @Override
    public void loadData() {
        String temp = DateUtil.getTempDate();
        HashMap map = new HashMap();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(temp), uuid, map, "apitoken", "time", temp);
        // Unlike loadMoreData, the keyword is put directly, and "sid" is added only when a current
        // user exists.
        map.put("key", title);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(map, "sid");
        }
        RetrofitHelper.getLminfolistAPI()
                .searchinfolist(map).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NewsInfoList infoList = (NewsInfoList) o;
                            if (infoList.getStatus() == 1) {
                                // Clearing before refilling makes a refresh replace the list
                                // rather than extend it; a status other than 1 empties it, while a
                                // null response keeps the old items.
                                newsList.clear();
                                NewsReadHelper.addReadNews(infoList, newsList);
                            }else{
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure still runs finishLoadData, so the refresh indicator, spinner
                        // and mIsRefreshing are reset.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Stores the keyword that both loadData and loadMoreData send.
     */
    public void seach(String str) {
        title = str;
        // Before the view is built, finishCreateView loads with this title.
        if (isInit) {
            loadData();
        }
    }

    /**
     * The null check lets this run while views are unbound, since mProgress is null before binding
     * and after unbind.
     */
    public void showProgressBar() {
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

    public void finishLoadMoreData() {
        // Notifies the wrapper, which is the adapter attached to the RecyclerView, so appended
        // items are drawn.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //如果没有footer
        if(mHeaderFooterViewAdapter.getFooterViews().size() ==0){
            // A short page in loadMoreData removes the footer, and re-adding it after a reload
            // lets paging work again. For example, a page of 5 (fewer than 8) removes it, and a
            // later pull-to-refresh restores it.
            if(loadMoreView != null){
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last, so touches stay blocked until the list has been refreshed.
        mIsRefreshing = false;
    }

}
