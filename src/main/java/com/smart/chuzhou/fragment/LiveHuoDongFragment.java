/*
 * Shows a paged list of events from getactivelist in RxListFragment's recycler view. The list is
 * wrapped in a header/footer adapter so the load-more view can sit at the end. finishCreateView
 * builds the list and calls lazyLoad, which starts the first request; scrolling to the end calls
 * loadMoreData, which asks for the items after the last id. Both paths go through request, which
 * signs the parameters, updates newsList and always ends with finishLoadData. Tapping an item
 * marks it read and opens the event page.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.LiveHuoDongActivity;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.HuoDongAdapter;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The live events column (column type 6, content "9"): the events as activity cards, with
 * pull-to-refresh and paging; a tap opens the event's page, where it can be booked.
 */
public class LiveHuoDongFragment extends RxListFragment {

    /**
     * A page with fewer items than this is taken as the last one, and the load-more footer is
     * removed.
     */
    protected static final int PAGE_SIZE = 8;

    /**
     * Lazy by default; newInstance overwrites it.
     */
    private boolean islazyload = true;
    /**
     * Set once the first load has started, so lazyLoad sends the request at most once per fragment
     * instance.
     */
    private boolean isInit = false;
    private HuoDongAdapter mAdapter = null;
    /**
     * The adapter is given this same list, and request changes it in place, so the adapter never
     * needs to be rebuilt.
     */
    protected List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    public static LiveHuoDongFragment newInstance(boolean islazy) {
        LiveHuoDongFragment fragment = new LiveHuoDongFragment();
        fragment.setMulti(false);
        fragment.islazyload = islazy;
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        mAdapter = new HuoDongAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsInfoList.NewsInfo info = newsList.get(position);
                // The item is marked read only if it was unread and the database add succeeded;
                // its row is then redrawn as read. The event is opened in every case.
                if (!info.isReaded() && DBHelper.getInstance().addNews(info.getId())) {
                    info.setReaded(true);
                    NewsUtil.updateView(holder, 0);
                }
                open(info);
            }
        });
        // The wrapper is what the recycler view shows, so footer changes and redraws go through
        // mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        initLoadMore(new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Shows the footer spinner before the request, and finishLoadData ends it.
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreData();
            }
        });
        initRefresh();
        blockTouchWhileRefreshing();
        // Must be set before lazyLoad, or its first check would return without loading.
        hasLoaded = true;
        lazyLoad();
    }

    /** Opens the tapped event's page. */
    protected void open(NewsInfoList.NewsInfo info) {
        Intent intent = new Intent(getActivity(), LiveHuoDongActivity.class);
        intent.putExtra("send_object", info);
        startActivity(intent);
    }

    /**
     * Loads once the view exists and, in lazy mode, once the page is shown.
     */
    @Override
    public void lazyLoad() {
        // Returns if the view is not built yet, a load has already started, or the page is lazy
        // and not visible. For example, with islazyload true and userVisible false nothing
        // happens, and a later call made while userVisible is true loads.
        if (!hasLoaded || isInit || (islazyload && !userVisible)) {
            return;
        }
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    public void loadData() {
        request(null);
    }

    public void loadMoreData() {
        // An empty list gives no id to page after, so the footer is hidden and nothing is
        // requested.
        if (newsList.isEmpty()) {
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        // The last item's id is the cursor: if the last id is 120, the request carries id = 120.
        request(newsList.get(newsList.size() - 1).getId());
    }

    /**
     * The first page (after null) replaces the list; a further page (after the last id) is added.
     */
    private void request(final Integer after) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // A fresh uuid is stored under "uuid" and returned so the signer can use it together with
        // the same date.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
        // The cursor id is put into params after signing; the first page sends no id.
        if (after != null) {
            params.put("id", after);
        }
        // bindToLifecycle drops the response once the fragment's lifecycle ends. The call runs on
        // an io thread, and results come back on the main thread.
        RetrofitHelper.getActionAPI().getactivelist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        NewsInfoList result = (NewsInfoList) response;
                        if (result.getStatus() == 1) {
                            // A first page replaces the whole list, refresh included.
                            if (after == null) {
                                newsList.clear();
                                if (result.getData() != null) {
                                    newsList.addAll(NewsUtil.isRead(result.getData()));
                                }
                                // The check keeps the footer from being added twice. It puts the
                                // footer back if a previous short page removed it.
                                if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
                                    mHeaderFooterViewAdapter.addFooterView(loadMoreView);
                                }
                            } else if (result.getData() != null) {
                                // A later page is appended through NewsReadHelper.addReadNews.
                                NewsReadHelper.addReadNews(result, newsList);
                            }
                            // With PAGE_SIZE 8, a page of 5 items or no data removes the footer,
                            // so scrolling stops loading.
                            if (result.getData() == null || result.getData().size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                        }
                        // Runs whatever the status, so the refresh and progress indicators always
                        // stop.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The indicators are stopped before the failure view is shown.
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
