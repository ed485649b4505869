/*
 * Fetches a list from getmultilist and shows it in a RecyclerView, whose adapter is wrapped in a
 * HeaderFooterViewAdapter, with pull-to-refresh. finishCreateView sets up the list, shows the
 * spinner and starts the first load; a pull calls loadData again. Success and failure both end in
 * finishLoadData, which stops the refresh indicator, notifies the wrapper, hides the spinner and
 * clears mIsRefreshing.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.BianMingAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 便民服务Fragment
 */
public class BianMingFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    private BianMingAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * BianMingAdapter holds this same list object, so results are applied with clear and addAll
     * rather than by assigning a new list.
     */
    private List<BianMingData.BianMingInfo> newsList = new ArrayList<>();
    private boolean isInit = false;
    /**
     * Read by the touch listener: while true, touches on the list are consumed.
     */
    private boolean mIsRefreshing = false;

    public static BianMingFragment newInstance() {
        BianMingFragment fragment = new BianMingFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BianMingAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
            }
        });
        // The wrapper is what the RecyclerView displays, so change notifications go to it at 686,
        // not to mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request starts so scrolling stays blocked until finishLoadData
                // resets it.
                mIsRefreshing = true;
                loadData();
            }
        });
        showProgressBar();
        loadData();
        isInit = true;
    }

    // Blocks touch scrolling while a refresh is running
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes the event, so the list ignores drags while a load
                    // runs.
                    return mIsRefreshing;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bianmingfragmnet_layout;
    }


    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> object = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(object, "uuid");
        String md5 = time + MyApplication.getInstance().getApitoken();
        md5 = StringUtil.md5(md5, uuid);
        object.put("apitoken", md5);
        object.put("time", time);
        // Signed the same way as the other requests: a hash of time plus apitoken, keyed with the
        // random uuid, sent with uuid and time.
        RetrofitHelper.getIndexAPI().getmultilist(object)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object result) {
                        if (result != null) {
                            BianMingData data = (BianMingData) result;
                            // The list is replaced only when status is 1; any other status keeps
                            // the current items on screen.
                            if (data.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(data.getData());
                            }
                        }
                        finishLoadData();
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throWable) {
                        // Failure still goes through finishLoadData to stop the refresh state,
                        // then the base class shows its load-failed view.
                        finishLoadData();
                        showLoadFail();
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    private void createHeadView() {
    }

    public void finishLoadData() {
        // The layout may already be unbound when a late response arrives, hence the null check.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Re-enables touch scrolling once the load has ended, whether it succeeded or failed.
        mIsRefreshing = false;
    }

    public void showProgressBar() {
        // Null when the view is not bound, in which case this does nothing.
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
