/*
 * Runs one paged news list on a RecyclerView, wrapped in a header/footer adapter with an optional
 * banner header. Subclasses change only what listPage requests, so the first load, refresh and
 * load-more all share the same signed parameters and response handling. loadData replaces newsList
 * with the first page, and also fetches the banner when hasbanner is 1. loadMoreData appends the
 * page after the last item's id and removes the footer once a page comes back short.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.chuzhou.banner.NewsBannerItemView;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A news column of the volunteer centre (column id lmid, optionally one town's news): the banner
 * when hasbanner is 1, the news list with pull to refresh and load-more after the last item's id. A
 * tap marks the item read and opens the centre's detail screen. In a pager (islazyload) the first
 * load waits until the page is shown.
 */
public class XWMFragment extends RxListFragment {

    /**
     * The expected page length. A load-more reply with fewer items, for example 5, is treated as
     * the last page.
     */
    private static final int PAGE_SIZE = 8;
    protected int mLmID;
    private boolean islazyload = true;
    private int hasbanner = 1;
    /**
     * Null means no town filter; the town is sent with the list request only when it is non-null.
     */
    private String town;
    private boolean isInit = false;
    private BannerView bannerView;
    private NewsLinerAdapter mAdapter;
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Handed to mAdapter in finishCreateView. After that it is only cleared or appended to, never
     * reassigned.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    public static XWMFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        XWMFragment fragment = new XWMFragment();
        fragment.setArgs(lmid, islazyload, hasbanner);
        return fragment;
    }

    /**
     * Shared by every factory, including the subclasses, so all instances are set up the same way
     * before they are added.
     */
    protected void setArgs(int lmid, boolean islazyload, int hasbanner) {
        this.mLmID = lmid;
        this.islazyload = islazyload;
        this.hasbanner = hasbanner;
        setMulti(true);
    }

    /** Limits the list to one town's news (the town tabs of XWMCountryFragment). */
    public void setTown(String town) {
        this.town = town;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsInfoList.NewsInfo info = newsList.get(position);
                // Marks the item read only when it was unread and the database add succeeds, then
                // redraws just that row. The detail screen opens either way.
                if (!info.isReaded() && DBHelper.getInstance().addNews(info.getId())) {
                    info.setReaded(true);
                    NewsUtil.updateView(holder, position);
                }
                XWMNewsUtil.showNewsContent(getActivity(), info);
            }
        });
        // The wrapper must exist before createBanner, which adds its header to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if (hasbanner == 1) {
            createBanner();
        }

        initLoadMore(new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        blockTouchWhileRefreshing();
        initRefresh();
        hasLoaded = true;
        lazyLoad();
    }

    private void createBanner() {
        // Inflated with the RecyclerView as the parent but not attached, so its layout params
        // resolve; it is added as a header at the end.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.drawable.xwmdefaut640_360);
        // The height is 9/16 of the screen width. On a 1080 px wide screen that is 9720 / 16 = 607
        // px after integer division.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getActivity()) * 9 / 16));
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object item) {
                // Taps on a null item are ignored. Every item is cast to BannerInfo, the type that
                // fills bannerList from the banner response.
                if (item != null) {
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) item);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object t) {
                NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                itemView.attachEntity((BannerInfoList.BannerInfo) t);
                return itemView;
            }
        });
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    @Override
    public void lazyLoad() {
        if (!hasLoaded || isInit || (islazyload && !userVisible)) {
            return;
        }
        showProgressBar();
        loadData();
        // After the first load, hasLoaded is cleared and isInit is set, so later calls return at
        // once.
        hasLoaded = false;
        isInit = true;
    }

    protected HashMap<String, Object> signedParams() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        return params;
    }

    /**
     * One page of the list: the first one, or the one after the item whose id params holds under "id".
     */
    protected Observable<NewsInfoList> listPage(HashMap<String, Object> params) {
        params.put("lmid", mLmID);
        if (town != null) {
            params.put("town", town);
        }
        return RetrofitHelper.getXWMAPI().getnewslist(params);
    }

    @Override
    public void loadData() {
        // The banner request is independent of the list request. Its failure is ignored and the
        // old banner stays.
        if (hasbanner == 1) {
            HashMap<String, Object> params = signedParams();
            params.put("lmid", mLmID);
            RetrofitHelper.getXWMAPI().getbannerlist(params)
                    .compose(this.<BannerInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BannerInfoList>() {
                        @Override
                        public void accept(BannerInfoList list) throws Exception {
                            // Only a status of 1 rebuilds the banner, even when the list is empty.
                            if (list.getStatus() == 1) {
                                bannerList.clear();
                                if (list.getData() != null) {
                                    bannerList.addAll(list.getData());
                                }
                                bannerView.build(bannerList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
        listPage(signedParams())
                .compose(this.<NewsInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsInfoList>() {
                    @Override
                    public void accept(NewsInfoList list) throws Exception {
                        // Status 1 replaces the whole list with the first page, which is why this
                        // also serves as the refresh path. Any other status keeps the old items
                        // and shows the server's message.
                        if (list.getStatus() == 1) {
                            newsList.clear();
                            if (list.getData() != null) {
                                newsList.addAll(NewsUtil.isRead(list.getData()));
                            }
                        } else {
                            ToastHelper.showToastShort("" + list.getMessage());
                        }
                        // Called on success and on error alike, so the refresh always ends.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                        showLoadFail();
                    }
                });
    }

    public void loadMoreData() {
        // With no items there is no last id to page after, so load-more does nothing.
        if (newsList.size() == 0) {
            return;
        }
        loadMoreView.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = signedParams();
        // The next page is keyed on the last loaded item's id. For example, if the list ends with
        // id 120, the request asks for the items after 120.
        params.put("id", newsList.get(newsList.size() - 1).getId());
        listPage(params)
                .compose(this.<NewsInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsInfoList>() {
                    @Override
                    public void accept(NewsInfoList list) throws Exception {
                        if (list.getStatus() == 1) {
                            // A short or missing page means nothing is left, so the footer is
                            // removed.
                            if (list.getData() == null || list.getData().size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                            if (list.getData() != null) {
                                newsList.addAll(NewsUtil.isRead(list.getData()));
                            }
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure leaves the list and the footer unchanged.
                        finishLoadMoreData();
                    }
                });
    }

    @Override
    public void finishLoadData() {
        finishReload();
    }
}
