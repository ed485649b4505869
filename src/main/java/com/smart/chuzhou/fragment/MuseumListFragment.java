/*
 * Shows one column's news as a vertical list, with a horizontal module strip as its header and a
 * load-more footer, fetching data through signed requests. finishCreateView wires the list,
 * header, footer, scroll and refresh listeners, then calls lazyLoad, which starts loadData at most
 * once per created view when lazy loading is on. loadData sends two independent requests: one
 * replaces newsList and ends in finishLoadData, the other fills modullist and puts a
 * MuseumListAdapter on the header strip. Reaching the list end calls loadMoreData, which asks for
 * items after the last loaded id. A pull-to-refresh reruns loadData and blocks list touches until
 * finishLoadData clears mIsRefreshing.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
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
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.MuseumListAdapter;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.MuseumModule;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MuseumListFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Horizontal list inside the header view; it gets an adapter only after the module request
     * returns a non-empty list.
     */
    private RecyclerView zj_recycle;
    /**
     * A load-more page with fewer items than this is taken as the last one, and the footer is
     * removed.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount=0;
    /**
     * Set once the first load has started, so lazyLoad does not load again for the same view.
     */
    private boolean isInit = false;
    private int mLmID;
    /**
     * True from a pull-to-refresh until finishLoadData; while it is true, the touch listener
     * consumes every touch on the list.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private View loadMoreView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Shared with mAdapter, which is built on this same list, so it is only changed in place
     * (clear, addAll) and never reassigned.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private boolean islazyload = true;
    /**
     * Modules for the header strip; getModullist hands it out as a raw List, so the click handler
     * casts each item back to ColInfo.
     */
    private List<ColInfoList.ColInfo> modullist = new ArrayList<>();
    private MuseumListAdapter mMuseumListAdapter;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Arguments are read first so that mLmID and islazyload, written by newInstance or the
        // setters, are in place before lazyLoad runs at the end.
        if (getArguments() != null) {
            mLmID = getArguments().getInt("mLmID", mLmID);
            islazyload = getArguments().getBoolean("islazyload", islazyload);
        }
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only if it was unread and DBHelper.addNews returns true,
                // and only then is its view restyled; the content opens on every click either way.
                if (!getNewsList(MuseumListFragment.this).get(position).isReaded() && DBHelper.getInstance().addNews(getNewsList(MuseumListFragment.this).get(position).getId())) {
                    getNewsList(MuseumListFragment.this).get(position).setReaded(true);
                    NewsUtil.updateView(holder, getNewsList(MuseumListFragment.this).get(position).getHead());
                }
                NewsUtil.showNewsContent(getContext(), getNewsList(MuseumListFragment.this).get(position));
            }
        });
        // The wrapper must exist before createHeadView and createLoadMoreView, because both add
        // their views to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is shown after loadMoreData starts; loadMoreData's callbacks hide it
                // again.
                loadMoreData();
                getLoadMoreView(MuseumListFragment.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
        // 1. 设置刷新进度的颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // 2. 实现mRefreshLayout.setOnRefreshListener()监听器
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // 3. 重 写 onRefresh() , 触 发 刷 新 操 作
            @Override
            public void onRefresh() {
                // The flag is set before loadData so that the list ignores touches while the
                // refresh runs.
                setRefreshing(MuseumListFragment.this, true);
                loadData();
                // The listener's counter is reset so that load-more can fire again on the
                // refreshed list.
                if (getLoadMoreOnScrollListener(MuseumListFragment.this) != null) {
                    getLoadMoreOnScrollListener(MuseumListFragment.this).resetCurrentCount();
                }
            }
        });
        // Marks the view as ready; lazyLoad needs this flag before it will load.
        hasLoaded = true;
        lazyLoad();
    }

    /**
     * Returning true from onTouch consumes the event, so the list cannot be scrolled while a
     * refresh is under way.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing(MuseumListFragment.this);
            }
        });
    }

    /**
     * The header holds the horizontal module strip; its layout manager is set here, but its
     * adapter is set later by loadData's module request.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.museum_head_layout,mRecyclerView,false);
        zj_recycle = (RecyclerView) headView.findViewById(R.id.zj_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        zj_recycle.setLayoutManager(linearLayoutManager);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * The footer is added hidden; loadMoreData may remove it after a short page, and
     * finishLoadData adds it back.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * An empty Bundle is set first so that setmLmID and setIslazyload also write into the
     * arguments, which finishCreateView reads back when the view is created again.
     */
    public static MuseumListFragment newInstance(int mLmID,boolean islazyload) {
        MuseumListFragment myCollectFragment = new MuseumListFragment();
        myCollectFragment.setArguments(new Bundle());
        myCollectFragment.setmLmID(mLmID);
        myCollectFragment.setMulti(true);
        myCollectFragment.setIslazyload(islazyload);
        return myCollectFragment;
    }

    /**
     * Does nothing when the list is empty, because the request needs the id of the last loaded
     * item as its cursor.
     */
    public void loadMoreData() {
        if(newsList.size() > 0){
            showProgressBar();
            String date = DateUtil.getTempDate();
            HashMap<String, Object> muap = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(muap, "uuid");
            StringBuilder privateKey = new StringBuilder(date);
            RequestParamSigner.signAndPutParams(privateKey, uuid, muap,"apitoken", "time", date);
            muap.put("lmid",mLmID);
            // Cursor paging: the server is asked for items that come after this id.
            muap.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(muap)
                    .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        NewsInfoList newsInfoList = (NewsInfoList) o;
                        // When the status is not 1 nothing changes, but finishLoadMoreData still
                        // runs and hides the footer and the progress.
                        if (newsInfoList.getStatus() == 1) {
                            if (newsInfoList.getData() == null) {
                                getLoadMoreView(MuseumListFragment.this).setVisibility(View.GONE);
                                getHeaderFooterViewAdapter(MuseumListFragment.this).removeFootView();
                            } else {
                                // For example, 5 returned items is less than 8, so the footer goes
                                // away and no more pages are asked for; 8 items leaves the footer
                                // in place.
                                if (newsInfoList.getData().size() < PAGE_SIZE) {
                                    getLoadMoreView(MuseumListFragment.this).setVisibility(View.GONE);
                                    getHeaderFooterViewAdapter(MuseumListFragment.this).removeFootView();
                                }
                                // The new page and the current list are both passed to
                                // NewsReadHelper.addReadNews.
                                NewsReadHelper.addReadNews(newsInfoList, getNewsList(MuseumListFragment.this));
                            }
                        }
                    }
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error only the footer and the progress are hidden, and the adapter is not
                    // notified.
                    getLoadMoreView(MuseumListFragment.this).setVisibility(View.GONE);
                    hideProgressBar();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    getLoadMoreView(MuseumListFragment.this).setVisibility(View.GONE);
                    hideProgressBar();
                }
            });
        }
    }

    /**
     * Refreshes the whole wrapper, header and footer included, so that any style change is
     * redrawn.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * Ends a full load. It stops the swipe spinner, re-adds the footer if an earlier short page
     * removed it, redraws, and clears mIsRefreshing so list touches work again.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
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
     * Ends a load-more page; the footer is hidden but stays attached.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }


    @Override
    public void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * These static accessors let the anonymous listeners read and write the fragment's fields
     * through an explicit instance.
     */
    public static View getLoadMoreView(MuseumListFragment fragment) {
        return fragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(MuseumListFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(MuseumListFragment fragment) {
        return fragment.mIsRefreshing;
    }

    public static boolean setRefreshing(MuseumListFragment fragment, boolean mIsRefreshing) {
        fragment.mIsRefreshing = mIsRefreshing;
        return mIsRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(MuseumListFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static List<NewsInfoList.NewsInfo> getNewsList(MuseumListFragment fragment) {
        return fragment.newsList;
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> muap = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(muap, "uuid");
        StringBuilder privateKey = new StringBuilder(date);
        RequestParamSigner.signAndPutParams(privateKey, uuid, muap,"apitoken", "time", date);
        muap.put("lmid",mLmID);
        // hasbanner is sent as 0 on the news request.
        muap.put("hasbanner",0);
        RetrofitHelper.getLminfolistAPI().getcolinfoList(muap)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                if(object != null){
                    LmInforList lmInforList = (LmInforList) object;
                    // Only a status of 1 touches newsList: null data empties it, and otherwise its
                    // items replace the list after NewsUtil.isRead. Any other status leaves the
                    // old items in place.
                    if(lmInforList.getStatus() == 1){
                        if(lmInforList.getData() != null){
                            getNewsList(MuseumListFragment.this).clear();
                            if(lmInforList.getData().getItems() != null){
                                getNewsList(MuseumListFragment.this).addAll(NewsUtil.isRead(lmInforList.getData().getItems()));
                            }
                        }else{
                            getNewsList(MuseumListFragment.this).clear();
                        }
                    }
                }
                hideProgressBar();
                // Both the success and the error paths call finishLoadData, so the refresh state
                // and the touch block always end. The completion action does nothing.
                finishLoadData();
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressBar();
                finishLoadData();
            }
        },new Action() {
            @Override
            public void run() throws Exception {
            }
        });
        String date1 = DateUtil.getTempDate();
        HashMap<String, Object> muap1 = new HashMap<>();
        String uuid1 = UuidParamHelper.putRandomUuid(muap1, "uuid");
        StringBuilder privateKey1 = new StringBuilder(date1);
        RequestParamSigner.signAndPutParams(privateKey1, uuid1, muap1,"apitoken", "time", date1);
        muap1.put("lmid",mLmID);
        // This second request runs on its own; its failure is ignored and it never calls
        // finishLoadData.
        RetrofitHelper.getIndexAPI().getmodulerlistforcolstyle3(muap1)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                if(object != null){
                    MuseumModule museumModule = (MuseumModule) object;
                    // A status of 1 always clears the modules, but a new adapter is built only
                    // when the data is non-empty, so with empty data the strip keeps its previous
                    // adapter.
                    if(museumModule.getStatus() ==1){
                        getModullist(MuseumListFragment.this).clear();
                        if(museumModule.getData() != null){
                            getModullist(MuseumListFragment.this).addAll(museumModule.getData());
                            if(getModullist(MuseumListFragment.this) != null & getModullist(MuseumListFragment.this).size() >0){
                                setMuseumListAdapter(MuseumListFragment.this, new MuseumListAdapter(getZjRecycle(MuseumListFragment.this),getModullist(MuseumListFragment.this)));
                                getZjRecycle(MuseumListFragment.this).setAdapter(getMuseumListAdapter(MuseumListFragment.this));
                                getMuseumListAdapter(MuseumListFragment.this).setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                                        // A module with needreg equal to 1 opens the login screen
                                        // with a toast while no user is logged in; any other
                                        // module opens through ModulerUtil.GoModuler.
                                        if (((ColInfoList.ColInfo) getModullist(MuseumListFragment.this).get(position)).getNeedreg() == 1 && MyApplication.getInstance()
                                                .getCurrentUser() == null) {
                                            Intent intent = ToastIntentHelper.showToastAndNewIntent("请先登录");
                                            intent.setClass(getContext(), UserLoginActivity.class);
                                            getContext().startActivity(intent);
                                        } else {
                                            ModulerUtil.GoModuler((ColInfoList.ColInfo) getModullist(MuseumListFragment.this).get(position), getContext());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        },new Action() {
            @Override
            public void run() throws Exception {
            }
        });

    }

    /**
     * Writes to the field and, when arguments exist, to the Bundle, so the value survives
     * recreation.
     */
    public void setmLmID(int lmID) {
        this.mLmID = lmID;
        if (getArguments() != null) {
            getArguments().putInt("mLmID", lmID);
        }
    }

    public static List getModullist(MuseumListFragment fragment) {
        return fragment.modullist;
    }

    public static MuseumListAdapter getMuseumListAdapter(MuseumListFragment fragment) {
        return fragment.mMuseumListAdapter;
    }

    public static MuseumListAdapter setMuseumListAdapter(MuseumListFragment fragment, MuseumListAdapter museumListAdapter) {
        return fragment.mMuseumListAdapter = museumListAdapter;
    }

    public static RecyclerView getZjRecycle(MuseumListFragment fragment) {
        return fragment.zj_recycle;
    }

    /**
     * Stored the same way as mLmID, in the field and in the arguments when present.
     */
    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
        if (getArguments() != null) {
            getArguments().putBoolean("islazyload", islazyload);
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
        if(islazyload){
            if(!hasLoaded || !userVisible || isInit){
                if(hasLoaded && userVisible && isInit) finishLoadData();
                return;
            }
        }
        // With lazy loading off, every call shows the progress and loads.
        showProgressBar();
        loadData();
        // hasLoaded is cleared and isInit is set, so later calls return early until
        // finishCreateView runs again.
        hasLoaded = false;
        isInit = true;
    }


}
