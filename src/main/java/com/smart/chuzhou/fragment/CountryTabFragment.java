/*
 * Shows one column's news as a scrolling list, with a header of paged sub-column grids and a
 * load-more footer, fetched through Retrofit with RxJava. The first page comes from loadData. It
 * runs at once, or, with lazy loading on, only the first time the view exists and is visible.
 * Pull-to-refresh calls loadData again, and scrolling to the end calls loadMoreData, which asks
 * for items after the last shown id. Both requests fill the shared newsList that the adapter draws
 * from. mIsRefreshing locks touch scrolling while a refresh runs.
 */
package com.smart.chuzhou.fragment;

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
import com.smart.chuzhou.adapter.section.NewsCountryAdapter;
import com.smart.chuzhou.banner.GirdBannerItemView;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;

import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryTabFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Set once the first load has started; after that lazyLoad never starts another load and only
     * finishes the UI state.
     */
    private boolean isInit = false;
    /**
     * Used twice: as the number of sub-column entries on one banner page, and as the length of a
     * full load-more reply, where a shorter reply means the last page.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * True from the start of a pull-to-refresh until finishLoadData clears it; while true, the
     * touch listener consumes touches on the list.
     */
    private boolean mIsRefreshing = false;

    private View headView = null;
    private View loadMoreView = null;
    private NewsCountryAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Column id sent as lmid in both requests; it is set through newInstance before the view
     * loads.
     */
    private int mLmID;
    /**
     * Backs the news adapter; loadData replaces its contents, and loadMoreData uses its last
     * item's id as the paging cursor.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private List<LmInforList.LmData> LmList = new ArrayList<>();
    /**
     * When false, lazyLoad loads on every call, without waiting for visibility.
     */
    private boolean islazyload = true;
    private BannerGirdView centerbannerView = null;
    /**
     * Banner pages, each a List of up to PAGE_SIZE sub-column entries, filled by CheckeList.
     */
    private List<Object> girdlist = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    /**
     * The header and footer are created after mHeaderFooterViewAdapter exists because both are
     * added to it. Setting hasLoaded marks the view as created before lazyLoad checks it.
     */
    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new NewsCountryAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only when the database accepts its id, so the row
                // restyles once; the article opens either way.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, newsList.get(position).getHead());
                    }
                }
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        // Wraps the news adapter so the banner header comes before the news rows and the load-more
        // view after them.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // Fired by the scroll listener near the end of the list; the footer is shown while the
        // next page is fetched.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                //开始加载更多
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so the list stays locked until finishLoadData clears the
                // flag.
                mIsRefreshing = true;
                //开始刷新数据
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }


            }
        });
        // hasLoaded is inherited state; lazyLoad reads it together with userVisible to decide
        // whether to load.
        hasLoaded = true;
        lazyLoad();

    }

    /**
     * Builds a fragment for column ID; passing islazyload false makes it load as soon as its view
     * is created.
     */
    public static CountryTabFragment newInstance(int ID, boolean islazyload) {
        CountryTabFragment fragment = new CountryTabFragment();
        fragment.setmLmID(ID);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }


    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so the list cannot be scrolled while a
                // refresh is running.
                return isRefreshing(CountryTabFragment.this);
            }
        });
    }

    /**
     * Inflates the banner header and hides its divider. Each banner page becomes one grid item
     * view. The banner is first built from the still-empty girdlist and rebuilt by CheckeList when
     * data arrives.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center, mRecyclerView, false);
        centerbannerView = (BannerGirdView) headView.findViewById(R.id.home_banner);
        View view = headView.findViewById(R.id.line);
        view.setVisibility(View.GONE);
        centerbannerView.setPointsRes(R.drawable.shape_dot_red, R.drawable.shape_dot_, 20);
        // The banner height is 8/15 of the screen width, e.g. 1080 px wide gives 576 px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 8 / 15);
        centerbannerView.setLayoutParams(params);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object s) {
                // Each page object is one of the lists CheckeList adds to girdlist.
                List<LmInforList.LmData> list = (List<LmInforList.LmData>) s;

                GirdBannerItemView item = new GirdBannerItemView(getCenterBannerView(CountryTabFragment.this).getContext(), R.layout.gird_gallery_item);
                item.attachEntity_Type11(list);
                return item;
            }
        });
        centerbannerView.build(girdlist);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * Splits the sub-column list into banner pages of PAGE_SIZE entries, with the last page
     * holding the remainder, then rebuilds the banner. For 19 entries, size is 19/8+1 = 3, giving
     * pages of 8, 8 and 3; an empty list gives no pages. The index guards only trim the last page.
     */
    private void CheckeList(List<LmInforList.LmData> list) {
        girdlist.clear();
        int size = list.size() % PAGE_SIZE == 0 ? (list.size() / PAGE_SIZE) : (list.size() / PAGE_SIZE + 1);
        for (int i = 0; i < size; i++) {
            List<LmInforList.LmData> list1 = new ArrayList<>();
            if (i * PAGE_SIZE < list.size())
                list1.add(list.get(i * PAGE_SIZE));
            if (i * PAGE_SIZE + 1 < list.size())
                list1.add(list.get(i * PAGE_SIZE + 1));
            if (i * PAGE_SIZE + 2 < list.size())
                list1.add(list.get(i * PAGE_SIZE + 2));
            if (i * PAGE_SIZE + 3 < list.size())
                list1.add(list.get(i * PAGE_SIZE + 3));
            if (i * PAGE_SIZE + 4 < list.size())
                list1.add(list.get(i * PAGE_SIZE + 4));
            if (i * PAGE_SIZE + 5 < list.size())
                list1.add(list.get(i * PAGE_SIZE + 5));
            if (i * PAGE_SIZE + 6 < list.size())
                list1.add(list.get(i * PAGE_SIZE + 6));
            if (i * PAGE_SIZE + 7 < list.size())
                list1.add(list.get(i * PAGE_SIZE + 7));
            girdlist.add(list1);
        }
        centerbannerView.build(girdlist);
    }

    /**
     * The footer starts hidden and is made visible only while a load-more request runs.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

    }


    /**
     * These static accessors give the anonymous listeners access to fragment state; setRefreshing
     * returns the value it stores.
     */
    public static List getNewsList(CountryTabFragment fragment) {
        return fragment.newsList;
    }

    public static View getLoadMoreView(CountryTabFragment fragment) {
        return fragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(CountryTabFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(CountryTabFragment fragment) {
        return fragment.mIsRefreshing;
    }

    public static boolean setRefreshing(CountryTabFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(CountryTabFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static BannerGirdView getCenterBannerView(CountryTabFragment fragment) {
        return fragment.centerbannerView;
    }

    /**
     * Expects a list of LmInforList.LmData, passed on unchecked to CheckeList.
     */
    public static void applyLmList(CountryTabFragment fragment, List list) {
        fragment.CheckeList(list);
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * Redraws every row, the header and the footer without changing any data.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the page after the last shown item by sending its id with the column id, signed
     * with a fresh uuid and timestamp. Nothing is sent while the list is empty, since there is no
     * last id to page from.
     */
    public void loadMoreData() {
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> requestParams = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(requestParams, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, requestParams, "apitoken", "time", time);
            requestParams.put("lmid", mLmID);
            requestParams.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(requestParams).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object user) throws Exception {
                    if (user != null) {
                        NewsInfoList info = (NewsInfoList) user;
                        if (info.getStatus() == 1) {
                            if (info.getData() != null) {
                                // A reply shorter than PAGE_SIZE is the last page, so the footer
                                // is removed; finishLoadData adds it back after the next full
                                // load.
                                if (info.getData().size() < PAGE_SIZE) {
                                    getLoadMoreView(CountryTabFragment.this).setVisibility(View.GONE);
                                    getHeaderFooterViewAdapter(CountryTabFragment.this).removeFootView();
                                }
                                NewsReadHelper.addReadNews(info, getNewsList(CountryTabFragment.this));

                            } else {
                                getLoadMoreView(CountryTabFragment.this).setVisibility(View.GONE);
                                getHeaderFooterViewAdapter(CountryTabFragment.this).removeFootView();
                            }

                        }

                    }
                    // Runs for every reply, whatever its status, so the adapter redraws and the
                    // footer and spinner are cleared.
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error the list is not redrawn; only the footer and spinner are hidden.
                    getLoadMoreView(CountryTabFragment.this).setVisibility(View.GONE);
                    hideProgressBar();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    getLoadMoreView(CountryTabFragment.this).setVisibility(View.GONE);
                    hideProgressBar();
                }
            });
        }
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }



    /**
     * Ends a full load: stops the swipe spinner, re-adds the load-more footer if a last page
     * removed it, redraws, and clears mIsRefreshing so the list takes touches again.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing())
                mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null)
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * With lazy loading, the first load starts only when hasLoaded and userVisible are true and
     * isInit is false. Starting it clears hasLoaded and sets isInit, so this path loads at most
     * once; later calls with all three flags true only run finishLoadData. Further data then comes
     * from refresh and load-more.
     */
    @Override
    public void lazyLoad() {
        if (islazyload()) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }

            showProgressBar();
            loadData();
            hasLoaded = false;
            isInit = true;
        } else {
            showProgressBar();
            loadData();
            hasLoaded = false;
            isInit = true;
        }
    }

    /**
     * Fetches the column's first page with hasbanner 0 and haslist 1, signed like loadMoreData. On
     * status 1, it replaces newsList with the items passed through NewsUtil.isRead and rebuilds
     * the banner from the sub-column list. A null data block empties the list, and any other
     * status leaves it unchanged.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> requestParams = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(requestParams, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, requestParams, "apitoken", "time", time);
        requestParams.put("lmid", mLmID);
        requestParams.put("hasbanner", 0);
        requestParams.put("haslist", 1);
        RetrofitHelper.getLminfolistAPI().getsublmlist(requestParams).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object user) throws Exception {
                if (user != null) {
                    LmInforList info = (LmInforList) user;
                    if (info.getStatus() == 1) {
                        if (info.getData() != null) {
                            newsList.clear();
                            if (info.getData().getItems() != null) {
                                newsList.addAll(NewsUtil.isRead(info.getData().getItems()));

                            }
                            if (info.getData().getLmlist() != null) {
                                applyLmList(CountryTabFragment.this, info.getData().getLmlist());
                            }

                        } else {
                            newsList.clear();
                        }
                    }

                }
                hideProgressBar();
                // Called on both success and error, so a refresh always ends and the list unlocks.
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressBar();
                finishLoadData();
            }
        }, new Action() {
            // Completion needs no work because success already ran finishLoadData.
            @Override
            public void run() throws Exception {

            }
        });
    }

    public void showProgressBar() {
        // mProgress is null before binding and after unbind, so the call does nothing then.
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
