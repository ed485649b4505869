/*
 * Shows the publishers a user follows, with pull-to-refresh but no paging. finishCreateView wraps
 * PublishListAdapter in a HeaderFooterViewAdapter and attaches PublishListFragment$4 and $5. It
 * then calls lazyLoad, which checks islazyload, hasLoaded, userVisible and isInit to decide
 * whether to fetch now. loadData requests getmyfollows for the fansid given to newInstance and
 * replaces newsList, and finishLoadData resets the indicator, spinner and mIsRefreshing. Every
 * onResume after the first reloads the list.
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
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.PublishListAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.PublisherList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishListFragment extends RxLazyFragment {
    private final static int PAGE_SIZE = 8;
    private int preCount = 0;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Set by the first lazyLoad call that fetches; with lazy loading on, later calls then only run
     * finishLoadData.
     */
    private boolean isInit = false;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * True from a pull-to-refresh until finishLoadData; the touch listener consumes events while
     * it is set.
     */
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    private PublishListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    /**
     * Publisher entries; after being passed to the adapter, the list is only cleared and refilled,
     * never reassigned.
     */
    private List<PublisherList.PublisherData> newsList = new ArrayList<>();

    /**
     * Makes the first onResume skip its reload.
     */
    private boolean isfirst=true;
    /**
     * When false, lazyLoad fetches on every call regardless of visibility or earlier loads.
     */
    private boolean islazyload=true;

    private String title="";
    /**
     * Passed with the "cid" key to the user-info helper in each request; it stays 0 unless
     * newInstance sets it.
     */
    private int fansid=0;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PublishListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new PublishListFragment$4(this));

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();

        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new PublishListFragment$5(this));
        // hasLoaded is set so the lazyLoad call below passes its view-ready check.
        hasLoaded = true;
        lazyLoad();
    }

    public static boolean isRefreshing(PublishListFragment fragment) {
        return fragment.mIsRefreshing;
    }

    public static boolean setRefreshing(PublishListFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch while a refresh runs, so the list cannot be scrolled.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer stays hidden, because this fragment attaches no scroll listener that would
        // show it.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * fansid selects whose follows are requested; islazyload chooses between waiting for
     * userVisible and loading as soon as the view is built.
     */
    public static PublishListFragment newInstance(int fansid,boolean islazyload) {
        PublishListFragment fragment = new PublishListFragment();
        //参数控制只请求一次
        fragment.setMulti(false);
        fragment.setFansid(fansid);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    public static List getNewsList(PublishListFragment fragment) {
        return fragment.newsList;
    }

    @Override
    public void loadData() {
        String temp = DateUtil.getTempDate();
        HashMap map=new HashMap();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        // Each request gets a fresh timestamp and a random uuid under "uuid"; these values and the
        // key names "apitoken" and "time" go to RequestParamSigner.
        RequestParamSigner.signAndPutParams(new StringBuilder(temp), uuid, map, "apitoken", "time", temp);
        // The helper receives fansid, the map and the key "cid"; "sid" is added only when it
        // returns a non-null user.
        if (UserInfoStore.putValueAndGetCurrentUser(fansid,map,"cid") != null) {
            SidParamHelper.putSid(map, "sid");
        }

        // The request is bound to the fragment's lifecycle, runs on the IO scheduler and delivers
        // on the main thread.
        RetrofitHelper.getActionAPI()
                .getmyfollows(map).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            PublisherList infoList = (PublisherList) o;
                            // Status 1 replaces the list with the response data, any other status
                            // empties it, and a null response keeps the old entries; each path
                            // ends in finishLoadData.
                            if (infoList.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(infoList.getData());
                            }else{
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures also reset the indicator, spinner and refresh flag.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped, which leaves the initial load to lazyLoad; each later
        // resume reloads the follows.
        if(isfirst){
            isfirst=false;
            return;
        }
        loadData();

    }

    public void setFansid(int fansid) {
        this.fansid = fansid;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void showProgressBar() {
        // The null check covers calls while views are unbound.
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


    public int getFansid() {
        return fansid;
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //如果没有footer
        if(mHeaderFooterViewAdapter.getFooterViews().size() ==0){
            // Re-attaches the footer only if the wrapper has none; the footer itself stays hidden.
            if(loadMoreView != null){
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    public void lazyLoad() {
        // With lazy loading on, a fetch happens only when hasLoaded and userVisible are both true
        // and isInit is still false. Example: a call with userVisible false returns at once; a
        // later call with userVisible true and isInit false fetches; after that, calls with both
        // true only run finishLoadData.
        if(islazyload){
            if (!hasLoaded || !userVisible||isInit) {
                if (hasLoaded && userVisible&&isInit) {
                    finishLoadData();
                }
                return;
            }
        }

        showProgressBar();
        loadData();

        // Clearing hasLoaded and setting isInit stops later calls from fetching again through this
        // path; pull-to-refresh and onResume call loadData directly.
        hasLoaded = false;
        isInit = true;
    }
    public boolean islazyload() {
        return islazyload;
    }
}
