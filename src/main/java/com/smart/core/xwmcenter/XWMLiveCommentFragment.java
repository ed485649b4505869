/*
 * Shows the comments for one item id (mLmID) in a RecyclerView, with swipe-to-refresh,
 * scroll-triggered paging, like/unlike toggling and confirmed deletion, each request sent through
 * Retrofit with RxJava. loadData replaces the contents of newsList and loadMoreData appends to it,
 * using the last shown comment's id as the paging cursor. Both finish by notifying
 * mHeaderFooterViewAdapter, which wraps the LiveCommentAdapter that was given newsList.
 * mIsRefreshing is set when a reload starts, blocks touches on the list, and is cleared in
 * finishLoadData. The views must be bound and finishCreateView must have run before any load,
 * which isInit guards for setmLmID.
 */
package com.smart.core.xwmcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.LiveCommentAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.ReplyDialogFragment;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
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

public class XWMLiveCommentFragment extends RxLazyFragment {


    private int preCount = 0;
    /**
     * Stays false until finishCreateView has started the first load, so setmLmID called before the
     * view exists only stores the id.
     */
    private boolean isInit= false;

    private boolean mIsRefreshing =false;  //防止在刷新的时候调用loadmore方法
    /**
     * Passed to the load-more listener, and used as the full-page size: a load-more reply with
     * fewer items than this means no more pages.
     */
    private static final int PAGE_SIZE =8 ;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener=null;
    /**
     * Wraps mAdapter so that loadMoreView can be shown as a footer below the comments.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter=null;
    private View loadMoreView=null;
    private LiveCommentAdapter mAdapter=null;
    /**
     * Sent as "id" by both loadData and loadMoreData; it is -1 until setmLmID runs.
     */
    private int mLmID=-1;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * This list is what mAdapter is built with. The loaders and startRemove change it in place and
     * then call notifyDataSetChanged, so it is never reassigned.
     */
    private List<CommentList.Comment> newsList = new ArrayList<>();
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Clicks on the delete, like and item controls are reported through these callbacks.
        mAdapter = new LiveCommentAdapter(mRecyclerView,newsList, new LiveCommentAdapter.MyItemClickListener() {

            @Override
            public void onDeleteClick(LiveCommentAdapter.LmTypeItemViewHolder holder,final CommentList.Comment comment) {
                            //弹出小窗,确认是否删除
                            new AlertDialog.Builder(getContext()).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The comment is removed only after the user picks the
                                    // positive button; the negative button does nothing.
                                    startRemove(comment);
                                }
                            }).setNegativeButton("取消",null).show();
            }

            @Override
            public void onItemClick(LiveCommentAdapter.LmTypeItemViewHolder holder ,CommentList.Comment comment) {

                //点赞
                if(MyApplication.getInstance().getCurrentUser()==null){
                    // A user must be logged in to like, because StartCommentZan reads
                    // getCurrentUser().getSid(); guests are sent to the login screen instead.
                    Intent intent=ToastIntentHelper.showToastAndNewIntent("登陆后才能点赞");
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }else if(newsList==null){
                    return ;
                }else{
                    StartCommentZan(holder,comment);
                }
            }

            @Override
            public void onItemClick(final CommentList.Comment comment ) {
                //进入详细界面
                ReplyDialogFragment.newInstance(comment).show(getChildFragmentManager(),"ReplyDialogFragment");
            }
        });
        mHeaderFooterViewAdapter= new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // This listener takes a position and looks it up in newsList, then opens the same reply
        // dialog as the comment-based callback.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                //进入详细界面
                ReplyDialogFragment.newInstance(newsList.get(position)).show(getChildFragmentManager(),"ReplyDialogFragment");
            }
        });

        createHeadView();

        // Must run after mHeaderFooterViewAdapter is created, because the footer is added to it.
        createLoadMoreView();

        // When the scroll listener decides the end is near, the footer is shown and brought to the
        // front before the next page is requested.
        mLoadMoreOnScrollListener= new LoadMoreOnScrollListener(linearLayoutManager, PAGE_SIZE) {
            @Override
            public void onLoadMore() {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.bringToFront();
                loadMoreData();
            }
        };
        mRecyclerView.addOnScrollListener( mLoadMoreOnScrollListener);

        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag blocks touches on the list until finishLoadData clears it. Resetting
                // the count makes paging start again from the first page of the reloaded list.
                mIsRefreshing=true;  // 当前正在刷新
                mLoadMoreOnScrollListener.resetCurrentCount();  //重置加载的最大值
                loadData();
            }
        });

        // isInit is set only after this first load has been started, so later setmLmID calls
        // trigger their own reload.
        showProgressBar();
        loadData();
        isInit=true;
    }
    private void createHeadView() {
    }
    private void createLoadMoreView() {
        //设置加载更多View
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer stays hidden until onLoadMore makes it visible.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 停止recycleView 滚动
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list cannot be scrolled or tapped
                // while a reload is in progress.
                return mIsRefreshing;  //禁止recycleView滚动
            }
        });
    }

    /**
     * 进行评论点赞
     */
    private  void StartCommentZan (final LiveCommentAdapter.LmTypeItemViewHolder holder,final CommentList.Comment comment ){
        // Each request builds new params: a random uuid under "uuid", plus the timestamp and uuid
        // passed to RequestParamSigner with the key names "apitoken" and "time".
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        //随机生成uuid
        String uuid =UuidParamHelper.putRandomUuid(params,"uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);

        params.put("id",comment.getId());
        params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // Chooses between liking and unliking. For example, with isdigg 1 and diggs 5 the request
        // sends type 0; on success the comment becomes isdigg 0 with diggs 4 and shows the zan
        // icon.
        int type  ;
        if(comment.getIsdigg()==1){
            type=0;  //已点过赞，需要取消
        }else{
            type =1;
        }

        params.put("type",type);

        // Local state changes only when the reply has status 1. The branch is chosen from isdigg
        // as it is when the reply arrives.
        RetrofitHelper.getLminfolistAPI().diggcomment(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object baseInfo) throws Exception {
                        if(baseInfo!=null){
                           BaseInfo mBaseInfo =(BaseInfo) baseInfo;
                            if( mBaseInfo.getStatus() ==1){
                                //--改变图标，修改数据
                                if(comment.getIsdigg()==1) {  //去除点赞
                                    ToastHelper.showToastShort("已取消");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs()-1);
                                    //修改图标
                                    Drawable drawable= getContext().getResources().getDrawable(R.drawable.zan);
                                    // setCompoundDrawables draws only within the bounds set here,
                                    // which are half the intrinsic size with the int cast
                                    // truncating. For example, a 41x41 drawable is drawn at 20x20.
                                    drawable.setBounds(0,0,(int)(0.5*drawable.getIntrinsicWidth()),(int)(0.5*drawable.getIntrinsicHeight()));
                                    // The visible row is updated through the holder directly,
                                    // without notifying the adapter.
                                    holder.tv_like_count.setCompoundDrawables(drawable,null,null,null);
                                    holder.tv_like_count.setText(comment.getDiggs()+"");
                                }else {  //发表点赞
                                    ToastHelper.showToastShort("点赞成功");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs()+1);
                                    //修改图标
                                    Drawable drawable= getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0,0,(int)(0.5*drawable.getIntrinsicWidth()),(int)(0.5*drawable.getIntrinsicHeight()));
                                    holder.tv_like_count.setCompoundDrawables(drawable,null,null,null);
                                    holder.tv_like_count.setText(comment.getDiggs()+"");
                                }
                            }else{
                                // For any status other than 1, the server's message is shown and
                                // the comment is left unchanged.
                                ToastHelper.showToastShort(mBaseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //数据获取异常
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //数据获取完成
                    }
                });
    }
    /**
     * 创建一个新的liveCommentFragment的实例，并设置相应的属性
     * @param lmID   新闻的id
     * @return     Fragment
     */
    public static XWMLiveCommentFragment newInstance(int lmID) {
       // The first load starts once the view is created.
       XWMLiveCommentFragment commentFragment=new XWMLiveCommentFragment();
        // isInit is still false here, so no load starts. mIsRefreshing is left true until the
        // first loadData reaches finishLoadData.
        commentFragment.setmLmID(lmID);
        commentFragment.setMulti(true);
        return commentFragment;
    }

    /**
     * 删除该评论数据
     */
    private void startRemove(final CommentList.Comment comment) {
        // Here the signing helper also returns the sid, which is put under "sid", so no separate
        // logged-in check is made.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid =UuidParamHelper.putRandomUuid(params,"uuid");
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);

        params.put("sid",sid);
        params.put("id",comment.getId());

        RetrofitHelper.UpdateuserAPI().deletecomment(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object baseInfo) throws Exception {
                        if(baseInfo!=null){
                            BaseInfo mbase =(BaseInfo) baseInfo;
                            if( mbase.getStatus() ==1){
                                // 成功删除---》改变newList,mAdapter
                                ToastHelper.showToastShort("删除成功");
                                // List.remove(Object) matches with equals and removes only the
                                // first match; nothing changes if the comment is no longer in the
                                // list.
                                newsList.remove(comment);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                ToastHelper.showToastShort(mbase.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //数据获取异常
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //数据获取完成
                    }
                });


    }
    /**
     * Appends the next page after the last loaded comment. With an empty newsList no request is
     * sent.
     */
    public void loadMoreData() {
        //保证有可加载的数据
        if(newsList.size()>0){
            showProgressBar();
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            String     uuid =UuidParamHelper.putRandomUuid(params,"uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
            params.put("id",mLmID);
            // The id of the last shown comment is sent as "plid" so that the server returns the
            // page after it.
            CommentList.Comment comment = newsList.get(newsList.size()-1);
            params.put("plid",comment.getId());

            // The sid is added only for a logged-in user, so guests can still page through
            // comments.
            if(MyApplication.getInstance().getCurrentUser()!=null){
                SidParamHelper.putSid(params,"sid");
            }
            RetrofitHelper.getXWMAPI().getnewscommentmore(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object commentList) throws Exception {
                            if(commentList !=null){
                                CommentList  comment =(CommentList) commentList;
                                if(comment.getStatus()==1){
                                    //返回不满数量，，，，移除recycleView的底部布局
                                    if(comment.getData().size()<PAGE_SIZE){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    // Items are appended even when the page is short, so the last
                                    // partial page is still shown.
                                    newsList.addAll(comment.getData());
                                }

                            }
                            // This runs even for a null reply or a non-1 status, so the footer and
                            // progress view are always hidden again.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //数据获取异常
                            loadMoreView.setVisibility(View.GONE);
                            // On a failed request no items are added, and mIsRefreshing is not
                            // changed here.
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            //数据获取完成
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }

    }
    /**
     * Ends a full reload in order: it stops the swipe spinner, restores the footer if a short page
     * removed it, refreshes the wrapper, hides progress and clears mIsRefreshing so the list
     * accepts touches again.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // 没有footer时重新添加加载更多View
        if(mHeaderFooterViewAdapter.getFooterViews().size()==0) {
            if(loadMoreView!=null)  mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // The wrapper is notified rather than mAdapter, so that footer positions are recomputed
        // along with the comment rows.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing =false;
    }
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();

    }
    @Override
    public void hideProgressBar() {
        // mProgress is null before binding and after unbind, so the view calls are skipped then.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }

    }

    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void loadData() {
        // Builds the same signed params as the other requests. The non-null result of
        // putValueAndGetCurrentUser, called with mLmID and the key "id", decides whether "sid" is
        // added.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String     uuid =UuidParamHelper.putRandomUuid(params,"uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);

        //指定ID
        if(UserInfoStore.putValueAndGetCurrentUser(mLmID, params, "id")!=null){
            // 说明存在账号。。。携带账号
            SidParamHelper.putSid(params,"sid");
        }
        // A reply with status 1 replaces the whole list. Any other status clears it. A null reply
        // leaves it as it was. The error path also ends in finishLoadData, so the refresh state is
        // always reset.
        RetrofitHelper.getXWMAPI().getnewscomment(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object comment) throws Exception {
                        if(comment !=null){
                            CommentList  commentList =(CommentList) comment;
                            if(commentList.getStatus()==1){
                                newsList.clear(); //清空数据
                                newsList.addAll(commentList.getData());
                            }else{
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //数据获取异常
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //数据获取完成
                    }
                });

    }



    /**
     * Setting the id on a shown fragment also marks a refresh and reloads at once. The load-more
     * count is reset only if the listener already exists.
     */
    public void setmLmID(int mlmID){
        mLmID=mlmID;
        // finishLoadData, reached at the end of loadData, is what clears this flag again.
        mIsRefreshing=true;  // 当前正在刷新
        if (isInit) loadData();
        if(mLoadMoreOnScrollListener!=null){
            // 重新从第一个开始加载
            mLoadMoreOnScrollListener.resetCurrentCount();
        }
    }

}
