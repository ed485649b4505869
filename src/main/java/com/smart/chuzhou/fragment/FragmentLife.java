/*
 * Lists one column's life-service items under a header of two horizontal strips, one for
 * categories and one for pictures, with pull-to-refresh and paging by last id. finishCreateView
 * builds the views and calls lazyLoad, which fetches the categories and the first page once.
 * Category taps, refreshes and load-more requests all use the parameters from signedParams. Every
 * answer ends in finishLoadData or finishLoadMoreData, which rebuild picList and picIds from
 * itemList, so the picture strip always matches the listed items.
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
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.LifeGridAdapter;
import com.smart.chuzhou.adapter.section.LifeHorAdapter;
import com.smart.chuzhou.adapter.section.LifeListAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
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
 * Life services of one column: its categories in a strip, the pictures of the listed items in a
 * second strip (shown when the column has a banner), and the items below, paged. A category tap
 * shows only that category's items; an item or picture tap opens LifeInfoActivity.
 */
public class FragmentLife extends RxLazyFragment {
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    /**
     * -1 until newInstance sets it; it is sent as lmid with every request.
     */
    private int lmid = -1;
    private boolean islazyload = true;
    /**
     * 1 shows the picture strip; refreshPictures hides it for any other value.
     */
    private int hasbanner = 1;
    /** The chosen category id; 0 lists the items of every category. */
    private int cid = 0;
    /**
     * While true the list swallows touches. A refresh sets it and finishLoadData clears it.
     */
    private boolean mIsRefreshing = false;

    private List<HomeGridItem> classList = new ArrayList<>();
    private List<String> picList = new ArrayList<>();
    /** The item each picture of picList belongs to, position for position. */
    private List<Integer> picIds = new ArrayList<>();
    private List<LifeItems.LifeItem> itemList = new ArrayList<>();

    private LifeGridAdapter mClassAdapter;
    private LifeHorAdapter mPicAdapter;
    private LifeListAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener;
    private View headView;
    private View loadMoreView;

    public static FragmentLife newInstance(int lmid, boolean islazyload, int hasbanner) {
        FragmentLife fragment = new FragmentLife();
        fragment.lmid = lmid;
        fragment.islazyload = islazyload;
        fragment.hasbanner = hasbanner;
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_life;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        hasLoaded = true;
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Loads only once, because hasLoaded turns false after the first load; a lazy page also
        // waits until it is visible. Example: a lazy page off screen returns here, and a later
        // call with userVisible true loads and clears hasLoaded.
        if (!hasLoaded || (islazyload && !userVisible)) {
            return;
        }
        hasLoaded = false;
        showProgressBar();
        loadClass();
        loadData();
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new LifeListAdapter(mRecyclerView, itemList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.GoLifeActivity(getActivity(), itemList.get(position).getId());
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.life_head_layout, mRecyclerView, false);
        RecyclerView classView = (RecyclerView) headView.findViewById(R.id.life_class_list);
        classView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mClassAdapter = new LifeGridAdapter(classView, classList);
        mClassAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // A category tap stores its id in cid and reloads the first page. finishLoadData
                // then resets the load-more count.
                cid = classList.get(position).getId();
                showProgressBar();
                loadData();
            }
        });
        classView.setAdapter(mClassAdapter);
        RecyclerView picView = (RecyclerView) headView.findViewById(R.id.life_pic_list);
        picView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mPicAdapter = new LifeHorAdapter(picView, picList);
        mPicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // picIds is filled alongside picList, so the tapped position gives the id of the
                // matching item.
                NewsUtil.GoLifeActivity(getActivity(), picIds.get(position));
            }
        });
        picView.setAdapter(mPicAdapter);
        mHeaderFooterViewAdapter.addHeaderView(headView);

        // The footer is added hidden and is shown only while a further page is loading.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list can't be scrolled or tapped
                // during a refresh.
                return mIsRefreshing;
            }
        });
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreData();
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                // Resets the load-more count so paging starts over from the refreshed first page.
                mLoadMoreOnScrollListener.resetCurrentCount();
                loadClass();
                loadData();
            }
        });
    }

    /**
     * Each call gets a fresh time and uuid; callers then add cid or id.
     */
    private HashMap<String, Object> signedParams() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("lmid", lmid);
        return params;
    }

    /** The column's categories, shown as the strip of icons. */
    private void loadClass() {
        RetrofitHelper.getLminfolistAPI().getsideclass(signedParams())
                .compose(this.<ColInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ColInfoList>() {
                    @Override
                    public void accept(ColInfoList info) throws Exception {
                        // The categories are replaced only on a good answer. An error leaves the
                        // strip as it was.
                        if (info != null && info.getStatus() == 1 && info.getData() != null) {
                            classList.clear();
                            for (ColInfoList.ColInfo col : info.getData()) {
                                // A null icon is passed as an empty string.
                                classList.add(new HomeGridItem(1, col.getIcon() == null ? "" : col.getIcon(), col.getName(),
                                        col.getType(), col.getContent(), col.getId(), col.getStyle(), col.getHasbanner()));
                            }
                            mClassAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /** The first page of items of the column (and of the chosen category). */
    @Override
    public void loadData() {
        HashMap<String, Object> params = signedParams();
        // cid limits the first page to the chosen category.
        params.put("cid", cid);
        RetrofitHelper.getLminfolistAPI().getsidelist(params)
                .compose(this.<LifeItems>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LifeItems>() {
                    @Override
                    public void accept(LifeItems items) throws Exception {
                        // The items are replaced only when status is 1, but finishLoadData always
                        // runs so the spinners stop.
                        if (items != null && items.getStatus() == 1) {
                            itemList.clear();
                            if (items.getData() != null) {
                                itemList.addAll(items.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                });
    }

    private void loadMoreData() {
        // With no items there is no last id to page from, so only the footer is hidden.
        if (itemList.size() < 1) {
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        HashMap<String, Object> params = signedParams();
        params.put("cid", cid);
        // The last listed item's id tells the server where the next page starts.
        params.put("id", itemList.get(itemList.size() - 1).getId());
        RetrofitHelper.getLminfolistAPI().getsidelistmore(params)
                .compose(this.<LifeItems>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LifeItems>() {
                    @Override
                    public void accept(LifeItems items) throws Exception {
                        if (items != null && items.getStatus() == 1) {
                            // Example: a page of 3 items against PAGE_SIZE 8 removes the footer,
                            // and paging stops until finishLoadData adds it back.
                            if (items.getData() == null || items.getData().size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                            if (items.getData() != null) {
                                itemList.addAll(items.getData());
                            }
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only the footer is hidden; the list and pictures stay as they
                        // were.
                        loadMoreView.setVisibility(View.GONE);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /** The picture strip shows the first picture of each listed item that has one. */
    private void refreshPictures() {
        picList.clear();
        picIds.clear();
        for (LifeItems.LifeItem item : itemList) {
            // Items without a picture are skipped, so picList can be shorter than itemList.
            // Example: 8 items with 3 pictures between them give 3 entries in both picList and
            // picIds.
            if (item.getImgs() != null && item.getImgs().size() > 0) {
                picList.add(item.getImgs().get(0));
                picIds.add(item.getId());
            }
        }
        // The strip is shown only for a banner column that has at least one picture.
        headView.findViewById(R.id.life_pic_list).setVisibility(hasbanner == 1 && !picList.isEmpty() ? View.VISIBLE : View.GONE);
        mPicAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A short page may have removed the footer; loading a new first page adds it back so
        // paging can resume.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        loadMoreView.setVisibility(View.GONE);
        // Resets the count so paging starts again from this first page.
        mLoadMoreOnScrollListener.resetCurrentCount();
        refreshPictures();
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Touches reach the list again once loading has ended.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        loadMoreView.setVisibility(View.GONE);
        refreshPictures();
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressBar() {
        // Does nothing when mProgress is null.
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
