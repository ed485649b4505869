/*
 * Shows a pull-to-refresh, endlessly scrolling list of recommendations and lets a logged-in user
 * open the upload screen. finishCreateView wires the adapters and listeners, then lazyLoad decides
 * whether to fetch the first page now. loadData replaces circleList with the first page, while
 * loadMoreData appends pages requested by the id of the last item held. circleList is shared by
 * reference with RecommendAdapter, so each load changes that list and then notifies the wrapping
 * HeaderFooterViewAdapter. A footer view tracks paging: it shows while a page loads, is removed
 * once a short or empty page arrives, and is re-added by finishLoadData after a first-page load.
 */
package com.smart.core.recommend;

import android.content.Intent;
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
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.RecommendList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendFragment extends RxLazyFragment {



    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;

    private int preCount = 0;
    /**
     * Set once lazyLoad has requested the first page. After that, lazyLoad does not fetch again.
     */
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData. While it is true, the list's
     * touch listener consumes every touch event.
     */
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    private RecommendAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Backing data for RecommendAdapter. It is cleared and refilled in place rather than replaced,
     * so the adapter keeps seeing the same list object.
     */
    private List<RecommendList.Recommend> circleList = new ArrayList<>();
    /**
     * Page size expected from the more endpoint: a page with fewer items than this is taken as the
     * last one.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * When true, lazyLoad waits until the view exists and the fragment is visible. When false, it
     * loads on every call.
     */
    private boolean islazyload=true;


    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        // The adapter holds circleList itself, so later clear and addAll calls on that list are
        // what it shows after notifyDataSetChanged.
        mAdapter = new RecommendAdapter(mRecyclerView,
                circleList, false, new RecommendAdapter.MyTextClickListener() {
            @Override
            public void onTextClick(int p) {
                Intent intent =new Intent();
                intent.setClass(getContext(), RecommendDetailActivity.class);
                intent.putExtra("send_int",((RecommendList.Recommend) RecommendFragment.getCircleList(RecommendFragment.this).get(p)).getId());
                startActivity(intent);
            }
        });
        // Order matters: the header-footer adapter must exist before createLoadMoreView adds the
        // footer to it. The layout manager given to the load-more listener is the same one the
        // list uses.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                Intent intent =new Intent();
                intent.setClass(getContext(), RecommendDetailActivity.class);
                intent.putExtra("send_int",((RecommendList.Recommend) RecommendFragment.getCircleList(RecommendFragment.this).get(positon)).getId());
                startActivity(intent);
            }
        });
        // Reaching the list end requests the next page and makes the footer visible while it
        // loads.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(
                manager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A refresh reloads the first page and restarts the load-more listener's count alongside
        // it.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();

                if(mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
        // hasLoaded is set before lazyLoad so that, with lazy mode on, visibility is the remaining
        // condition for the first load.
        this.hasLoaded = true;
        lazyLoad();

        circle_upload.setVisibility(View.VISIBLE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uploading requires a current user. Without one, only a short toast is shown.
                if(MyApplication.getInstance().getCurrentUser()!=null)
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), RecommendUploadActivity.class);
                    startActivity(intent);
                }
                else
                {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }

            }
        });
    }

    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // during a pull-to-refresh.
                return mIsRefreshing;
            }
        });
    }

    // this list has no header view
    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // The view is inflated with the list as parent for its layout params but not attached,
        // since the header-footer adapter places it. It starts hidden until a load-more begins.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Builds a fragment with lazy loading on or off, and always calls setMulti(false).
     */
    public static RecommendFragment newInstance(boolean isload) {
        RecommendFragment circleFragment = new RecommendFragment();
        circleFragment.setMulti(false);
        circleFragment.setIslazyload(isload);
        return circleFragment;
    }


    @Override
    public void loadData() {


        // The apitoken parameter is StringUtil.md5 applied to the time string followed by the
        // application's apitoken, together with the random uuid. The same time string is sent
        // alongside it.
        String currentTimeStr = DateUtil.getTempDate();

        HashMap<String, Object> params = new HashMap<>();

        String randomUUID = UuidParamHelper.putRandomUuid(params, "uuid");

        params.put("apitoken",StringUtil.md5(new StringBuilder()
                        .append(currentTimeStr)
                        .append(MyApplication.getInstance().getApitoken()).toString()
                ,randomUUID));
        params.put("time",currentTimeStr);




        RetrofitHelper.getRecommendAPI()
                .getlist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object response) throws Exception {
                                if(response!=null)
                                {
                                    RecommendList temp = (RecommendList)response;
                                    // Only a status of 1 replaces the list, so any other status
                                    // leaves the current items on screen. A null data field with
                                    // status 1 leaves the list empty.
                                    if(temp.getStatus()==1) {


                                        RecommendFragment.getCircleList(RecommendFragment.this).clear();


                                        if (temp.getData() != null)
                                            RecommendFragment.getCircleList(RecommendFragment.this).addAll(
                                                    temp.getData()
                                            );
                                    }
                                }

                                finishLoadData();
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                // On error, the refresh state is cleared as on success, then the
                                // progress is hidden and the inherited load-failure view is shown.
                                finishLoadData();
                                hideProgressBar();
                                showLoadFail();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                                hideProgressBar();
                            }
                        }
                );}


    public void loadMoreData() {
        // Paging needs the last item's id as a cursor, so nothing is requested while the list is
        // empty.
        if(circleList.size() > 0) {
            showProgressBar();



            String currentTimeStr = DateUtil.getTempDate();

            HashMap<String, Object> params = new HashMap<>();

            String randomUUID = UuidParamHelper.putRandomUuid(params, "uuid");

            RequestParamSigner.signAndPutParams(
                    new StringBuilder(currentTimeStr), randomUUID, params, "apitoken", "time", currentTimeStr
            );
            // The id of the last held item is the cursor for the next page, so each page follows
            // on from what is already shown.
            params.put("id",circleList.get(circleList.size()-1).getId());

            RetrofitHelper.getRecommendAPI()
                    .getmore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if(response!=null)
                            {
                                RecommendList temp = (RecommendList) response;

                                if (temp.getStatus() == 1) {
                                    // A null page means no more data, so the footer is hidden and
                                    // removed. finishLoadData re-adds it only after the next
                                    // first-page load.
                                    if (temp.getData() == null) {
                                        RecommendFragment.getLoadMoreView(
                                                RecommendFragment.this).setVisibility(View.GONE
                                        );
                                        RecommendFragment.getHeaderFooterViewAdapter(
                                                RecommendFragment.this).removeFootView();

                                    } else {

                                        // A short page is still appended but treated as the last.
                                        // With PAGE_SIZE 8, a page of 5 items removes the footer,
                                        // while a page of 8 keeps it for another load.
                                        if (temp.getData().size() < PAGE_SIZE) {
                                            RecommendFragment.getLoadMoreView(
                                                    RecommendFragment.this).setVisibility(View.GONE);
                                            RecommendFragment.getHeaderFooterViewAdapter(
                                                    RecommendFragment.this).removeFootView();
                                        }
                                        RecommendFragment.getCircleList(RecommendFragment.this).addAll(
                                                temp.getData()
                                        );
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // Errors hide the footer and progress but do not notify the adapter,
                            // because the list is unchanged.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }
            );
        }
    }

    public void finishLoadData() {

        // if refresh layout is refreshing , set it false.
        if(mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // at first , there is no loadmore view ,so add it
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0
                && loadMoreView != null) {
            // The footer count is zero after loadMoreData removed it at the end of data. Re-adding
            // it here lets paging resume once the first page is reloaded.
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag last re-enables touches on the list only after its data has been
        // redrawn.
        mIsRefreshing = false;

    }

    /**
     * Ends a page load by refreshing the rows, hiding the footer and stopping the progress
     * indicator.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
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

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    @Override
    public void lazyLoad() {

        // lazy mode loads only once the view exists and is visible
        if(islazyload) {
            // With lazy mode on, the load goes ahead only when hasLoaded and userVisible are true
            // and isInit is false. When all three are true, the first page was already requested,
            // so only finishLoadData runs to reset the refresh and progress state.
            if(!hasLoaded || !userVisible || isInit) {
                if(hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgressBar();
        loadData();
        // hasLoaded is cleared after the request, so later calls return early in lazy mode until
        // finishCreateView sets it again.
        this.hasLoaded = false;

        isInit =true;
    }

    /**
     * Static accessors let the separate listener classes in this package reach private state: the
     * footer view, wrapping adapter, refresh flag, scroll listener and item list.
     */
    public static View getLoadMoreView(RecommendFragment socialFragment) {
        return socialFragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(RecommendFragment socialFragment) {
        return socialFragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(RecommendFragment socialFragment) {
        return socialFragment.mIsRefreshing;
    }

    public static boolean setIsRefreshing(RecommendFragment socialFragment,boolean isRefreshing) {
        socialFragment.mIsRefreshing = isRefreshing;
        return socialFragment.mIsRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(RecommendFragment socialFragment) {
        return socialFragment.mLoadMoreOnScrollListener;
    }

    /**
     * Returned as a raw List, so callers cast elements to RecommendList.Recommend.
     */
    public static List getCircleList(RecommendFragment socialFragment){
        return socialFragment.circleList;
    }



}
