/*
 * Shows one publisher's news as a paged RecyclerView list. lazyLoad decides whether to fetch.
 * loadData requests the first page and replaces newsList, and scrolling to the end triggers
 * loadMoreNews, which asks for the items after the last loaded id and adds them. Both requests
 * build the same signed parameter map with uuid, time, apitoken, publishid and lmid, plus sid when
 * the user lookup returns non-null. newsList is shared by the adapter and both responses, and the
 * footer view shows whether more pages may follow.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.PublishinfoAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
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

public class FragmentPublishNews extends RxLazyFragment {

    /**
     * A response with fewer items than this counts as the last page: 5 items removes the load-more
     * footer, while 8 keeps it.
     */
    private static final int PAGE_SIZE = 8;

    private int preCount = 0;

    /**
     * Set once the first loadData has started; lazyLoad then skips a second fetch and at most
     * refreshes the existing list.
     */
    private boolean isInit = false;
    /**
     * While true, the touch listener from SetRecycleNoScroll consumes every touch on the list;
     * finishLoadData sets it back to false.
     */
    private boolean mIsRefreshing = false;

    /**
     * 加载更多的View
     */
    private View loadMoreView = null;

    private PublishinfoAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * RecyclerView的滚动监听，为它增加了一个加载更多的功能
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Backing list shared with PublishinfoAdapter; loadData clears it and hands it on to be
     * filled, loadMoreNews hands it on again, and its last entry's id is the cursor for the next
     * page.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Set by newInstance and sent as the lmid request value in both loads.
     */
    private int mLmID;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    private int publishid;
    private String icon;
    private String name;
    private String subject;
    /**
     * 是否懒加载，默认为懒加载
     */
    private boolean islazyload = true;

    /**
     * 初始化View
     */
    @Override
    public void finishCreateView(Bundle state) {
        // List, adapter, footer and scroll listener are all built before lazyLoad, because the
        // load callbacks use mHeaderFooterViewAdapter and loadMoreView.
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // icon, name and subject are read at this moment, so calling their setters after the view
        // exists does not change what this adapter was given.
        mAdapter = new PublishinfoAdapter(mRecyclerView, newsList, icon, name,subject);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // 将新闻阅读记录存入数据库
                if(!newsList.get(position).isReaded()){
                    // 1，存入数据库
                    // 2，显示已读状态
                    if(DBHelper.getInstance().addNews(newsList.get(position).getId())){
                        // The item is marked read only when the database insert reports success,
                        // so the row's read style matches what was stored.
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, 0);
                    }
                }
                // 显示新闻内容
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        // Wraps the adapter so a footer can be added; every later refresh notifies this wrapper
        // rather than mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Must come after the wrapper is created, since the footer is added to
        // mHeaderFooterViewAdapter.
        createLoadMoreView();
        // 设置RecyclerView滑动监听
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {

                loadMoreNews();
                loadMoreView.setVisibility(View.VISIBLE);
            }

        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
        // Marks the view as ready; with lazy loading on, lazyLoad fetches only when hasLoaded is
        // true.
        hasLoaded=true;
        lazyLoad();
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while mIsRefreshing is true.
                return mIsRefreshing;
            }
        });
    }

    /**
     * 初始化加载更多的View
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Added to the wrapper but hidden; onLoadMore shows it and the load-more callbacks hide it
        // again.
        loadMoreView.setVisibility(View.GONE);
    }

    public void loadMoreNews() {
        // Skipped on an empty list because the plid cursor below is read from the last loaded
        // item.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
            params.put("publishid", publishid);
            // The call receives mLmID and the key lmid, and its return value alone decides whether
            // a sid entry is added.
            Object sid = UserInfoStore.putValueAndGetCurrentUser(mLmID, params, "lmid");
            if (sid != null) {
                SidParamHelper.putSid(params, "sid");
            }
            // plid is the id of the last item shown, so the request continues from there.
            params.put("plid", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getActionAPI().getlminfomore(params).compose(this.<NewsInfoList>bindToLifecycle()).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        NewsInfoList info = (NewsInfoList) o;
                        if (info.getStatus() == 1) {
                            if (info.getData() != null) {
                                // A short page means nothing follows, so the footer is hidden and
                                // removed; finishLoadData adds it back on the next full load.
                                if (info.getData().size() < PAGE_SIZE) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }
                                NewsReadHelper.addReadNews(info, newsList);
                            } else {
                                // A null data list is treated the same as the end of the feed.
                                loadMoreView.setVisibility(View.GONE);
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                        }
                    }
                    // Runs whatever the status, so the list is redrawn and the spinner stopped
                    // even when nothing was added.
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure the footer and spinner are hidden, but the list is left as it
                    // was.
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

    /**
     * Redraws every row and the footer through the wrapper adapter.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }





    /**
     * Puts back the footer if a short page removed it, so a fresh first page can again offer
     * load-more.
     */
    public void finishLoadData() {
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_publish_news;
    }

    public String getName() {
        return name;
    }

    public int getPublishid() {
        return publishid;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public void hideProgressBar() {
        if (null != mProgress) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        // Builds the same signed parameters as loadMoreNews but without plid, so the request asks
        // for the first page.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("publishid", publishid);
        Object sid = UserInfoStore.putValueAndGetCurrentUser(mLmID, params, "lmid");
        if (sid != null) {
            SidParamHelper.putSid(params, "sid");
        }
        RetrofitHelper.getActionAPI().getlminfolist(params).compose(this.<NewsInfoList>bindToLifecycle()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    NewsInfoList info = (NewsInfoList) o;
                    if (info.getStatus() == 1) {
                        if (info.getData() != null) {
                            // Clearing first makes a reload replace the list instead of appending
                            // to it.
                            newsList.clear();
                            if (info.getData() != null) {
                                NewsReadHelper.addReadNews(info,newsList);
                            }
                        } else {
                            newsList.clear();
                        }
                    }
                }
                hideProgressBar();
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressBar();
                // A failed request keeps the old list, redraws it and still clears mIsRefreshing
                // through finishLoadData.
                finishLoadData();
            }
        },new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishid(int publishid) {
        this.publishid = publishid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public void showProgressBar() {
        if (null != mProgress) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void lazyLoad() {
        // Fetches only when lazy loading is off, or when hasLoaded, userVisible and !isInit all
        // hold. For example, after finishCreateView with the page visible and no load yet, the
        // values are true, true, false, so it loads. If finishCreateView runs again once isInit is
        // true, all three are true and only finishLoadData runs on the existing list.
        if (islazyload && (!hasLoaded || !userVisible || isInit)) {
            if (hasLoaded && userVisible && isInit) {
                finishLoadData();
            }
            return;
        }
        showProgressBar();
        loadData();
        // Cleared so that repeat calls return early until finishCreateView sets it again.
        hasLoaded = false;
        isInit = true;
    }

    public static FragmentPublishNews newInstance(
            int lmid,
            int publishid,
            boolean islazyload,
            String icon,
            String name,
            String subject
    ) {
        // Values are stored straight on the instance through setters; nothing is put into fragment
        // arguments here.
        FragmentPublishNews fragment = new FragmentPublishNews();
        fragment.setmLmID(lmid);
        fragment.setPublishid(publishid);
        fragment.setName(name);
        fragment.setIcon(icon);
        fragment.setSubject(subject);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;

    }

}
