/*
 * Shows an event's comments in a paged list inside a lazily loaded fragment, and lets a logged-in
 * user post new ones. loadData fetches the first page with mincommentid 0 and replaces newsList.
 * loadMoreData, started by the scroll listener, sends the stored mincommentid and appends the next
 * page; each successful response stores the server's new mincommentid for the following request.
 * The list adapter is wrapped in a HeaderFooterViewAdapter whose footer is the load-more view; a
 * short load-more page removes that footer, and finishLoadData adds it back after a full reload.
 * While a pull-to-refresh runs, mIsRefreshing makes the touch listener swallow touches on the
 * RecyclerView until finishLoadData clears it.
 */
package com.smart.core.interactive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.CommentDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 互动
 */

public class InterCommentFragment extends RxLazyFragment {

    /**
     * Spinner shown during the first load and load-more; show/hide check it for null because
     * unbind sets this field to null.
     */
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Compared with each load-more response: fewer items than this means there are no more pages,
     * e.g. a page of 5 (< 8) removes the footer, while a full page of 8 keeps it.
     */
    private static final int PAGE_SIZE = 8; //每页显示的条目数
    private View loadMoreView = null;
    private InterLiveCommentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Paging cursor sent on load-more; it stays 0 until a successful load stores the server's
     * value, and loadMoreData sends nothing while it is 0.
     */
    private int mincommentid = 0;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Set after the first lazy load, so later lazyLoad calls only finish the UI instead of
     * fetching again.
     */
    private boolean isInit = false;
    /**
     * Set true in onRefresh, read by the touch listener, and cleared in finishLoadData.
     */
    private boolean mIsRefreshing = false; // 刷新时，禁止RecyclerView滑动
    /**
     * The same list instance the adapter reads; it is changed in place (clear/addAll) so the
     * adapter sees new data after notifyDataSetChanged.
     */
    private List<InteractiveCommentList.InteractiveComment> newsList = new ArrayList<>();
    /**
     * When false, lazyLoad fetches on every call, whatever the visibility state.
     */
    private boolean islazyload = true;
    /**
     * Event id sent as "id" in both list requests.
     */
    private int eventid = 0;

    /**
     * Sets lazy-load mode and event id through setters on the new instance before it is attached.
     */
    public static InterCommentFragment newInstance(boolean islazyload,int eventid) {
        InterCommentFragment fragment = new InterCommentFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(islazyload);
        fragment.setEventid(eventid);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_inter_comment;
    }

    /**
     * Order matters: the adapter wrapper must exist before createLoadMoreView adds the footer to
     * it, and hasLoaded is set only after all views are ready so lazyLoad can fetch.
     */
    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new InterLiveCommentAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
            }
        });


        // Built before createLoadMoreView, which adds the load-more footer to this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        // The footer is shown after loadMoreData starts; the response, error and completion
        // handlers hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // 显示正在加载更多
                getLoadMoreView(InterCommentFragment.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Blocks touches before reloading, and resets the scroll listener's count so load-more can
        // trigger again on the refreshed list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                InterCommentFragment.this.setRefreshing(InterCommentFragment.this, true);// 正在刷新

                loadData();
                if (getLoadMoreOnScrollListener(InterCommentFragment.this) != null) {
                    getLoadMoreOnScrollListener(InterCommentFragment.this).resetCurrentCount();
                }
            }
        });
        // Marks the view as ready; lazyLoad sets it back to false once it starts a load.
        hasLoaded = true;
        lazyLoad();
    }


    /**
     * Static entry point used by the comment dialog's callback; toString carries the event id
     * taken from liveInfo.getId().
     */
    public static void postComment(InterCommentFragment commentFragment, final String comment, String toString) {

        commentFragment.startComment(comment,toString);

    }

    /**
     * Posts one comment with signed parameters; status 1 shows a pending-review toast, any other
     * status shows the server message, and a network error shows a failure toast. The list is not
     * reloaded afterwards.
     */
    private void startComment(final String comment, String toString) {
        String dateTime = DateUtil.getTempDate();
        // 加密方式
        HashMap<String, String> params = new HashMap<>();
        // 1:加uuid
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        StringBuilder paramsBuilder = SignBuilderHelper.signAndReturnBuilder(
                new StringBuilder(dateTime), uuid, params, "apitoken", "time", dateTime);
        String sign = paramsBuilder.append(toString).append("").toString();
        params.put("id",sign);
        params.put("sid", "YOUR_SID");
        params.put("comment", comment);


        RetrofitHelper.getInteractiveAPI().sendComment(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            // The "" + concatenation turns a null message into the text "null"
                            // instead of throwing.
                            ToastHelper.showToastShort(info.getStatus() == 1 ? "评论成功，请等待审核" : "" + info.getMessage());

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("评论失败，请稍后重试");

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Appends the next page after the stored cursor. It does nothing when the list is empty or the
     * cursor is 0, e.g. after a failed first load, so the first page must succeed before paging
     * works.
     */
    public void loadMoreData() {
        if (newsList.size() <= 0 || mincommentid == 0) {
            return;
        }
        showProgressBar();

        String dateTime = DateUtil.getTempDate();
        // 加密方式
        HashMap<String, Object> params = new HashMap<>();
        // 1:加uuid
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The signing helper adds the uuid, time and token entries to params before id and
        // mincommentid are added.
        RequestParamSigner.signAndPutParams(new StringBuilder(dateTime),uuid, params, "apitoken", "time", dateTime);
        // 简单参数
        params.put("id", eventid);
        params.put("mincommentid", mincommentid);
        RetrofitHelper.getInteractiveAPI().getComment(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o!=null){
                            InteractiveCommentList contentInfo= (InteractiveCommentList) o;
                            if (contentInfo.getStatus()==1){
                                // The cursor is updated before appending, so the next scroll asks
                                // for the page after this one.
                                setMincommentid((InterCommentFragment.this), contentInfo.getData().getMincommentid());
                                // A short page is treated as the last one: the footer is hidden
                                // and removed, so no more load-more progress is shown until
                                // finishLoadData adds it back.
                                if (contentInfo.getData().getList().size()<PAGE_SIZE){
                                    getLoadMoreView(InterCommentFragment.this).setVisibility(View.GONE);
                                    getHeaderFooterViewAdapter(InterCommentFragment.this).removeFootView();
                                }
                                getNewsList((InterCommentFragment.this)).addAll(contentInfo.getData().getList());
                            }

                        }
                        // Runs for every non-null response, even when the status is not 1, so the
                        // spinner and footer never stay visible.
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the cursor is unchanged, so the next scroll repeats the same
                        // request.
                        getLoadMoreView(InterCommentFragment.this).setVisibility(View.GONE);
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Hides the same views as finishLoadMoreData; repeating this is harmless.
                        getLoadMoreView(InterCommentFragment.this).setVisibility(View.GONE);
                        hideProgressBar();
                    }
                });
    }


    /**
     * Reloads the first page and replaces the whole list; a non-1 status empties it, and a null
     * response leaves it as is. Both the success and error paths call finishLoadData, so the
     * refresh indicator and touch block always end.
     */
    @Override
    public void loadData() {
        // 请求参数
        String dateTime = DateUtil.getTempDate();
        // 加密方式
        HashMap<String, Object> params = new HashMap<>();
        // 1:加uuid
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(dateTime),uuid, params, "apitoken", "time", dateTime);
        // 简单参数
        params.put("id", eventid);
        // 0 asks for the first page rather than continuing from the stored cursor.
        params.put("mincommentid", 0);
        // 获取数据
        RetrofitHelper.getInteractiveAPI().getComment(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            InteractiveCommentList commentInfo = (InteractiveCommentList) o;
                            if (commentInfo.getStatus() == 1) {
                                setMincommentid(InterCommentFragment.this,commentInfo.getData().getMincommentid());
                                // Clears and refills the existing list instead of assigning a new
                                // one, because the adapter holds this instance.
                                InterCommentFragment.getNewsList(InterCommentFragment.this).clear();
                                InterCommentFragment.getNewsList(InterCommentFragment.this).addAll(commentInfo.getData().getList());
                            } else {
                                InterCommentFragment.getNewsList(InterCommentFragment.this).clear();
                            }
                        }
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // The list is left unchanged, but the refresh state is still ended so
                        // touches are not blocked forever.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    /**
     * Chooses between fetching and only finishing. With islazyload false it fetches on every call.
     * Otherwise the first call where hasLoaded and userVisible are both true and isInit is false
     * fetches and sets isInit. A later call with hasLoaded and userVisible true only runs
     * finishLoadData.
     */
    @Override
    public void lazyLoad() {
        if (!islazyload || (hasLoaded && userVisible && !isInit)) {
            showProgressBar();
            loadData();
            hasLoaded = false;
            isInit = true;
        } else if (hasLoaded && userVisible && isInit) {
            finishLoadData();
        }
    }

    /**
     * Ends a full reload: it stops the swipe indicator, adds the footer back if a short load-more
     * page removed it (the size check prevents adding it twice), refreshes the adapter and
     * unblocks touches.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * Needs loadMoreView to be non-null, which finishCreateView ensures before any scroll can call
     * this.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public void showProgressBar() {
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
     * Returning true from onTouch consumes the event, so the list cannot scroll while
     * mIsRefreshing is set.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing(InterCommentFragment.this);
            }
        });
    }

    /**
     * Static accessors let the anonymous callbacks reach private state; this one stores the cursor
     * and returns the value it stored.
     */
    public static int setMincommentid(InterCommentFragment fragment, int mincommentid ) {
        fragment.mincommentid = mincommentid;
        return mincommentid;
    }


    /**
     * Returns the same raw list instance the adapter uses, so callers that add to it change what
     * is displayed.
     */
    public static List getNewsList(InterCommentFragment fragment) {
        return fragment.newsList;
    }


    public static View getLoadMoreView(InterCommentFragment fragment) {
        return fragment.loadMoreView;
    }


    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(InterCommentFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }


    public static boolean isRefreshing(InterCommentFragment fragment) {
        return fragment.mIsRefreshing;
    }


    public static boolean setRefreshing(InterCommentFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return refreshing;
    }


    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(InterCommentFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }


    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }


    /**
     * 创建头部
     */
    private void createHeadView() {
    }

    /**
     * 创建加载更多的VIew
     */
    private void createLoadMoreView() {
        // Inflated with the RecyclerView as parent for layout params but not attached, because the
        // wrapper adapter places it; it stays hidden until a load-more starts.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    /**
     * Checks run in order: missing event info shows an error toast, no logged-in user opens the
     * login screen, and cancomment other than "1" shows that comments are closed; only when all
     * pass is the comment dialog opened.
     */
    @OnClick({ R.id.comment_write})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.comment_write:
                // The cast requires the host activity to be InteractiveDetailActivity, otherwise
                // it throws ClassCastException.
                InteractiveInfo.InteractiveDetail liveInfo = ((InteractiveDetailActivity)getActivity()).mLiveInfo;
                if (liveInfo!=null){
                    if (MyApplication.getInstance().getCurrentUser()==null){
                        Intent intent = ToastIntentHelper.showToastAndNewIntent(
                                "登陆后才能评论");
                        intent.setClass(getContext(), UserLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // "1".equals treats a null cancomment as closed instead of throwing.
                    if ("1".equals(liveInfo.getCancomment())){
                        CommentDialog wmCmtDialog = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                            @Override
                            public void sendComment(String inputText) {
                                InterCommentFragment.postComment(InterCommentFragment.this,inputText, liveInfo.getId());
                            }
                        });
                        wmCmtDialog.show(getChildFragmentManager(), "comment");
                    }else {
                        ToastHelper.showToastShort("已关闭评论");
                    }
                }else {
                    ToastHelper.showToastShort("获取活动信息失败，请稍后重试");
                }

              }
    }
}
