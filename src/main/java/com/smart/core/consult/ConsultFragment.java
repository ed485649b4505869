/*
 * Shows a paged list of consultation questions for one classid, with pull-to-refresh and load-more
 * on scroll. finishCreateView builds the list (ConsultListAdapter wrapped in
 * HeaderFooterViewAdapter with a load-more footer), attaches the scroll and refresh listeners,
 * then calls lazyLoad. loadData fetches the first page and replaces the contents of newsList.
 * requestMoreData sends the last item's id as a cursor and appends the next page. The adapter
 * holds the same newsList instance, so every change shows only after finishLoadData or
 * finishLoadMoreData calls notifyDataSetChanged. While mIsRefreshing is true, touches on the list
 * are swallowed.
 */
package com.smart.core.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.consult.consultbean.ConsultListBean;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Page size 8 is the threshold for the last page: a load-more reply with fewer items ends paging
 * by removing the footer.
 */
public class ConsultFragment extends RxLazyFragment {
    /**
     * 每页的条数
     */
    private static final int PAGE_SIZE = 8;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null; //嵌套一层Adapter,增加头部和尾部
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private ConsultListAdapter mAdapter;
    private int preCount = 0;
    /**
     * Set after the first lazy load so that later lazyLoad calls do not fetch again.
     */
    private boolean isInit = false; //是否初始化
    @BindView(R.id.text_consult)
    public TextView text_consult;
    @BindView(R.id.my_consult)
    public TextView my_consult;
    private View loadMoreView = null;
    private boolean islazyload = true;//是否需要懒加载，默认为true
    /*判断是否刷新*/
    private boolean mIsRefreshing = false;
    /**
     * Sent as the "classid" parameter on both list requests, and passed as the "id" extra to the
     * ask and my-consult screens.
     */
    private int classid = 0;
    /**
     * Sent as the "keyword" parameter on both list requests.
     */
    private String keyword = "";
    /**
     * This one instance is handed to the adapter, so it is changed in place with clear and addAll
     * and never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<ConsultListBean.ConsultList> newsList = new ArrayList<ConsultListBean.ConsultList>();
    /**
     * Kept in a field so that onRefresh can reset its count after a manual refresh.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    @Override
    public void finishCreateView(Bundle state) {

        mRecyclerView.setHasFixedSize(true);
        // The same layout manager is given to the load-more listener when it is built.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ConsultListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder){
                Intent intent = new Intent();
                // position indexes newsList; the detail screen receives the item's id under the
                // "id" key.
                intent.putExtra("id", newsList.get(position).getId());
                intent.setClass(getActivity(), ConsultDetailActivity.class);
                startActivity(intent);
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter); //包装原始Adapter,增加头部View和尾部View
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Must run after mHeaderFooterViewAdapter is created, because createLoadMoreView adds the
        // footer to it.
        createLoadMoreView();  //生成加载更多时显示加载布局
        /** 设置上拉加载更多事件监听 */
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                requestMoreData();  //请求网络加载更多
                // The footer stays visible until the load-more request finishes, fails or
                // completes; each of those paths sets it back to GONE.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();

        /**设置SwipeRefreshLayout*/
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary); //跟随主题风格
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so that touches on the list are blocked until finishLoadData
                // clears the flag.
                mIsRefreshing = true;
                loadData(); //请求网络刷新数据
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();  //手动刷新后 需要重置当前的数量
                }
            }
        });
        // Marks the views as ready, which is one of the three conditions lazyLoad checks before it
        // fetches.
        hasLoaded = true;
        lazyLoad();
        text_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons require a signed-in user; without one they show a toast and open
                // nothing.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("请先登录");
                    return;
                }
                Intent intent = new Intent(getActivity(), AskConsultActivity.class);
                intent.putExtra("id", classid);
                startActivity(intent);
            }
        });
        my_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("请先登录");
                    return;
                }
                Intent intent = new Intent(getActivity(), MyConsultActivity.class);
                intent.putExtra("id", classid);
                startActivity(intent);
            }
        });
    }

    /**
     * Returning true consumes the touch, so the RecyclerView cannot scroll during a refresh;
     * returning false passes events through as normal.
     */
    private void SetRecycleNoScroll() {
        //刷新期间拦截触摸事件，禁止RecyclerView滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createLoadMoreView() {
        // Inflated against the RecyclerView for its layout params but not attached to it, because
        // HeaderFooterViewAdapter owns where the footer goes.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);  //初始时GONE掉
    }

    /**
     * With islazyload false, lazyLoad skips the visibility checks and fetches on every call.
     */
    public static ConsultFragment newInstance(int classid, boolean islazyload){
        ConsultFragment blankFragment = new ConsultFragment();
        blankFragment.setClassid(classid);
        blankFragment.setMulti(true);
        blankFragment.setIslazyload(islazyload);
        return blankFragment;
    }

    /**
     * 请求加载更多
     */
    public void requestMoreData() {
        /* 到这里说明需要加载更多 */
        if(newsList.size()>0) {

            // Only reached with a non-empty list, because the request's id cursor is taken from
            // the last loaded item.
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(map,"uuid");
            // The fresh uuid, the time and the key names "apitoken" and "time" are handed to the
            // signer, which adds those entries to the map.
            RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, map, "apitoken","time",time);
            map.put("classid",classid);
            map.put("keyword",keyword);
            map.put("id",newsList.get(newsList.size()-1).getId());
            RetrofitHelper.getConsultApIService()
                    .getconsultlistmore(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object consultList) throws Exception {
                            if (consultList != null) {
                                ConsultListBean consultListBean = (ConsultListBean) consultList;
                                // Status 1 counts as success; any other status appends nothing,
                                // but the callback still reaches finishLoadMoreData.
                                if(consultListBean.getStatus()==1) {
                                    if (consultListBean.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        // A short page marks the end of the list: with 5 items the
                                        // footer is removed and the 5 are still appended, while
                                        // exactly 8 keeps the footer for another load.
                                        if (consultListBean.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(consultListBean.getData());
                                    }
                                }
                            }
                            // Runs for null replies and failed statuses too, so the footer and
                            // spinner are always cleared.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed load-more only hides the footer and spinner; the list keeps
                            // its current items.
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
     * Ends a refresh. It also re-adds the footer if an earlier end-of-list removed it, so
     * load-more works again after pulling to refresh.
     */
    public void finishLoadData() {
        // 加载完成后隐藏SwiperRefreshLayout
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The footer list is empty only after removeFootView, so the footer is never added twice.
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView!=null){
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);  //添加尾部,显示加载更多View
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged(); //通知数据更新
        hideProgressBar();
        // Unlocks the touch listener that SetRecycleNoScroll installed.
        mIsRefreshing = false;  //刷新完加载数据后设置RecyclerView可以滑动
    }

    /**
     * Also clears the footer and spinner that requestMoreData showed, on every reply.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged(); //通知数据更新
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public int getClassid() {
        return classid;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_consult_list_layout;
    }


    @Override
    public void hideProgressBar() {
        // mProgress is null once the binding has been cleared, so callbacks that arrive after
        // unbinding do nothing here.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * Fetches the first page. Unlike requestMoreData it sends no id cursor, so the reply replaces
     * the list instead of extending it.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map,"uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, map, "apitoken","time",time);
        map.put("classid",classid);
        map.put("keyword",keyword);
        RetrofitHelper.getConsultApIService()
                .getconsultlist(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object consultList) throws Exception {
                                   if (consultList != null) {
                                       ConsultListBean consultListBean = (ConsultListBean) consultList;
                                       // Only a status-1 reply changes the list: data replaces it
                                       // and null data empties it. Other statuses leave the list
                                       // as it was.
                                       if(consultListBean.getStatus()==1) {
                                           if (consultListBean.getData() != null) {
                                               newsList.clear();
                                               if (consultListBean.getData() != null) {
                                                   newsList.addAll(consultListBean.getData());
                                               }
                                           }else{
                                               newsList.clear();
                                           }
                                       }
                                   }
                                   hideProgressBar();
                                   // Called on both success and error, so the refresh indicator
                                   // stops and the touch lock ends either way.
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           });
    }

    public void setClassid(int classid) {
        this.classid = classid;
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


    @Override
    public void lazyLoad() {
        // When lazy, it fetches only if hasLoaded and userVisible are true and isInit is false.
        // For example, on the first visible call after finishCreateView it loads. Once isInit is
        // true, a call with the other two flags true only runs finishLoadData.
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
        // Clearing hasLoaded and setting isInit keeps later lazy calls from passing the check.
        hasLoaded = false;
        isInit = true;
    }
}
