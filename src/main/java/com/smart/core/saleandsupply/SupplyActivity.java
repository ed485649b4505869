/*
 * Runs a two-pane supply screen: a left list of categories loaded at start, and a right list of
 * goods for the chosen category with pull-to-refresh and paging on scroll. initViews sets up the
 * adapters and the refresh listener, then calls loadData. When loadData gets categories into
 * mlist, it asks for the goods of category 0 through getRightData. getRightData replaces mgoods
 * and ends in finishLoadData; getRightDataMore appends the page after the last loaded item and
 * ends in finishLoadMoreData. Refresh and load-more both read the left adapter's selected
 * position, and mIsRefreshing blocks touches on the right list until a reload ends.
 */
package com.smart.core.saleandsupply;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.Goodsinfolist;
import com.smart.core.cmsdata.model.v1_2.SaleClassInfo;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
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

public class SupplyActivity extends RxBaseActivity {
    /**
     * A load-more reply shorter than this counts as the last page: with 5 items, 5 < 8, so the
     * footer is hidden and removed.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.main_left_rv)
    public RecyclerView mLeftRvRecyclerView;
    @BindView(R.id.main_right_rv)
    public RecyclerView mRightRvRecyclerView;
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.live_share)
    public ImageView upload;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Categories shared with LeftAdapter, so clearing, refilling and notifying redraws the left
     * list; left positions index into it.
     */
    private List<SaleClassInfo.SaleClass> mlist = new ArrayList<>();
    /**
     * Goods shared with RightAdapter; replaced on refresh or category change, appended on
     * load-more, and indexed by click position.
     */
    private List<Goodsinfolist.Goodsinfo> mgoods = new ArrayList<>();
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    //用来判断是否处于刷新状态
    private boolean mIsRefreshing = false;
    /**
     * Wraps rightAdapter to add the load-more footer, so right-list notifications go through this
     * wrapper.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;//加载更多的View
    /**
     * Returning true consumes every touch while mIsRefreshing is set, so the user cannot scroll,
     * and so cannot start a load-more, while mgoods is being replaced.
     */
    private void SetRecycleNoScroll() {
        mRightRvRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;//当处于刷新状态时禁止RecyclerView滑动
            }
        });

    }
    /**
     * Must run after mHeaderFooterViewAdapter is built; the footer is inflated against the right
     * list without attaching, then stays hidden until onLoadMore shows it.
     */
    private void createLoadMoreView() {
        //初始化LoadingMore View
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRightRvRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //如果没有加载更多的View就添加到Adapter中
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        mIsRefreshing = false;//设置刷新状态为false
    }
    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_supply;
    }
    /**
     * Needs showProgressBar to have run first, because the dialog is created there.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }
    @Override
    public void initRecyclerView() {
        // The left adapter is built first because both the left click handler and onLoadMore read
        // its selected position.
        leftAdapter = new LeftAdapter(mlist);
        mLeftRvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLeftRvRecyclerView.setAdapter(leftAdapter);

        rightAdapter=new RightAdapter(mgoods);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        mRightRvRecyclerView.setLayoutManager(linearLayoutManager);
        // Must exist before createLoadMoreView, which adds its footer to this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(rightAdapter);
        mRightRvRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // 条目点击事件
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent();
                intent.setClass(SupplyActivity.this,SupplyGoodsInfoActivity.class);
                // The position indexes mgoods directly, and the goods id goes to the details
                // screen as "send_int".
                intent.putExtra("send_int", mgoods.get(position).getId());
                startActivity(intent);
            }
        });
        // 左侧的 条目点击事件
        mLeftRvRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The request uses the clicked position directly; the stored selection only
                // matters to later refreshes and load-mores.
                getRightData(position);
                leftAdapter.setSelectPos(position);
                // 选中后，通知适配更新数据
                leftAdapter.notifyDataSetChanged();

            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        createLoadMoreView();
        SetRecycleNoScroll();//刷新时设置recycleview不能滚动
        //创建加载更多监听
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                //执行加载更多 最后一条展示loadmore
                getRightDataMore(leftAdapter.getSelectPos());
                // Shown at once, and hidden again by finishLoadMoreData or by the load-more error
                // handler.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRightRvRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }
    @Override
    public void initRefreshLayout() {
        //设置刷新下拉圈圈的颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        //添加下拉Item的事件监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request and cleared by finishLoadData, which every outcome of
                // getRightData reaches while the selected position is in range.
                mIsRefreshing = true;//设置刷新状态为true
                getRightData(leftAdapter.getSelectPos());//执行刷新
                if (mLoadMoreOnScrollListener != null) {
                    // Resets the listener's count, since the list is about to be replaced rather
                    // than extended.
                    mLoadMoreOnScrollListener.resetCurrentCount();//重置已显示的Item数量
                }
            }
        });

    }

    @Override
    public void initToolBar() {

    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        titleview.setText("供求");
        initRecyclerView();
        initRefreshLayout();
        loadData();
    }
    @Override
    public void loadData() {
        showProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        String md5token = StringUtil.md5(new StringBuilder(time).append(MyApplication.getInstance().getApitoken()).toString(), uuid);
        params.put("apitoken", md5token);
        params.put("time", time);
        RetrofitHelper.getSaleAPI()
                .getclassinfo(params)
                .compose(this.<SaleClassInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SaleClassInfo>() {
                    @Override
                    public void accept(SaleClassInfo saleClassInfo) throws Exception {
                        // Only status 1 with non-null data replaces the categories; any other
                        // reply leaves the left list as it was.
                        if (saleClassInfo.getStatus() == 1 && saleClassInfo.getData() != null) {
                            mlist.clear();
                            mlist.addAll(saleClassInfo.getData());
                            leftAdapter.notifyDataSetChanged();
                            // Loads goods for the first category once the categories exist,
                            // because getRightData needs mlist to be filled.
                            getRightData(0);

                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    @OnClick({R.id.back, R.id.live_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.live_share:
                Intent intent=new Intent();
                // With no current user, the login screen opens instead of the upload screen.
                intent.setClass(this,MyApplication.getInstance().getCurrentUser()==null?UserLoginActivity.class:SupplyUploadActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * The dialog is created once and reused; back can cancel it, but a touch outside cannot.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    private void getRightData(int position) {
        // With no categories there is nothing to fetch, but the reload must still end so the
        // spinner and the touch block are cleared.
        if (mlist.size() == 0) {
            finishLoadData();
            return;
        }
        // A position at or beyond mlist.size() sends no request and leaves the refresh state as it
        // is.
        if (position < mlist.size()) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
            // classid picks the category whose goods are returned.
            params.put("classid", mlist.get(position).getId());
            RetrofitHelper.getSaleAPI()
                    .getinfolist(params)
                    .compose(this.<Goodsinfolist>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Goodsinfolist>() {
                        @Override
                        public void accept(Goodsinfolist goodsinfolist) throws Exception {
                            // Any failed or empty reply also clears mgoods, so the right pane
                            // shows nothing instead of the previous category's goods.
                            if (goodsinfolist.getStatus() == 1 && goodsinfolist.getData() != null) {
                                mgoods.clear();
                                mgoods.addAll(goodsinfolist.getData());
                            }
                            else
                                mgoods.clear();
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
    }

    /**
     * Appends the next page of the given category, using the last loaded goods item as the cursor.
     */
    private void getRightDataMore(int position) {
        if (mlist.size() == 0) {
            return;
        }
        if (position < mlist.size()) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
            params.put("classid", mlist.get(position).getId());
            // pid is the id of the last item in mgoods, so mgoods must hold at least one item when
            // this runs.
            params.put("pid",String.valueOf(mgoods.get(mgoods.size() - 1).getId()));
            RetrofitHelper.getSaleAPI()
                    .getinfolistmore(params)
                    .compose(this.<Goodsinfolist>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Goodsinfolist>() {
                        @Override
                        public void accept(Goodsinfolist goodsinfolist) throws Exception {
                            if (goodsinfolist.getStatus() == 1 && goodsinfolist.getData() != null) {
                                // Removing the footer here ends paging until finishLoadData adds
                                // it back on the next reload.
                                if(goodsinfolist.getData().size()<PAGE_SIZE) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }
                                mgoods.addAll(goodsinfolist.getData());
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error only the footer is hidden; mgoods and the list are left
                            // unchanged.
                            loadMoreView.setVisibility(View.GONE);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }
    }
}
