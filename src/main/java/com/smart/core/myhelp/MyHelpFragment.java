/*
 * Shows a paged list of help requests in a RecyclerView, with a load-more footer, pull-to-refresh
 * and an upload button. finishCreateView wires the adapter and listeners and calls lazyLoad.
 * loadData replaces mlist with the first page and loadMoreData appends the page after the last
 * item's id; each then calls finishLoadData or finishLoadMoreData to notify the
 * HeaderFooterViewAdapter and hide the progress view. Every request carries a timestamp, a random
 * "uuid", an "apitoken" signature, the filter entries, and "sid" when a user is logged in. The
 * listener classes of this package reach the private state through the static accessors.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UploadImgActivity;
import com.smart.chuzhou.activity.UploadVodActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyHelpFragment extends RxLazyFragment{
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.myhelp_upload)
    public ImageView myhelp_upload;
    /**
     * A load-more response with fewer items than this is taken as the last page, so the footer is
     * hidden and removed.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;

    /**
     * Becomes true after lazyLoad's first request; with hasLoaded and userVisible it makes later
     * lazyLoad calls only refresh the adapter.
     */
    private boolean isInit = false;
    /**
     * True while a pull-to-refresh runs; the touch listener returns it, which consumes touches so
     * the list can't be scrolled until finishLoadData clears it.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row inflated by createLoadMoreView; MyHelpLoadMoreListener shows it and each
     * load-more response hides it again.
     */
    private View  loadMoreView = null;
    private MyHelpAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener=null;
    /**
     * The adapter is built on this same list instance, so the code clears and refills it rather
     * than reassigning it; every change is followed by notifyDataSetChanged in finishLoadData or
     * finishLoadMoreData.
     */
    private List<ProblemList.ProblemInfo> mlist = new ArrayList<>();
    /**
     * When true, lazyLoad requests only once hasLoaded and userVisible are both set; when false,
     * every lazyLoad call requests.
     */
    private boolean islazyload=true;
    /**
     * Extra list parameters of the host (e.g. a class id, or the user's own or followed requests),
     * sent with every list request.
     */
    private HashMap<String,Object> filter = new HashMap<>();

    /**
     * Entries persist for every later request and a repeated key replaces the old value; they are
     * put after "apitoken" and "time", so a filter key with one of those names would replace it.
     */
    public void setFilter(String key, Object value) {
        filter.put(key, value);
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * The lazy flag is set before the view exists, so the first lazyLoad from finishCreateView
     * already obeys it.
     */
    public static MyHelpFragment newInstance(boolean islazyload){
        MyHelpFragment myHelpFragment = new MyHelpFragment();
        myHelpFragment.setMulti(true);
        myHelpFragment.setIslazyload(islazyload);
        return myHelpFragment;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.myhelp_fragment_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemViewCacheSize(6);
        mAdapter = new MyHelpAdapter(mRecyclerView, mlist,new MyHelpFragmentClickListener(this));
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        mAdapter.setOnItemClickListener(new MyHelpItemClickListener(this));
        createLoadMoreView();

        // Installs the touch listener that blocks scrolling while mIsRefreshing is true.
        SetRecycleNoScroll();
        mLoadMoreOnScrollListener=new MyHelpLoadMoreListener(this,layoutManager);
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new MyHelpRefreshListener(this));
        // Marks the view as ready; in lazy mode the load still waits for userVisible.
        hasLoaded = true;
        lazyLoad();

        myhelp_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploading needs a current user whose getIsmobilerz() is 1; otherwise a toast
                // explains what to do first, such as logging in or binding a phone.
                if (MyApplication.getInstance().getCurrentUser()!=null){
                    if (MyApplication.getInstance().getCurrentUser().getIsmobilerz()==1){

                        UploadTypeDialog dialog = new UploadTypeDialog(
                                new UploadTypeDialog.ClickListener() {
                                    @Override
                                    public void ClickType(int type) {
                                        // Type 1 opens the image upload screen and type 2 the
                                        // video upload screen, both with "send_string" set to
                                        // "help"; any other value does nothing.
                                        switch (type){
                                            case 1:{
                                                Intent intent = new Intent();
                                                intent.setClass(getContext(), UploadImgActivity.class);
                                                intent.putExtra("send_string", "help");
                                                startActivity(intent);
                                                break;
                                            }

                                            case 2:{

                                                Intent intent = new Intent();
                                                intent.setClass(getContext(), UploadVodActivity.class);
                                                intent.putExtra("send_string", "help");
                                                startActivity(intent);
                                                break;
                                            }
                                        }

                                    }
                                },true
                                );
                        dialog.show(getChildFragmentManager(), "upload");

                    }else {
                        ToastHelper.showToastLong("请到 我的—>个人信息—>绑定手机 后才能发布问政");
                    }
                }else {
                    ToastHelper.showToastShort("登录后才能发布问政");
                }
            }
        });
    }

    /**
     * Requests the first page and replaces mlist. "apitoken" is computed by StringUtil.md5 from
     * new StringBuilder(timeStamp) with the app's api token appended, plus the random value stored under
     * "uuid". "time" must carry the same timestamp.
     */
    @Override
    public void loadData() {
        String timeStamp =  DateUtil.getTempDate();
        HashMap<String,Object> map = new HashMap<>();
        String random = UuidParamHelper.putRandomUuid(map, "uuid");
        map.put("apitoken", StringUtil.md5(new StringBuilder(timeStamp).append(MyApplication.getInstance().getApitoken()).toString(),random));
        map.put("time",timeStamp);
        // Filter entries go in after the signing fields; "sid" is added only for a logged-in user.
        map.putAll(filter);
        if (MyApplication.getInstance().getCurrentUser()!=null){
            SidParamHelper.putSid(map,"sid");
        }
        RetrofitHelper.getMyHelpAPI().gethelpinfolist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // A null response leaves mlist untouched. A status other than 1, or null
                        // data, clears it so the list shows empty.
                        if(s != null){
                            ProblemList problemList = (ProblemList)s;
                            if (problemList.getStatus() == 1 && problemList.getData() != null) {
                                // Clear and addAll act on the list the adapter holds, so the
                                // adapter sees the new rows once notified.
                                getProblemList(MyHelpFragment.this).clear();
                                getProblemList(MyHelpFragment.this).addAll(problemList.getData());
                            } else {
                                getProblemList(MyHelpFragment.this).clear();
                            }
                        }
                        // Both the success and the error callback end here, so the spinner and
                        // progress view stop and mIsRefreshing resets on either outcome; the
                        // completion action is empty.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
    /**
     * Fetches the page after the last loaded item, sending that item's id as "id". Nothing happens
     * when mlist is empty. Example: with 8 items loaded, item 8's id is sent; a reply of 5 items
     * is appended and, since 5 < 8, the footer is removed.
     */
    public void loadMoreData() {
        if (mlist.size() > 0) {
            showProgressBar();
            String timeStamp =  DateUtil.getTempDate();
            HashMap<String,Object> map = new HashMap<>();
            String random = UuidParamHelper.putRandomUuid(map, "uuid");
            // Signs through RequestParamSigner, passing the same timestamp, random value and key
            // names ("apitoken", "time") that loadData fills inline.
            RequestParamSigner.signAndPutParams(new StringBuilder(timeStamp),random, map, "apitoken", "time", timeStamp);
            ProblemList.ProblemInfo mItem = mlist.get(mlist.size() - 1);
            map.put("id",mItem.getId());
            map.putAll(filter);
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SidParamHelper.putSid(map,"sid");
            }

            RetrofitHelper.getMyHelpAPI().gethelpinfomore(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object s) throws Exception {
                            if(s != null) {
                                ProblemList problemList = (ProblemList)s;
                                if (problemList.getStatus() == 1) {
                                    // Status 1 with null data is treated as no further pages. The
                                    // footer comes back only when finishLoadData finds no footer
                                    // views, which happens after the next first-page load.
                                    if (problemList.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (problemList.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        getProblemList(MyHelpFragment.this).addAll(problemList.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error only the footer and progress view are hidden; mlist and the
                            // footer registration stay as they were.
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
     * Toggles the follow state of one item. It sends "type" 0 when the item is followed (unfollow)
     * and 1 otherwise. On status 1 it updates the model and the given holder's views directly,
     * without notifying the adapter. Example: follows 5 and isfollow 1 sends type 0; on success
     * isfollow becomes 0 and follows 4, and the text reads "4人关注".
     */
    private void StartCare(final BaseRecyclerViewAdapter.BaseViewHolder holder, final ProblemList.ProblemInfo problem){
        String timeStamp =  DateUtil.getTempDate();
        HashMap<String,Object> map = new HashMap<>();
        String random = UuidParamHelper.putRandomUuid(map, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(timeStamp),random, map, "apitoken", "time", timeStamp);
        map.put("id",problem.getId());
        // getCurrentUser() is dereferenced without a check; onItemCareClick calls this only when a
        // user is logged in.
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type",problem.getIsfollow()==1?0:1);
        RetrofitHelper.getMyHelpAPI().followhelp(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        if(s != null) {
                            BaseInfo baseInfo = (BaseInfo)s;
                            if (baseInfo.getStatus() == 1) {
                                if (problem.getIsfollow()==1){
                                    ToastHelper.showToastShort("已取消");
                                    problem.setIsfollow(0);
                                    problem.setFollows(problem.getFollows()-1);
                                    // Only the two known holder types get their views updated; for
                                    // any other holder only the model changes.
                                    if (holder instanceof MyHelpAdapter.MyHelpItemViewHolder){
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setText(problem.getFollows()+"人关注");
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setBackground(null);
                                         ((MyHelpAdapter.MyHelpItemViewHolder)holder).myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                        ((MyHelpAdapter.MyHelpItemViewHolder)holder).myhelp_follow.setVisibility(View.VISIBLE);
                                    }
                                    if (holder instanceof MyHelpAdapter.MyHelpVodViewHolder){
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).follows.setText(problem.getFollows()+"人关注");
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).follows.setTextColor(Color.parseColor("#b0b0b0"));
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).follows.setBackground(null);
                                        ((MyHelpAdapter.MyHelpVodViewHolder)holder).followButton.setBackgroundResource(R.drawable.myhelp_follow);
                                        ((MyHelpAdapter.MyHelpVodViewHolder)holder).followButton.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    ToastHelper.showToastShort("关注成功");
                                    problem.setIsfollow(1);
                                    problem.setFollows(problem.getFollows()+1);
                                    if (holder instanceof MyHelpAdapter.MyHelpItemViewHolder){
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setText("已关注");
                                        ((MyHelpAdapter.MyHelpItemViewHolder)holder).myhelp_follow.setVisibility(View.GONE);
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setBackground(getResources().getDrawable(R.drawable.border_care));
                                    }
                                    if (holder instanceof MyHelpAdapter.MyHelpVodViewHolder){
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).follows.setText("已关注");
                                        ((MyHelpAdapter.MyHelpVodViewHolder)holder).followButton.setVisibility(View.GONE);
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).follows.setTextColor(getResources().getColor(R.color.red));
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).follows.setBackground(getResources().getDrawable(R.drawable.border_care));
                                    }
                                }

                            } else {
                                // A status other than 1 shows the server message and leaves the
                                // model unchanged.
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }
    /**
     * Ends a first-page load: stops the swipe spinner, re-adds the footer if a last-page load-more
     * removed it, notifies the adapter, hides the progress view and clears mIsRefreshing so
     * touches scroll again.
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
     * Ends a load-more: the notify shows the appended rows, then the footer and progress view are
     * hidden.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    private void SetRecycleNoScroll(){
        // Returning true consumes the event, so the RecyclerView ignores touches while
        // mIsRefreshing is set.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //mIsRefreshing为ture时 recyclerView禁止滑动
                return mIsRefreshing;
            }
        });
    }
    private void createLoadMoreView() {
        // Inflated against the RecyclerView without attaching, so it gets the right layout params
        // and the adapter can own it as a footer; it stays hidden until onLoadMore shows it.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    // Static accessors used by the listener classes of this package
    public static View getLoadMoreView(MyHelpFragment fragment) {
        return fragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(MyHelpFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static void startCareFor(MyHelpFragment fragment, BaseRecyclerViewAdapter.BaseViewHolder holder,
            ProblemList.ProblemInfo problem) {
        fragment.StartCare(holder, problem);
    }

    public static boolean isRefreshing(MyHelpFragment fragment) {
        return fragment.mIsRefreshing;
    }

    /**
     * Returns the value passed in, not the previous state.
     */
    public static boolean setRefreshing(MyHelpFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(MyHelpFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static List<ProblemList.ProblemInfo> getProblemList(MyHelpFragment fragment) {
        return fragment.mlist;
    }

    @Override
    public void lazyLoad() {
        if (islazyload){
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgressBar();
        loadData();
        // Clearing hasLoaded and setting isInit stops repeat requests; finishCreateView sets
        // hasLoaded again when the view is rebuilt.
        this.hasLoaded = false;
        this.isInit = true;
    }

    public void showProgressBar() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    public void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }


}
