/*
 * Shows a special-topic screen: a header with the topic's image, title and description, plus a
 * vertical news list filled by two signed network calls. loadData fetches the topic and its first
 * items, keeps the first item aside as the header's tap target and puts the rest in newsList;
 * finishLoadData then fills the header and refreshes the adapter. Scrolling near the end calls
 * loadMoreData, which asks for items after the last id in newsList until a short or empty page
 * removes the footer. mIsRefreshing is shared by the pull-to-refresh listener, the touch blocker
 * and finishLoadData, and lazyLoad decides whether a call fetches or only redraws.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectInfo;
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

/***
 * 专题
 */
public class TypeSubjectInfoFragment extends RxLazyFragment {

    /**
     * A load-more reply with fewer items than this (for example 5) is taken as the last page and
     * the footer is removed; a reply of exactly 8 keeps the footer.
     */
    private static final int PAGE_SIZE = 8;

    private View loadMoreView = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private int preCount = 0;

    /**
     * Set when lazyLoad starts the first fetch, so later visible lazy loads only redraw instead of
     * fetching again.
     */
    private boolean isInit = false;

    /**
     * True from a pull-to-refresh until finishLoadData runs; while true the touch listener
     * swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;

    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.boss_faceimg)
    public ImageView boss_faceimg;
    @BindView(R.id.boss_name)
    public TextView boss_name;
    @BindView(R.id.boss_position1)
    public TextView boss_position1;
    @BindView(R.id.boss_des)
    public ImageView boss_des;
    /**
     * First item of the latest initial load, removed from newsList and opened when boss_des is
     * tapped; stays null until a load returns at least one item.
     */
    private NewsInfoList.NewsInfo des;

    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<NewsInfoList.NewsInfo>();
    private boolean islazyload = true;
    private int mLmID;
    private List<ColInfoList.ColInfo> colList = new ArrayList<ColInfoList.ColInfo>();
    /**
     * Header data from the last successful load; a reply without it leaves the previous value in
     * place.
     */
    private SubjectInfo.Special special;

    /**
     * Stores the column id sent as "id" in both requests and whether loading waits for lazyLoad's
     * visibility check; no Bundle arguments are used, so these values live only on this instance.
     */
    public static TypeSubjectInfoFragment newInstance(int lmnewsID, boolean islazyload) {
        TypeSubjectInfoFragment typeSubjectInfoFragment = new TypeSubjectInfoFragment();
        typeSubjectInfoFragment.setmLmID(lmnewsID);
        typeSubjectInfoFragment.setMulti(true);
        typeSubjectInfoFragment.setIslazyload(islazyload);
        return typeSubjectInfoFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_typesubject_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter wraps newsList itself, so the rows change by editing that list and then
        // notifying the wrapper.
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The item is marked read and its row restyled only when the database call reports
                // success; the content opens either way.
                if (!newsList.get(position).isReaded()) {
                    if (com.smart.core.mycolinfo.db.DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, newsList.get(position).getHead());
                    }
                }
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The header/footer wrapper is the adapter set on the RecyclerView, so change
        // notifications go through it rather than mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();

        // Must run after the wrapper exists, since the footer is added to it.
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // The footer stays visible while the request runs and is hidden again by any of
                // the three load-more callbacks.
                loadMoreView.setVisibility(View.VISIBLE);
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches stay blocked until finishLoadData clears the
                // flag, on success or error.
                mIsRefreshing = true;
                loadData();
            }
        });

        // Runs once the views exist; whether this fetches depends on islazyload and the base class
        // flags hasLoaded and userVisible.
        lazyLoad();
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while a refresh replaces newsList.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
        boss_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (des != null) {
                    // A tap does nothing until a load has supplied des.
                    NewsUtil.showNewsContent(getContext(), des);
                }
            }
        });
    }

    private void createLoadMoreView() {
        // Inflated with the RecyclerView as parent but not attached, so the wrapper adapter
        // decides where it sits; it starts hidden.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Each request carries a fresh random uuid and the current time, both passed to the
        // signer, which adds the "apitoken" and "time" entries.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("id", mLmID);

        // bindToLifecycle ends the subscription with the fragment's lifecycle; the request runs on
        // the io scheduler and the reply is handled on the main thread.
        RetrofitHelper.getLminfolistAPI()
                .getallspecialinfolist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            SubjectInfo newsInfo = (SubjectInfo) o;
                            if (newsInfo.getStatus() == 1) {
                                if (newsInfo.getData() != null && newsInfo.getData().getItems() != null) {
                                    // The list is replaced only on status 1 with non-null items;
                                    // otherwise the old rows stay. Example: 9 items arrive, the
                                    // first becomes des and 8 stay in the list.
                                    newsList.clear();
                                    newsList.addAll(NewsUtil.isRead(newsInfo.getData().getItems()));
                                    if (newsList.size() > 0) {
                                        des = newsList.get(0);
                                        newsList.remove(0);
                                    }
                                }
                            }
                            if (newsInfo.getStatus() == 1) {
                                if (newsInfo.getData() != null) {
                                    if (newsInfo.getData().getSpecial() != null) {
                                        special = newsInfo.getData().getSpecial();
                                    }
                                }
                            }
                        }
                        // Called for every reply, even a null one or a status other than 1, so the
                        // spinner stops and touches unblock.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors still finish the load; otherwise mIsRefreshing would stay true
                        // and the list would keep ignoring touches.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    public void loadMoreData() {
        // With an empty list there is no last id to page from, so no request is made.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<String, Object>();
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
            // last item of the list
            NewsInfoList.NewsInfo tempTabInfo = newsList.get(newsList.size() - 1);
            // The id of the last shown item is the paging cursor: the server is asked for items
            // after it.
            params.put("infoid", tempTabInfo.getId());
            params.put("id", mLmID);
            RetrofitHelper.getLminfolistAPI().getallspecialinfomore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                NewsInfoList newsInfoList = (NewsInfoList) o;
                                if (newsInfoList.getStatus() == 1) {
                                    // A null data array ends paging: the footer is hidden and
                                    // removed until the next finishLoadData adds it back.
                                    if (newsInfoList.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (newsInfoList.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        // Runs for a short page too, so its final items are still
                                        // added before finishLoadMoreData notifies the adapter.
                                        NewsReadHelper.addReadNews(newsInfoList, newsList);
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the adapter is not notified; only the footer and the
                            // spinner are hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Restores a footer that a short or empty page removed, so paging works again after a
        // refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        if (special != null) {
            if (special.getImg() != null && special.getImg().length() > 0) {
                // A missing or empty image URL falls back to setting the default picture as a
                // background instead of loading with Glide.
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext())
                        .load(special.getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut375_667)
                        .into(boss_faceimg);
            } else {
                boss_faceimg.setBackgroundResource(R.mipmap.defaut375_667);
            }
            boss_name.setText(special.getTitle());
            boss_position1.setText(special.getDes());
        }
        // Notifies the wrapper so the header, rows and footer positions are rebound together.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        // Runs only after a reply arrives, not on error, so the rows added by addReadNews are
        // shown.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public void lazyLoad() {
        // && binds tighter than ||: a non-lazy fragment always fetches, and a lazy one fetches
        // once when hasLoaded and userVisible are set and isInit is not. Clearing hasLoaded means
        // the redraw branch needs hasLoaded set true again.
        if (!islazyload || hasLoaded && userVisible && !isInit) {
            showProgressBar();
            loadData();
            hasLoaded = false;
            isInit = true;
        } else if (hasLoaded && userVisible && isInit) {
            // Already initialized: only redraws the header and list from data in memory, with no
            // request.
            finishLoadData();
        }
    }

    public void showProgressBar() {
        // The field is null after unbind, so a late call does nothing.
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

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }


}
