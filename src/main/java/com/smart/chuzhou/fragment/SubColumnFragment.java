/*
 * Loads a column's sub-columns and shows them through an adapter and a layout manager that each
 * subclass supplies, optionally under a banner head. init stores the settings before the view
 * exists. finishCreateView then builds the list, wires taps and refresh, and calls lazyLoad, which
 * decides whether to request now. loadData asks getsublmlist for the data and replaces newsList
 * and bannerList on status 1, and every outcome ends in finishLoadData, which rebuilds the banner
 * and redraws the list. Both lists are fields, so they outlive a rebuilt view.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pages of a column's sub-columns (ZhengWu, XiangZheng, XiangZhengTwo, Single, TianFu,
 * Listvod): the sub-columns of lmid (getsublmlist, haslist 0) shown by each page's own adapter and
 * layout, with the column's banner on top when hasbanner is 1, and pull-to-refresh. A tap opens
 * the sub-column through NewsUtil.showLMActivity.
 */
public abstract class SubColumnFragment extends RxListFragment {

    private int lmid;
    private boolean hasbanner = true;
    private boolean islazyload = true;
    /**
     * Turns true with the first request and from then on keeps lazyLoad from requesting again.
     */
    private boolean isInit = false;

    private RecyclerView.Adapter mAdapter = null;
    /**
     * Stays null when there is no banner head, which makes finishLoadData skip the banner.
     */
    private BannerView bannerView = null;
    private List<Object> bannerList = new ArrayList<>();
    protected List<LmInforList.LmData> newsList = new ArrayList<>();

    /**
     * Only hasbanner == 1 turns the banner on, so 0 or any other value leaves it off. The fields
     * are set before the view exists, and finishCreateView and loadData read them later.
     */
    protected static <T extends SubColumnFragment> T init(T fragment, int lmid, boolean islazyload, int hasbanner) {
        SubColumnFragment page = fragment;
        page.setMulti(true);
        page.lmid = lmid;
        page.islazyload = islazyload;
        page.hasbanner = hasbanner == 1;
        return fragment;
    }

    /** The page's adapter over newsList: a BaseRecyclerViewAdapter or a BaseQuickAdapter. */
    protected abstract RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list);

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        final RecyclerView.LayoutManager manager = createLayoutManager();
        mRecyclerView.setLayoutManager(manager);
        mAdapter = createAdapter(mRecyclerView, newsList);
        // The head, and with it bannerView, is created only when hasbanner holds.
        View headView = hasbanner ? createHeadView() : null;
        // The two adapter families take different click listeners and different header mechanisms,
        // so the setup splits on the adapter's type.
        if (mAdapter instanceof BaseQuickAdapter) {
            final BaseQuickAdapter quickAdapter = (BaseQuickAdapter) mAdapter;
            quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NewsUtil.showLMActivity(getActivity(), newsList.get(position));
                }
            });
            if (headView != null) {
                quickAdapter.addHeaderView(headView);
                // In a grid the head must fill a whole row: positions below the header count take
                // every span and the rest take one. With one head in a two-span grid, position 0
                // gets 2 spans and positions 1, 2 and so on get 1.
                if (manager instanceof GridLayoutManager) {
                    ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position < quickAdapter.getHeaderLayoutCount() ? ((GridLayoutManager) manager).getSpanCount() : 1;
                        }
                    });
                }
            }
            mRecyclerView.setAdapter(mAdapter);
        } else {
            ((BaseRecyclerViewAdapter) mAdapter).setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    NewsUtil.showLMActivity(getActivity(), newsList.get(position));
                }
            });
            // BaseRecyclerViewAdapter has no header of its own, so it is wrapped, and the wrapper
            // rather than mAdapter is set on the list.
            mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
            if (headView != null) {
                mHeaderFooterViewAdapter.addHeaderView(headView);
            }
            mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        }
        initRefresh();
        blockTouchWhileRefreshing();
        // Marks the view as ready before lazyLoad tests it.
        hasLoaded = true;
        lazyLoad();
    }

    private View createHeadView() {
        // The banner head is bound to bannerList, the same list that loadData fills.
        View headView = FragmentColNews.createBannerHead(this, mRecyclerView, bannerList);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        return headView;
    }

    @Override
    public void lazyLoad() {
        // A request goes out when lazy loading is off, or when the view is ready (hasLoaded), the
        // page is visible and nothing was requested yet (isInit false). For example, with
        // islazyload true, hasLoaded true and userVisible false, it returns and waits for a later
        // call.
        if (islazyload && (!hasLoaded || !userVisible || isInit)) {
            // If a view is built again after the first load, the lists kept in the fields are
            // shown again without a new request.
            if (hasLoaded && userVisible && isInit) {
                finishLoadData();
            }
            return;
        }
        showProgressBar();
        loadData();
        // hasLoaded goes back to false and isInit to true, so later calls return until
        // finishCreateView marks a new view ready.
        hasLoaded = false;
        isInit = true;
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // putRandomUuid is given params and the key "uuid" and returns the uuid, which is handed
        // to the signer together with the time.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("lmid", lmid);
        params.put("haslist", 0);
        // Sent as 1 or 0 so that the banner request matches whether a head exists to show it.
        params.put("hasbanner", hasbanner ? 1 : 0);
        RetrofitHelper.getLminfolistAPI().getsublmlist(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        LmInforList result = (LmInforList) object;
                        // The lists change only on status 1, so any other status or a null result
                        // keeps what is shown. On status 1 both lists are cleared first, so null
                        // data or a null part leaves that list empty.
                        if (result != null && result.getStatus() == 1) {
                            newsList.clear();
                            bannerList.clear();
                            if (result.getData() != null) {
                                if (result.getData().getLmlist() != null) {
                                    newsList.addAll(result.getData().getLmlist());
                                }
                                if (result.getData().getBanner() != null) {
                                    bannerList.addAll(result.getData().getBanner());
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request keeps the previous lists and only ends the loading
                        // state.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {
        // The banner is rebuilt from bannerList on every finish, including after a failure, when
        // the list still holds the previous items.
        if (bannerView != null) {
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // When the BaseRecyclerViewAdapter path set the wrapper, the wrapper is notified so that
        // head and items redraw together; otherwise mAdapter itself is notified.
        if (mHeaderFooterViewAdapter != null) {
            mHeaderFooterViewAdapter.notifyDataSetChanged();
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        hideProgressBar();
        mIsRefreshing = false;
    }
}
