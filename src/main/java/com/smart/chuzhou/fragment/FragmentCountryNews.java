/*
 * Shows a column's news list in a RecyclerView, headed by an optional image banner and a paged
 * grid of sub-columns. loadData sends a signed request with the column id. Its callback refills
 * the shared newsList, girdlist and bannerList, then finishLoadData rebuilds the banner, stops the
 * refresh indicator and redraws the header/footer wrapper adapter. finishCreateView must run
 * first, because it creates the adapters and header views that loadData and finishLoadData use.
 * lazyLoad gates the first fetch on hasLoaded, userVisible and isInit, while pull-to-refresh calls
 * loadData directly.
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
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.NewsCountryAdapter;
import com.smart.chuzhou.banner.GirdBannerItemView;
import com.smart.chuzhou.banner.NewsBannerItemView;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentCountryNews extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    /**
     * Column id sent as "lmid" in every request; newInstance sets it through setmLmID.
     */
    private int mLmID;
    private int preCount = 0;
    /**
     * Set once the first load has started; lazyLoad uses it to tell a first load from a repeat
     * visit.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData; while it is set, the touch listener
     * consumes every touch on the list.
     */
    private boolean mIsRefreshing = false;

    /**
     * Holds the banner header first and is then overwritten by the grid header, so only the last
     * inflated header is kept here.
     */
    private View headView = null;
    private BannerGirdView centerbannerView = null;
    /**
     * Each element is one grid page, a List of up to four LmData built by CheckeList.
     */
    private List<Object> girdlist = new ArrayList<>();
    private BannerView bannerView = null;

    private NewsCountryAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * When false, lazyLoad skips its visibility checks and loads on every call.
     */
    private boolean islazyload = true;

    /**
     * Decides whether the banner header is created and rebuilt, and is sent as 1 or 0 in the
     * request.
     */
    private boolean hasbanner = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter shares newsList, so the clear and addAll in loadData are what change the
        // displayed rows.
        mAdapter = new NewsCountryAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The item is marked read only when the database insert succeeds, so a failed
                // write is tried again on the next click; the content opens either way.
                if (!newsList.get(position).isReaded()) {
                    boolean isSuccess = DBHelper.getInstance().addNews(newsList.get(position).getId());
                    if (isSuccess) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, newsList.get(position).getHead());
                    }
                }
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });

        // Headers are added to this wrapper, not to mAdapter, so createHeadView must run after it
        // exists.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Set before loading so scrolling stays blocked until finishLoadData clears it.
                mIsRefreshing = true;
                loadData();
            }
        });

        // Marks the view as ready so lazyLoad can start the first fetch once the fragment is also
        // visible.
        hasLoaded = true;
        lazyLoad();
    }

    // Swallows touch events on the list while a refresh is running.
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
        if (hasbanner) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);

            bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);

            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // Height is 9/16 of the screen width with integer division; a 1080 px screen gives
            // 9720 / 16 = 607 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
            bannerView.setLayoutParams(params);
            bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
                @Override
                public void onItemClick(Object item) {
                    if (item != null) {
                        NewsUtil.showBannerContent(getActivity(), ((BannerInfoList.BannerInfo) item));
                    }
                }
            }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object t) {
                    BannerInfoList.BannerInfo _data_item = (BannerInfoList.BannerInfo) t;
                    NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                    itemView.attachEntity(_data_item);
                    return itemView;
                }
            });

            // bannerList is still empty here; finishLoadData builds the banner again after data
            // arrives.
            bannerView.build(bannerList);

            mHeaderFooterViewAdapter.addHeaderView(headView);
        }

        // The grid header is added whatever hasbanner is, and it is added after the banner header
        // when both exist.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center, mRecyclerView, false);

        centerbannerView = (BannerGirdView) headView.findViewById(R.id.home_banner);
        headView.findViewById(R.id.line).setVisibility(View.GONE);
        centerbannerView.setPointsRes(R.drawable.shape_dot_red, R.drawable.shape_dot_, 20);
        // Height is one third of the width, e.g. 1080 px gives 360 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 1 / 3);
        centerbannerView.setLayoutParams(params);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object item) {
                // Each item is one page produced by CheckeList, which is why the cast to a list
                // matches what girdlist holds.
                List<LmInforList.LmData> _data_item = (List<LmInforList.LmData>) item;
                GirdBannerItemView itemView = new GirdBannerItemView(centerbannerView.getContext(), R.layout.gird_gallery_item);
                itemView.attachEntity_Type12(_data_item);
                return itemView;
            }
        });

        centerbannerView.build(girdlist);

        mHeaderFooterViewAdapter.addHeaderView(headView);

    }

    public static FragmentCountryNews newInstance(int id, boolean ischanged, int hasbanner) {
        FragmentCountryNews fragment = new FragmentCountryNews();

        fragment.setmLmID(id);
        fragment.setMulti(true);
        fragment.setIslazyload(ischanged);
        // Only the value 1 enables the banner; any other int disables it.
        fragment.setHasbanner(hasbanner == 1 ? true : false);
        return fragment;
    }

    // Splits the column list into pages of four for the grid banner.
    private void CheckeList(List<LmInforList.LmData> list) {
        girdlist.clear();
        int pagecase = 4;
        // Rounds up: 10 items give 10 % 4 = 2, so 10 / 4 + 1 = 3 pages holding 4, 4 and 2 items;
        // an empty list gives zero pages.
        int pagecount = list.size() % pagecase == 0 ? list.size() / pagecase : list.size() / pagecase + 1;

        for (int i = 0; i < pagecount; i++) {
            List<LmInforList.LmData> temp = new ArrayList<>();
            // These four bounds checks let the last page hold fewer than four items when the size
            // is not a multiple of four.
            if (i * pagecase < list.size()) {
                temp.add(list.get(i * pagecase));
            }
            if (i * pagecase + 1 < list.size()) {
                temp.add(list.get(i * pagecase + 1));
            }
            if (i * pagecase + 2 < list.size()) {
                temp.add(list.get(i * pagecase + 2));
            }
            if (i * pagecase + 3 < list.size()) {
                temp.add(list.get(i * pagecase + 3));
            }
            girdlist.add(temp);
        }

        // The grid is rebuilt straight from the response, while the banner waits for
        // finishLoadData.
        centerbannerView.build(girdlist);
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public void SetStyle() {
        // Redraws all rows and headers without fetching anything.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    private static final int PAGE_SIZE = 8;

    @Override
    public void loadData() {
        final String nowTimeStamp = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        String random = UuidParamHelper.putRandomUuid(map, "uuid");

        // The same timestamp starts the apitoken builder and is passed to RequestParamSigner,
        // along with the uuid value that UuidParamHelper returned and the key names apitoken and
        // time.
        StringBuilder apitoken = new StringBuilder(nowTimeStamp);

        RequestParamSigner.signAndPutParams(apitoken, random, map, "apitoken", "time", nowTimeStamp);

        map.put("lmid", mLmID);
        map.put("haslist", 1);
        // Sent as 1 or 0, mirroring whether the banner header exists.
        map.put("hasbanner", hasbanner ? 1 : 0);

        RetrofitHelper.getLminfolistAPI().getsublmlist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {

                        if (result != null) {
                            LmInforList lmInforList = ((LmInforList) result);

                            // Only status 1 changes the data; a null result or any other status
                            // keeps the lists as they were but still ends the load.
                            if (lmInforList.getStatus() == 1) {
                                if (lmInforList.getData() != null) {

                                    // Cleared even when items is null, so a response with no items
                                    // empties the list.
                                    newsList.clear();
                                    if (lmInforList.getData().getItems() != null) {
                                        List<NewsInfoList.NewsInfo> _list = NewsUtil.isRead(lmInforList.getData().getItems());
                                        newsList.addAll(_list);
                                        mAdapter.notifyDataSetChanged();

                                    }

                                    // A null lmlist keeps the previous grid pages.
                                    if (lmInforList.getData().getLmlist() != null) {
                                        CheckeList(lmInforList.getData().getLmlist());
                                    }

                                    bannerList.clear();

                                    if (lmInforList.getData().getBanner() != null) {
                                        bannerList.addAll(lmInforList.getData().getBanner());
                                    }
                                } else {
                                    // Null data empties the news and banner lists but leaves the
                                    // grid pages.
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }
                        }

                        hideProgressBar();
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the lists are kept; only the spinner and the refresh state
                        // are cleared.
                        hideProgressBar();
                        finishLoadData();
                    }

                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    /**
     * Also called by lazyLoad on repeat visits. bannerView exists only if hasbanner was true when
     * createHeadView ran, so the flag must not change after the view is created.
     */
    public void finishLoadData() {

        if (hasbanner) {
            bannerView.build(bannerList);
        }

        if (mRefreshLayout != null) {
            // The indicator is stopped only if it is showing, e.g. after a pull-to-refresh rather
            // than the first load.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing this lets touches reach the list again.
        mIsRefreshing = false;
    }

    @Override
    public void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    // In lazy mode the first load waits for the view to be ready and visible; later calls only refresh the list.
    @Override
    public void lazyLoad() {
        // In lazy mode the fetch goes ahead only when hasLoaded and userVisible are true and
        // isInit is false. When all three are true, the visit is a repeat, so only finishLoadData
        // runs.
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
        // Resetting hasLoaded and setting isInit stop later calls from starting another initial
        // fetch.
        hasLoaded = false;
        isInit = true;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }
}
