package com.smart.chuzhou.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MyCollectActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.MyCommnentAdapter;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's own comments (MyCollectActivity tab 1), a page at a time. A tap opens the comment with
 * its replies (ReplyDialogFragment); in edit mode a tap marks it, delete_more deletes the marked
 * comments and delete_all the listed ones.
 */
public class MyCommnetFragment extends RxLazyFragment implements MyCollectActivity.EditListener {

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
    private View loadMoreView = null;
    private MyCommnentAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener;
    private List<CommentList.Comment> newsList = new ArrayList<>();

    public static MyCommnetFragment newInstance() {
        MyCommnetFragment fragment = new MyCommnetFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }

    @Override
    public void finishCreateView(Bundle state) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyCommnentAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (mAdapter.isEdit()) {
                    mAdapter.toggle(position);
                } else {
                    showReplies(newsList.get(position));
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
                if (!newsList.isEmpty()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadList(newsList.get(newsList.size() - 1).getId());
                }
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

    /** The comment with its replies; deleting or liking it there shows in the row. */
    private void showReplies(final CommentList.Comment comment) {
        final ReplyDialogFragment replyDialog = ReplyDialogFragment.newInstance(comment);
        replyDialog.show(getChildFragmentManager(), ReplyDialogFragment.class.getSimpleName());
        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (replyDialog.isIsdelete()) {
                    mAdapter.remove(comment);
                } else if (replyDialog.isIszan()) {
                    comment.setIsdigg(comment.getIsdigg() == 1 ? 0 : 1);
                    comment.setDiggs(comment.getDiggs() + (comment.getIsdigg() == 1 ? 1 : -1));
                }
                mHeaderFooterViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadData() {
        loadList(0);
    }

    /** The first page (after = 0), or the page after the comment with id after. */
    private void loadList(final int after) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
        if (after > 0) {
            params.put("id", after);
        }
        RetrofitHelper.UpdateuserAPI().getmycomment(params)
                .compose(this.<CommentList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentList>() {
                    @Override
                    public void accept(CommentList response) throws Exception {
                        if (after == 0) {
                            newsList.clear();
                        }
                        if (response.getStatus() == 1 && response.getData() != null) {
                            newsList.addAll(response.getData());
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
                        .setPositiveButton("删除", (dialog, which) -> delete(new ArrayList<>(newsList)))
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

    /** Deletes the comments one after another; each one deleted leaves the list. */
    private void delete(List<CommentList.Comment> chosen) {
        Observable.fromIterable(chosen)
                .concatMap(comment -> {
                    String tempDate = DateUtil.getTempDate();
                    HashMap<String, Object> params = new HashMap<>();
                    String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
                    params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
                    params.put("id", comment.getId());
                    return RetrofitHelper.UpdateuserAPI().deletecomment(params)
                            .map(info -> new Pair<>(comment, info));
                })
                .compose(this.<Pair<CommentList.Comment, BaseInfo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<CommentList.Comment, BaseInfo>>() {
                    @Override
                    public void accept(Pair<CommentList.Comment, BaseInfo> done) throws Exception {
                        if (done.second.getStatus() == 1) {
                            mAdapter.remove(done.first);
                        } else {
                            ToastHelper.showToastShort("" + done.second.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                        mAdapter.setEdit(true);
                        mHeaderFooterViewAdapter.notifyDataSetChanged();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        ToastHelper.showToastShort("删除成功");
                        mAdapter.setEdit(true);
                        mHeaderFooterViewAdapter.notifyDataSetChanged();
                    }
                });
    }
}
