/*
 * Shows the user's list of consultations and refreshes it on pull-down. initViews wires the back
 * button and title, builds the RecyclerView, sets up swipe refresh, and then calls loadData.
 * loadData sends a signed request off the main thread and replaces the contents of newsList, which
 * the adapter reads directly. It then calls finishLoadData, which stops the spinner, notifies the
 * adapter and clears mIsRefreshing. While that flag is set, touches on the list are consumed.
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
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.consult.consultbean.MyConsultListBean;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyConsultActivity extends RxBaseActivity{
    private static final int PAGE_SIZE = 8;
    public static View getLoadMoreView(MyConsultActivity myConsultActivity) {
        throw null;
    }

    /**
     * The static accessors give the anonymous listeners below access to private state through a
     * MyConsultActivity reference.
     */
    public static List getNewsList(MyConsultActivity myConsultActivity) {
        return myConsultActivity.newsList;
    }

    public static boolean isRefreshing(MyConsultActivity myConsultActivity) {
        return myConsultActivity.mIsRefreshing;
    }

    /**
     * Returns the value it was given, so a caller can set the flag and test it in one expression.
     */
    public static boolean setRefreshing(MyConsultActivity myConsultActivity, boolean refreshing) {
        myConsultActivity.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(MyConsultActivity myConsultActivity) {
        return myConsultActivity.mLoadMoreOnScrollListener;
    }

    // Consumes touch events on the list while a refresh is running
    private void SetRecycleNoScroll()
    {
        this.mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The flag is read on every touch, so blocking starts and stops as soon as
                // mIsRefreshing changes.
                return MyConsultActivity.isRefreshing(MyConsultActivity.this);
            }
        });
    }
    @BindView(R.id.back)
    public View back;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private MyConsultListAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private int preCount = 0;

    private boolean isInit = false;
    private View loadMoreView = null;
    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    private boolean islazyload = true;

    private boolean mIsRefreshing = false;
    private int classid = 0;
    private String keyword = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_consult;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       // The title literal is set here in code instead of in the layout.
       titleview.setText("我的咨询");
        initRecyclerView();
        initRefreshLayout();

        loadData();

    }

    /**
     * newsList is the same instance handed to MyConsultListAdapter. It is cleared and refilled in
     * place and never reassigned, so the adapter keeps seeing it.
     */
    private List<MyConsultListBean.MyConsultList> newsList = new ArrayList<>();

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    @Override
    public void loadData() {
        // The same requestTime is passed to the signer twice: once as the StringBuilder and once
        // as the value for the "time" key.
        String requestTime = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>(); //基础参数map
        // params is passed to the helper with the key "uuid", and the string it returns goes on to
        // the signer.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // sid is added last, after the uuid step, so the signer receives the params map as it
        // stands at that point.
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(requestTime), uuid, params, "apitoken", "time", requestTime));
        // bindToLifecycle ties the subscription to the activity's lifecycle, and the request runs
        // on the io scheduler. Results are delivered on the main thread because they touch views.
        RetrofitHelper.getConsultApIService().getmyconsult(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                       @Override
                       public void accept(Object object){
                           if (object != null) {
                               MyConsultListBean items = (MyConsultListBean) object;
                               // Only status 1 changes the list. Any other status, or a null
                               // response, leaves the previous items in place. For example, status
                               // 1 with null data empties the list, but status 0 keeps the old
                               // rows.
                               if (items.getStatus() == 1) {
                                   if (items.getData() != null) {
                                       getNewsList(MyConsultActivity.this).clear();
                                       if (items.getData() != null) {
                                           getNewsList(MyConsultActivity.this).addAll(items.getData());
                                       }
                                   } else {
                                       getNewsList(MyConsultActivity.this).clear();
                                   }


                               }
                           }


                           // Success and error both end the same way, so the spinner and
                           // mIsRefreshing are reset even when the request fails.
                           hideProgressBar();
                           finishLoadData();
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) {
                           hideProgressBar();
                           finishLoadData();
                       }
                   }, new Action() {
                        // Completion needs no work, because the result consumer has already
                        // finished the load.
                        @Override
                        public void run() {
                        }
                    });
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets newsList by reference, so changes made in loadData appear after
        // notifyDataSetChanged.
        mAdapter = new MyConsultListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                Intent i = new Intent();
                i.putExtra("id", ((MyConsultListBean.MyConsultList) getNewsList(MyConsultActivity.this).get(position)).getId());
                // Type 0 opens ConsultDetailActivity and any other type opens
                // ConsultPersonDetailActivity. Both screens receive the item's id under the "id"
                // extra.
                if (((MyConsultListBean.MyConsultList) getNewsList(MyConsultActivity.this).get(position)).getType() == 0) {
                    i.setClass(MyConsultActivity.this, ConsultDetailActivity.class);
                } else {
                    i.setClass(MyConsultActivity.this, ConsultPersonDetailActivity.class);
                }


                startActivity(i);

            }
        });
        // The RecyclerView observes the wrapper rather than mAdapter, so data-change notifications
        // must go through mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {

            // onLoadMore is empty, so reaching the end of the list requests nothing. The listener
            // still matters because refresh calls resetCurrentCount on it.
            @Override
            public void onLoadMore() {

            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    private void createLoadMoreView() {
        // The view is inflated with attachToRoot false because the adapter, not the RecyclerView,
        // adds it as a footer. It starts out hidden.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        loadMoreView.setVisibility(View.GONE);
    }
    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loadData, so list touches stay blocked until
                // finishLoadData clears it.
                setRefreshing(MyConsultActivity.this, true);
                loadData();
                // The listener is created in initRecyclerView, which initViews calls before
                // initRefreshLayout. The null check covers any other order.
                if (getLoadMoreOnScrollListener(MyConsultActivity.this) != null) {
                    getLoadMoreOnScrollListener(MyConsultActivity.this).resetCurrentCount();
                }
            }
        });
    }
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    @Override
    public void finishLoadData() {
        // mRefreshLayout is null after the bindings are cleared, so this check keeps a late result
        // from failing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The footer is re-attached only when none is present and createLoadMoreView has produced
        // a view, so repeated loads don't stack footers.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag last re-enables list touches once the UI has been updated.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        // The back button gets a new listener here, which replaces the one set in initViews with
        // the same behavior.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        // loadMoreView is null until createLoadMoreView has run, so that must happen before this
        // is called.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }
    public void hideProgressBar() {
        // mProgress may be null once the bindings are cleared. Stopping the spin as well as hiding
        // it keeps the view from animating while it is gone.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
}
