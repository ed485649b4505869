package com.smart.chuzhou.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MyCollectActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.MyCollectAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's favourites (MyCollectActivity tab 0), a page at a time. A tap opens the item
 * (NewsUtil.showCollect); in edit mode a tap marks it, delete_more deletes the marked items and
 * delete_all all of them. MyZanFragment and MyHistoryFragment are the same list over likes and
 * history.
 */
public class MyCollectFragment extends RxLazyFragment implements MyCollectActivity.EditListener {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.check_rl)
    public View check_rl;
    @BindView(R.id.delete_all)
    public TextView delete_all;
    @BindView(R.id.delete_more)
    public TextView delete_more;

    private static final int PAGE_SIZE = 8;
    private int page = 1;
    private View loadMoreView = null;
    private MyCollectAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener;
    private List<CollectList.Collect> newsList = new ArrayList<>();

    public static MyCollectFragment newInstance() {
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /** One page of the list. */
    protected Observable<CollectList> listCall(HashMap<String, Object> params) {
        return RetrofitHelper.UpdateuserAPI().getcollectlist(params);
    }

    /** Deletes the items named by "ids" ("typeid_targetid", comma-joined), or all with "all" = 1. */
    protected Observable<BaseInfo> deleteCall(Map<String, String> params) {
        return RetrofitHelper.UpdateuserAPI().deletecollect(params);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }

    @Override
    public void finishCreateView(Bundle state) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyCollectAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (mAdapter.isEdit()) {
                    mAdapter.toggle(position);
                } else {
                    CollectList.Collect collect = newsList.get(position);
                    NewsUtil.showCollect(getContext(), collect, collect.getMtype(), false);
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager, PAGE_SIZE) {
            @Override
            public void onLoadMore() {
                loadMoreView.setVisibility(View.VISIBLE);
                loadPage(page + 1);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadMoreOnScrollListener.resetCurrentCount();
                loadData();
            }
        });
        showProgressBar();
        loadData();
    }

    @Override
    public void loadData() {
        loadPage(1);
    }

    private HashMap<String, Object> signedParams() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
        return params;
    }

    private void loadPage(final int wanted) {
        HashMap<String, Object> params = signedParams();
        params.put("page", wanted);
        listCall(params)
                .compose(this.<CollectList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CollectList>() {
                    @Override
                    public void accept(CollectList response) throws Exception {
                        if (response.getStatus() == 1 && response.getData() != null) {
                            if (wanted == 1) {
                                newsList.clear();
                            }
                            newsList.addAll(response.getData());
                            page = wanted;
                        } else if (wanted == 1) {
                            newsList.clear();
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
        if (mHeaderFooterViewAdapter != null) {
            mHeaderFooterViewAdapter.notifyDataSetChanged();
        }
        hideProgressBar();
    }

    @Override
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

    @Override
    public void setEdit(boolean edit) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setEdit(edit);
        check_rl.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_all:
                if (newsList.isEmpty()) {
                    ToastHelper.showToastShort("暂无内容");
                    return;
                }
                new AlertDialog.Builder(getContext())
                        .setMessage("确定全部删除吗？")
                        .setPositiveButton("删除", (dialog, which) -> delete(null))
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.delete_more:
                if (mAdapter.getSelected().isEmpty()) {
                    ToastHelper.showToastShort("请选择要删除的内容");
                    return;
                }
                delete(new ArrayList<>(mAdapter.getSelected()));
                break;
        }
    }

    /** Deletes the given items, or every item when chosen is null. */
    private void delete(final List<CollectList.Collect> chosen) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
        if (chosen == null) {
            params.put("all", "1");
        } else {
            StringBuilder ids = new StringBuilder();
            for (CollectList.Collect collect : chosen) {
                ids.append(ids.length() > 0 ? "," : "").append(collect.getTypeid()).append("_").append(collect.getTargetid());
            }
            params.put("ids", ids.toString());
        }
        deleteCall(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("删除成功");
                            if (chosen == null) {
                                newsList.clear();
                            } else {
                                newsList.removeAll(chosen);
                            }
                            mAdapter.setEdit(true);
                            mHeaderFooterViewAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToastShort("" + info.getMessage());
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
}
