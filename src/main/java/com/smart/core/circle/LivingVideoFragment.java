/*
 * Shows a two-column grid of circle items from the circle API, with pull-to-refresh, paging as the
 * list scrolls to its end, detail and share actions per item, and an upload button for logged-in
 * users. loadData fetches the first page and replaces circleList, while loadMoreData asks for the
 * items after the last loaded id and appends them. Both build signed parameter maps, deliver
 * results on the main thread and end in finishLoadData or finishLoadMoreData, which redraw the
 * wrapping header/footer adapter. preCount and mIsRefreshing together keep the scroll listener
 * from starting a second page request while one is running. lmid and isShowAdd are read when the
 * view is created, so newInstance sets them first.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.chuzhou.BuildConfig;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UploadVodActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivingVideoFragment extends RxLazyFragment {

    /**
     * A load-more response with fewer items than this is taken as the last page and removes the
     * loading footer.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;
    private ShareTools myshare;
    /**
     * Item count of the wrapping adapter when the last load-more started; a new one fires only
     * once the count has grown past it, and it is reset to 0 after a refresh or a failed load-more
     * so paging can restart.
     */
    private int preCount = 0;
    /**
     * Set at the end of finishCreateView, so scroll events during setup cannot start a load-more
     * before the first loadData has been issued.
     */
    private boolean isInit = false;
    /**
     * While true, load-more is skipped and touches on the list are consumed. It is set in
     * onLoadMore and cleared in finishLoadData and finishLoadMoreData.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row shown only while a load-more request runs; it may be removed from the wrapper at
     * the last page and is re-added by finishLoadData.
     */
    private View loadMoreView = null;
    private LivingVideoAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Passed to mAdapter; the click handlers index into it by position, and both loaders change it
     * before notifying the wrapper.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();
    /**
     * Search keyword sent as "key" on every list request; empty until seach sets it.
     */
    private String title = "";
    /**
     * Sent as "zoneid" on every list request and as "send_int" to the upload screen.
     */
    private int lmid = 0;
    private Boolean isShowAdd = false;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        myshare = new ShareTools(getContext());
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mAdapter = new LivingVideoAdapter(mRecyclerView, circleList);
        mAdapter.setOnItemClickListener(new LivingVideoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Opens the detail screen with the item's title, time, content, image and id as
                // extras; onImgClick does the same.
                final CircleItem.Circle item = circleList.get(position);
                int id = item.getId();
                Intent intent = new Intent(getActivity(), LivingVideoDetailActivity.class);
                intent.putExtra("circletitle", item.getTitle());
                intent.putExtra("circletime", item.getTime());
                intent.putExtra("circleintro", item.getContent());
                intent.putExtra("circletimg", item.getImg());
                intent.putExtra("circleid", id);
                startActivity(intent);
            }

            @Override
            public void onImgClick(int position) {
                Intent intent = new Intent(getActivity(), LivingVideoDetailActivity.class);
                final CircleItem.Circle item = circleList.get(position);
                intent.putExtra("circletitle", item.getTitle());
                intent.putExtra("circletime", item.getTime());
                intent.putExtra("circleintro", item.getContent());
                intent.putExtra("circletimg", item.getImg());
                intent.putExtra("circleid", item.getId());
                startActivity(intent);
            }

            @Override
            public void onThumbClick(int position) {

            }

            @Override
            public void onShareClick(int position) {
                String url = "";
                final CircleItem.Circle item = circleList.get(position);
                // The shared link is HOST plus the item id, e.g. id 42 gives HOST +
                // "/index/content/details/id/42".
                String url1 = BuildConfig.HOST + "/index/content/details/id/" + item.getId();
                if (item.getUrl().contains("http://")) {
                    url = item.getUrl();
                } else {
                    url = item.getUrl1();
                }
                myshare.showShareDialog(item.getTitle(), url1, item.getImg(), item.getContent(), null, item.getId(), 1);
            }
        });

        // The RecyclerView gets the wrapper, so the scroll listener's counts and the last scroll
        // position come from it rather than from mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(RecyclerView view) {
                // Skips while a request is running or before setup has finished.
                if (mIsRefreshing || !isInit)
                    return;
                // E.g. with a count of 9 and preCount 0, preCount becomes 9 and one request
                // starts; further calls do nothing until the count exceeds 9 or preCount is reset
                // to 0.
                if (preCount < view.getAdapter().getItemCount()) {
                    preCount = view.getAdapter().getItemCount();
                    mIsRefreshing = true;
                    loadMoreData();
                    loadMoreView.setVisibility(View.VISIBLE);
                    // Scrolls to the wrapper's last position so the just-shown footer is in view.
                    mRecyclerView.scrollToPosition(mHeaderFooterViewAdapter.getItemCount() - 1);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Blocks touches on the list while mIsRefreshing is set.
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Scrolls to the top only when there are items to scroll past.
                if (mAdapter.getItemCount() > 0) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                loadData();
            }
        });
        showProgressBar();
        loadData();
        isInit = true;
        // Upload button visibility is fixed here from isShowAdd; later setShowAdd calls do not
        // change it.
        if (isShowAdd) {
            circle_upload.setVisibility(View.VISIBLE);
        } else {
            circle_upload.setVisibility(View.GONE);
        }
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploading needs a logged-in user; otherwise a short toast asks the user to log
                // in first.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    UploadTypeDialog uploadType = new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            // Only type 2 opens UploadVodActivity, passing lmid, 0 and "circle" as
                            // extras; other types do nothing here.
                            if (type == 1) {
                            } else if (type == 2) {
                                //上传
                                Intent intent = new Intent();
                                intent.setClass(getContext(), UploadVodActivity.class);
                                intent.putExtra("send_int", getLmid());
                                intent.putExtra("send_int_string", 0);
                                intent.putExtra("send_string", "circle");
                                getContext().startActivity(intent);
                            }
                        }
                    }, false);
                    uploadType.show(getChildFragmentManager(), "upload");
                } else {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });
    }
    private void SetRecycleNoScroll() {
        // Returning true from onTouch consumes the event, so both taps and drags are ignored while
        // a load is marked running.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //刷新时禁止处理点击事件
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {

    }

    private void createLoadMoreView() {
        // Inflated with the RecyclerView as layout parent but not attached, then added to the
        // wrapper as its footer and hidden until a load-more starts.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Builds a fragment for one lmid with the given upload button visibility; setMulti(false) goes
     * to the base class.
     */
    public static LivingVideoFragment newInstance(int lmid, Boolean IsShowAdd) {
        LivingVideoFragment fragment = new LivingVideoFragment();
        fragment.setMulti(false);
        fragment.setShowAdd(IsShowAdd);
        fragment.setLmid(lmid);
        return fragment;
    }

    public void loadMoreData() {
        // Does nothing on an empty list, since the request needs the last item's id to ask for
        // what follows it.
        if (circleList.size() > 0) {
            showProgressBar();
            String temp = DateUtil.getTempDate();
            HashMap<String, Object> param = new HashMap<String, Object>();
            String uuiddata = UuidParamHelper.putRandomUuid(param, "uuid");
            // The date string seeds the key builder handed to RequestParamSigner together with the
            // uuid and the parameter names "apitoken" and "time".
            final StringBuilder key = new StringBuilder(temp);
            RequestParamSigner.signAndPutParams(key, uuiddata, param, "apitoken", "time", temp);
            param.put("zoneid", lmid);
            param.put("subid", 0);
            param.put("key", title);
            param.put("id", circleList.get(circleList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                // A sid is added only for a logged-in user.
                SidParamHelper.putSid(param, "sid");
            }
            Observable<CircleItem> moreobj = RetrofitHelper.getCircleAPI().getzoneinfolistmore(param);
            // bindToLifecycle ties the subscription to the fragment's lifecycle; the request runs
            // on an io thread and the handlers below run on the main thread, where views may be
            // touched.
            moreobj.compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object result) throws Exception {
                    if (result != null) {
                        CircleItem status = (CircleItem) result;
                        // Only status 1 changes the list; a null result or another status still
                        // reaches finishLoadMoreData, which clears the busy state.
                        if (status.getStatus() == 1) {
                            if (status.getData() == null) {
                                loadMoreView.setVisibility(View.GONE);
                                mHeaderFooterViewAdapter.removeFootView();
                            } else {
                                // A short page, e.g. 5 of 8 items, marks the end: the footer is
                                // hidden and removed, yet the 5 items are still appended.
                                if (status.getData().size() < PAGE_SIZE) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }
                                circleList.addAll(status.getData());
                            }
                        }
                    }
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws Exception {
                    loadMoreView.setVisibility(View.GONE);
                    hideProgressBar();
                    // Resetting preCount lets the next scroll to the end retry, and clearing
                    // mIsRefreshing lets touches and load-more work again.
                    preCount = 0;
                    mIsRefreshing = false;
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    // Runs on normal completion after the success handler.
                    loadMoreView.setVisibility(View.GONE);
                    hideProgressBar();
                }
            });
        }
    }

    public void finishLoadData() {
        // Ends a first-page load: stops the pull-to-refresh spinner, restores the footer if a last
        // page removed it, redraws and clears mIsRefreshing.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            // loadMoreView is null only if createLoadMoreView has not yet run.
            if (loadMoreView != null)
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
        mIsRefreshing = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    public int getLmid() {
        return lmid;
    }

    public Boolean getShowAdd() {
        return isShowAdd;
    }

    @Override
    public void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    public void loadData() {
        String temp = DateUtil.getTempDate();
        HashMap<String, Object> param = new HashMap<String, Object>();
        String uuiddata = UuidParamHelper.putRandomUuid(param, "uuid");
        final StringBuilder key = new StringBuilder(temp);
        RequestParamSigner.signAndPutParams(key, uuiddata, param, "apitoken", "time", temp);
        param.put("zoneid", lmid);
        param.put("subid", 0);
        param.put("key", title);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(param, "sid");
        }
        Observable<CircleItem> obj = null;
        obj = RetrofitHelper.getCircleAPI().getzoneinfolist(param);
        obj.compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                if (result != null) {
                    CircleItem status = (CircleItem) result;
                    if (status.getStatus() == 1) {
                        // Clearing the list and preCount together lets paging restart from the new
                        // first page.
                        circleList.clear();
                        preCount = 0;
                        if (status.getData() != null) {
                            circleList.addAll(status.getData());
                        }
                    }
                }
                // Reached for any result, so the spinners stop even when status is not 1.
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                // On failure the list is left as it was; the spinners stop before showLoadFail is
                // called.
                finishLoadData();
                hideProgressBar();
                showLoadFail();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                hideProgressBar();
            }
        });
    }

    /**
     * Stores the keyword that both loaders send as "key" and reloads the first page.
     */
    public void seach(String key) {
        title = key;
        loadData();
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public void setShowAdd(Boolean showAdd) {
        isShowAdd = showAdd;
    }

    public void showProgressBar() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

}
