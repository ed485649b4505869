/*
 * Shows the sub-columns of one column id as a two-column grid and opens a column's screen when a
 * tile is tapped. finishCreateView builds the grid with ImgOnlyAdapter over newsList wrapped in a
 * HeaderFooterViewAdapter, wires pull-to-refresh to loadData and then calls lazyLoad. lazyLoad
 * decides whether to fetch from islazyload, the inherited hasLoaded and userVisible flags, and
 * isInit. loadData sends a signed request off the main thread and, back on it, refills newsList.
 * Success and failure both end in finishLoadData, which stops the spinners, redraws the grid and
 * clears mIsRefreshing, the flag that blocks touches while a pull-to-refresh runs.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.ImgOnlyAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读
 */
public class NewsReadFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private static final int PAGE_SIZE = 8;


    private int preCount = 0;

    //栏目ID
    private int mLmID;
    /**
     * Set once the first fetch has started; after that, lazyLoad only redraws instead of fetching
     * again.
     */
    private boolean isInit = false;
    
    /**
     * True from the start of a pull-to-refresh until finishLoadData; the touch listener reads it.
     */
    private boolean mIsRefreshing = false;

    private RecyclerView headRV;
    private View headView = null;
    private View loadMoreView = null;
    private ImgOnlyAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The list instance shared with mAdapter. loadData clears and refills this same object, so the
     * adapter sees new items after notifyDataSetChanged.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private boolean islazyload = true;//是否支持栏目切换懒加载
    //是否有banner
    private boolean hasbanner = true;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // A span count of 2 lays tiles out two per row.
        GridLayoutManager  gridLayoutManager = new GridLayoutManager(getActivity(),2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ImgOnlyAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The tapped item is looked up in newsList by the position the adapter reports.
                LmInforList.LmData m = newsList.get(position);
                NewsUtil.showLMActivity(getActivity(),m);
            }
        });
        // The wrapper is what the RecyclerView holds, so redraws go through
        // mHeaderFooterViewAdapter rather than mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so that the grid ignores touches until finishLoadData clears
                // the flag.
                mIsRefreshing = true;
                loadData();
            }
        });
        // hasLoaded is inherited; setting it marks the views as ready, so the lazyLoad call below
        // may fetch if the page is visible.
        hasLoaded = true;
        lazyLoad();
    }


    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning true consumes the touch, so the grid cannot scroll while a refresh is
                // in progress.
                return mIsRefreshing/*刷新时内容不可滑动*/;
            }
        });
    }
    /**
     * Inflates the footer against mRecyclerView without attaching it, adds it to the wrapper and
     * hides it straight away.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * The flags are set before the fragment is attached, so lazyLoad reads them later. hasbanner
     * arrives as an int, and only 1 gives true: 0 or 2 both give false.
     */
    public static NewsReadFragment newInstance(int lmID, boolean islazyload, int hasbanner) {
        NewsReadFragment fragment = new NewsReadFragment();
        fragment.setmLmID(lmID);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        fragment.setHasbanner(hasbanner==1?true:false);
        return fragment;
    }

    public void SetStyle(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }
    /**
     * Needs mHeaderFooterViewAdapter, so it must not run before finishCreateView. The refresh
     * check tolerates an unbound layout.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    public void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        // The uuid placed into params is also passed to the signer together with this timestamp.
        String time = DateUtil.getTempDate();
        String uuid = "";
        //请求的参数
        HashMap<String, Object> params = new HashMap<>();
        //唯一的uuid
        uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        //计算key，并且放入map
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        // haslist and hasbanner are always sent as 0, whatever the hasbanner field holds.
        params.put("lmid", mLmID);
        params.put("haslist", 0);
        params.put("hasbanner", 0);

        // The stream is composed with the base class's bindToLifecycle. The request runs on an IO
        // thread and results arrive on the main thread, where newsList and the views may be
        // touched.
        RetrofitHelper.getLminfolistAPI().getsublmlist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                        // newsList changes only when the status is 1. A null data block empties
                        // it, as does a null lmlist, while any other status keeps the old items.
                        if (null != object) {
                            LmInforList mLmInforList = (LmInforList)object;

                            if (mLmInforList!=null){

                                if(mLmInforList.getStatus()==1) {
                                    if (mLmInforList.getData() != null) {
                                        //清空全部的列表数据
                                        newsList.clear();
                                        if (mLmInforList.getData().getLmlist() != null) {
                                            newsList.addAll(mLmInforList.getData().getLmlist());
                                        }
                                    } else {
                                        newsList.clear();
                                    }
                                }
                            }

                        }
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the old items stay and the spinners stop, so the screen is not
                        // left stuck in the refreshing state.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }



    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * With islazyload false, every call fetches. Otherwise a call fetches only when the views are
     * ready, the page is visible and no fetch has started yet. For example, the first visible call
     * after finishCreateView fetches and sets hasLoaded to false. A later call then does nothing
     * until hasLoaded is true again, and at that point isInit makes it only redraw through
     * finishLoadData.
     */
    @Override
    public void lazyLoad() {
        if(!islazyload){
            showProgressBar();
            loadData();
            hasLoaded = false;
            isInit = true;
        }else {
            if (hasLoaded && userVisible && !isInit) {
                showProgressBar();
                loadData();
                hasLoaded = false;
                isInit = true;
            } else if (hasLoaded && userVisible && isInit) {
                finishLoadData();
            }
        }
    }
}
