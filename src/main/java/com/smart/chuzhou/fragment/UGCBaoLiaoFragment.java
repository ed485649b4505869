/*
 * Shows a pull-to-refresh, scroll-to-load list of posts from an upload service, with image and
 * video attachments and a button for creating a new post. finishCreateView wires the RecyclerView
 * through a header/footer wrapper, a load-more scroll listener and a refresh listener, then calls
 * lazyLoad, which fetches the first page through loadData. Scrolling to the end calls loadMoreData
 * to append the next page. Both loaders change newsList in place and end in finishLoadData or
 * finishLoadMoreData, which redraw the wrapper adapter and reset the progress and refresh state.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.UploadAllActivity;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.adapter.section.MyBaoliaoAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on RxLazyFragment for the hasLoaded and userVisible flags read in lazyLoad, and for
 * bindToLifecycle, which ties each request to the fragment's lifecycle.
 */
public class UGCBaoLiaoFragment extends RxLazyFragment{

    /**
     * Filled in by UGCBaoLiaoFragment_ViewBinding; all four bound views are null before binding
     * and after unbind.
     */
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;

    private int preCount = 0;

    private static final int PAGE_SIZE = 8;
    /**
     * Set once the first page has been requested, so later lazyLoad calls take the finishLoadData
     * branch instead of fetching again.
     */
    private boolean isInit = false;//用于延时加载

    //是否处于下拉刷新
    private boolean mIsRefreshing = false;

    /**
     * Footer row shown while a next page loads; loadMoreData detaches it from the wrapper when a
     * short page arrives, and finishLoadData puts it back.
     */
    private View loadMoreView = null;

    private MyBaoliaoAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Handed to MyBaoliaoAdapter in finishCreateView; loadData replaces its contents and
     * loadMoreData appends, in place, each followed by a notify on the wrapper adapter.
     */
    private List<MyBaoliao.Baoliao> newsList = new ArrayList<>();

    /**
     * When false, every lazyLoad call fetches the first page regardless of visibility.
     */
    private boolean islazyload = true;

    /**
     * newInstance(false) makes the fragment fetch as soon as its view is created instead of
     * waiting until it is visible.
     */
    public static UGCBaoLiaoFragment newInstance(boolean islazyload) {
        UGCBaoLiaoFragment fragment = new UGCBaoLiaoFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // postion indexes the item's attachment list: an "img" entry opens the picture viewer, a
        // "video" entry with a non-empty path plays in a full-screen dialog, an empty video path
        // shows a toast, and other file types do nothing.
        mAdapter = new MyBaoliaoAdapter(mRecyclerView, newsList,new MyBaoliaoAdapter.MyHelpClickListener() {
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, MyBaoliao.Baoliao item, int postion) {
                if(item.getAttachlist().get(postion).getFiletype().equals("img")){
                    // Paths are collected in attachment order, so the start index postion points
                    // at the tapped entry inside the viewer.
                    ArrayList<String> urllists = new ArrayList<String>();
                    for(int i=0;i<item.getAttachlist().size();i++){
                        urllists.add(item.getAttachlist().get(i).getFilepath());
                    }
                    ScanPictureActivity.startActivity(getContext(),urllists,postion);
                }
                else if(item.getAttachlist().get(postion).getFiletype().equals("video")){
                    if (!StringUtil.isEmpty(item.getAttachlist().get(postion).getFilepath())) {
                        DialogFragment fragment = PlayVideoDialogFragment.newInstance(item.getAttachlist().get(postion).getFilepath());
                        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
                        fragment.show(getChildFragmentManager(), "PlayVideoDialogFragment");
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
            }
        });
        // Wrapping lets the load-more view be added and removed as a footer without touching the
        // item adapter; all later notifies go to this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();

        createLoadMoreView();
        // Fires when scrolling reaches the end; loadMoreData runs first and the footer is made
        // visible after it, then finishLoadMoreData or the error path hides it.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        // While mIsRefreshing is true the list swallows touches, so the user cannot scroll a list
        // whose contents are about to be replaced.
        SetRecycleNoScroll();//刷新不能用手指上下滑动recycleview

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so the touch block is active until finishLoadData clears it.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });

        // hasLoaded is set here so the lazyLoad call below can fetch as soon as the fragment is
        // also visible.
        hasLoaded = true;
        lazyLoad();

        circle_upload.setVisibility(View.VISIBLE);
        // Posting needs a signed-in user: with no current user a toast is shown and the login
        // screen opens instead of the upload screen.
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                if(MyApplication.getInstance().getCurrentUser()==null) {
                    ToastHelper.showToastShort("登录后才能发布内容");
                    intent.setClass(getActivity(), UserLoginActivity.class);
                }
                else{
                    intent.setClass(getActivity(), UploadAllActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the RecyclerView does not scroll; false
                // lets normal handling proceed.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflated with attachToRoot false so the wrapper adapter holds it as a footer; it stays
        // hidden until onLoadMore shows it.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // The same tempDate feeds both the apitoken hash input and the time parameter, so a single
        // call supplies both.
        String tempDate=DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // putRandomUuid stores a fresh uuid in params under "uuid" and returns it; that value is
        // also passed to the md5 call below.
        String uuid=UuidParamHelper.putRandomUuid(params,"uuid");
        String token_data=new StringBuilder(tempDate).append(MyApplication.getInstance().getApitoken()).toString();
        // apitoken is StringUtil.md5 over tempDate followed by the app's api token, with the
        // request's uuid as second argument.
        token_data=StringUtil.md5(token_data,uuid);
        params.put("apitoken",token_data);
        params.put("time",tempDate);
        // The base address comes from StringUtil.checkUrl with the stored remote list; results are
        // delivered on the main thread.
        RetrofitHelper.MMPUploadAPI(StringUtil.checkUrl("http://upload.example:9090",
                PreferencesHelper.getInstance().getRmtlist()))
                .all_ugc(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Status 1 replaces the list with the returned page, any other status
                        // empties it, and a null result leaves it unchanged; success and error
                        // both end in finishLoadData, so the spinner and touch block are cleared
                        // either way.
                        if(o!=null) {
                            MyBaoliao reslut = (MyBaoliao) o;
                            if (reslut.getStatus() ==1 ) {
                                newsList.clear();
                                newsList.addAll(reslut.getList());
                            }
                            else {
                                newsList.clear();
                            }
                        }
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

    public void loadMoreData() {
        // Runs only when at least one item is loaded, because the request is built from the id of
        // the last item in newsList.
        if (newsList.size() > 0) {
            showProgressBar();
            String tempDate=DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            String uuid=UuidParamHelper.putRandomUuid(params,"uuid");
            // The "id" value is the builder returned by SignBuilderHelper.signAndReturnBuilder,
            // which is also given params, the apitoken and time keys and tempDate, with the last
            // item's id appended.
            params.put("id", SignBuilderHelper.signAndReturnBuilder(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate)
                    .append(newsList.get(newsList.size() - 1).getId()).append("").toString());
            RetrofitHelper.MMPUploadAPI(StringUtil.checkUrl("http://upload.example:9090",
                    PreferencesHelper.getInstance().getRmtlist()))
                    .all_ugc(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o!= null) {
                                MyBaoliao reslut = (MyBaoliao) o;
                                if (reslut.getStatus()==1 ) {
                                   // A page with fewer than 8 entries is treated as the end: for
                                   // example, 5 returned items hide and remove the footer, and
                                   // finishLoadData re-adds it on the next refresh.
                                   if(reslut.getList().size()<8) {
                                       loadMoreView.setVisibility(View.GONE);
                                       mHeaderFooterViewAdapter.removeFootView();
                                   }
                                    newsList.addAll(reslut.getList());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the footer and progress are hidden, but the list is left as
                            // it was and not redrawn.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // The completion action repeats this cleanup, so the footer and
                            // progress end hidden after a normal finish.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * Shared end step of loadData and lazyLoad: it stops the swipe spinner, restores the footer if
     * loadMoreData removed it, redraws, hides progress and releases the touch block.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // After a short last page the footer list is empty; checking for zero footers keeps
        // loadMoreView from being added twice.
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0){
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }


    /**
     * Called only after a response arrives; the whole wrapper is redrawn rather than just the
     * appended range.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public void showProgressBar() {
        // The null check covers calls made before binding or after unbind.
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


    @Override
    public void lazyLoad() {
        // Fetches when lazy loading is off, or on the first call where the view exists and the
        // fragment is visible, then clears hasLoaded and sets isInit; for example, a lazy fragment
        // created while hidden does nothing until it becomes visible, and later calls with
        // hasLoaded set again only run finishLoadData.
        if (!islazyload||(hasLoaded&&userVisible&&!isInit)) {
            showProgressBar();
            loadData();
            hasLoaded = false;
            isInit = true;
        } else if (hasLoaded && userVisible && isInit) {
            finishLoadData();
        }
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
}
