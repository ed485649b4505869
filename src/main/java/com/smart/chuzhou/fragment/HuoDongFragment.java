/*
 * Shows one column's news list, fetched by column id, in a RecyclerView wrapped in a header/footer
 * adapter, with an optional banner header and a load-more footer. finishCreateView wires up the
 * adapter, the click, scroll and refresh listeners, and then calls lazyLoad, which decides whether
 * loadData runs now. loadData replaces newsList and bannerList with the first page and
 * finishLoadData redraws; loadMoreData pages on from the last item's id and finishLoadMoreData
 * redraws. The public static accessors let the separate listener classes reach the private list,
 * footer, refresh flag and scroll listener.
 */
package com.smart.chuzhou.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.HuoDongAdapter;
import com.smart.chuzhou.banner.NewsBannerItemView;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuoDongFragment extends RxLazyFragment {
    /**
     * Column id sent as lmid in every request; it is set through newInstance.
     */
    private int lmid;
    /**
     * When true, a banner header is built and rebuilt after every load; the flag is also sent to
     * the server as hasbanner, 1 or 0.
     */
    private boolean hasbanner = true;
    /**
     * When false, lazyLoad takes its loading branch on every call.
     */
    private boolean islazyload = true;
    private int preCount = 0;
    /**
     * Set after the first load started from lazyLoad, so later lazy calls redraw existing data
     * instead of reloading it.
     */
    private boolean isInit = false;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * True from the start of a pull-to-refresh until finishLoadData; while it is true, the touch
     * listener swallows list touches.
     */
    private boolean mIsRefreshing = false;

    private View loadMoreView = null;
    private HuoDongAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private View headView = null;
    private BannerView bannerView = null;

    /**
     * A load-more response with fewer items than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 8;

    public static List<NewsInfoList.NewsInfo> getNewsList(HuoDongFragment fragment) {
        return fragment.newsList;
    }

    public static View getLoadMoreView(HuoDongFragment fragment) {
        return fragment.loadMoreView;
    }

    /**
     * Returns the value it was given so a caller can use the assignment inline.
     */
    public static boolean setRefreshing(HuoDongFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(HuoDongFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    /**
     * Here hasLoaded and userVisible are inherited flags. If not lazy, every call shows the
     * spinner and loads. If lazy with hasLoaded and userVisible true and isInit false, the first
     * load runs. If lazy with all three true, only finishLoadData redraws. Any other lazy case
     * returns with no effect. Example: finishCreateView sets hasLoaded, so a visible lazy fragment
     * loads once; hasLoaded is then cleared, so later calls return until something sets it again.
     */
    @Override
    public void lazyLoad() {
        if (islazyload && (!hasLoaded || !userVisible || isInit)) {
            if (!hasLoaded || !userVisible || !isInit) {
                return;
            }

            this.finishLoadData();
        } else {
            this.showProgressBar();
            this.loadData();
            // Clearing hasLoaded makes later lazy calls return early until the flag is set true
            // again.
            this.hasLoaded = false;
            this.isInit = true;
        }

    }

    public void showProgressBar() {
        // The bound views are null before binding and after unbind, so both spinner methods skip
        // them in those states.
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

    /**
     * hasbanner arrives as an int: exactly 1 enables the banner and any other value disables it.
     */
    public static HuoDongFragment newInstance(int lminfoid, boolean islazy, int hasbanner) {
        HuoDongFragment story = new HuoDongFragment();
        story.setMulti(false);
        story.setLmid(lminfoid);
        story.setIslazyload(islazy);
        if (hasbanner == 1) {
            story.setHasbanner(true);
        } else {
            story.setHasbanner(false);
        }
        return story;
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * The listener's return value decides whether RecyclerView gets the touch; returning true
     * consumes the event before the list can scroll.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mIsRefreshing=true时下拉屏蔽滑动
                return mIsRefreshing;
            }
        });
    }

    /**
     * Order matters here. The wrapper adapter must exist before the header and footer are added to
     * it, and the scroll listener uses the same LayoutManager as the list. lazyLoad runs last,
     * with every view and listener in place and hasLoaded set, so the lazy path may load.
     */
    @Override
    public void finishCreateView(Bundle state) {

        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The adapter shares newsList, so changing that list and then notifying the wrapper
        // adapter is how the screen updates.
        mAdapter = new HuoDongAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new HuoDongFragment$7(this));
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        if (hasbanner) {
            createHeadView();
        }
        createLoadMoreView();

        // Kept in a field so the refresh listener can reset its count.
        mLoadMoreOnScrollListener = new HuoDongFragment$8(this, manager);
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        //刷新时，指示器旋转后变化的颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new HuoDongFragment$9(this));

        SetRecycleNoScroll();

        hasLoaded = true;
        lazyLoad();
    }

    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        //bind the dots,auto add the dots to the dots view,and change the background when switch
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        //if you want to set your default backgrounds,you can set it
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // The banner height is 9/16 of the screen width, computed in integer math; a screen 1080
        // pixels wide gives 1080*9/16 = 607.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(
                        getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(imgParams);

        // Taps open the tapped banner's content, and each page is drawn from one BannerInfo, so
        // bannerList must hold only BannerInfo objects.
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object entity) {
                if (entity != null) {
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) entity);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object entity) {
                BannerInfoList.BannerInfo data = (BannerInfoList.BannerInfo) entity;
                NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                view.attachEntity(data);
                return view;
            }
        });
        // bannerList may still be empty here; finishLoadData builds the banner again after each
        // load.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer starts hidden; the scroll listener shows it when paging starts, and the
        // load-more callbacks hide it again.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {

        // Each request carries a random uuid and the current time string; both go to
        // RequestParamSigner with the params map before the column fields are added.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();

        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        StringBuilder salt = new StringBuilder(tempDate);
        RequestParamSigner.signAndPutParams(salt, uuid, params, "apitoken", "time", tempDate);

        params.put("lmid", lmid);
        params.put("hasbanner", hasbanner ? 1 : 0);
        // bindToLifecycle ties the subscription to the fragment's lifecycle; the call runs on the
        // io scheduler, and results come back on the main thread, where views may be changed.
        RetrofitHelper.getLminfolistAPI().getcolinfoList(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (response != null) {
                                       LmInforList result = (LmInforList) response;
                                       // Only status 1 changes the lists; any other status, or a
                                       // null response, keeps the old items but still ends the
                                       // loading state below.
                                       if (result.getStatus() == 1) {
                                           if (result.getData() != null) {
                                               newsList.clear();
                                               if (result.getData().getItems() != null) {
                                                   newsList.addAll(NewsUtil.isRead(result.getData().getItems()));
                                               }
                                               bannerList.clear();
                                               if (result.getData().getBanner() != null) {
                                                   bannerList.addAll(result.getData().getBanner());
                                               }
                                           } else {
                                               // A success with no data empties both lists, so the
                                               // screen shows nothing rather than the old items.
                                               newsList.clear();
                                               bannerList.clear();
                                           }
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                //error
                                hideProgressBar();
                                // On failure the old data stays, but the spinner, refresh
                                // indicator and touch block are still released.
                                finishLoadData();
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );

    }

    /**
     * Redraws after a first-page load or a lazy revisit. It rebuilds the banner, stops the refresh
     * indicator, restores the footer if load-more removed it, notifies the wrapper adapter and
     * clears mIsRefreshing, so touches reach the list again.
     */
    public void finishLoadData() {
        // bannerView exists only when hasbanner was true while the view was being created.
        if (hasbanner) {
            bannerView.build(bannerList);
        }
        if(mRefreshLayout!=null && mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }

        // Example: an earlier page returned 3 items, so the footer was removed; after a refresh
        // the footer list is empty, and the load-more view is added back.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    public void loadMoreData() {
        // With an empty list there is no last id to page from, so no request is made.
        if (newsList.size() > 0) {
            showProgressBar();
            String tempDate = DateUtil.getTempDate();
            final HashMap<String, Object> params = new HashMap<>();

            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            StringBuilder salt = new StringBuilder(tempDate);

            RequestParamSigner.signAndPutParams(salt, uuid, params, "apitoken", "time", tempDate);

            params.put("lmid", lmid);
            // Paging is keyed on the id of the last item held, not on a page number.
            params.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(params)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object response) throws Exception {
                                       if (response != null) {
                                           NewsInfoList result = (NewsInfoList) response;
                                           if (result.getStatus() == 1) {
                                               if (result.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView(); //remove load more view
                                               } else {
                                                   // Example: a page of 5 items is below PAGE_SIZE of
                                                   // 8, so the footer is removed; those 5 items are
                                                   // still passed to NewsReadHelper.addReadNews along
                                                   // with newsList.
                                                   if (result.getData().size() < PAGE_SIZE) {
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView(); //remove load more view
                                                   }
                                                   NewsReadHelper.addReadNews(result, newsList);
                                               }
                                           }
                                       }
                                       finishLoadMoreData();
                                   }
                               }
                            , new Consumer<Throwable>() {
                                // The error path hides the footer and spinner without notifying
                                // the adapter, so the list keeps what it showed before.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //error
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            }
                            , new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Runs when the stream completes and hides the footer and
                                    // spinner as well.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            }
                    );
        }
    }

    /**
     * Called after each load-more response to show the new items and to hide the footer and
     * spinner.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }
}
