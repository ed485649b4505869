/*
 * Shows the signed-in user's comment replies in a pull-to-refresh list, lets the user open a reply
 * dialog on any item, and toggles likes on a reply through the server. finishCreateView wires a
 * MyReplyAdapter inside a HeaderFooterViewAdapter, adds a load-more footer, hooks up swipe refresh
 * and then starts the first loadData. loadData sends a signed request and replaces newsList on
 * success, and finishLoadData then re-adds the footer, stops both spinners and clears
 * mIsRefreshing. The fragment owns newsList and changes entries in place, then notifies the
 * adapter, while mIsRefreshing gates touch input on the list for as long as a refresh is running.
 */
package com.smart.chuzhou.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.MyCommnentAdapter;
import com.smart.chuzhou.adapter.section.MyReplyAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.MyReplyList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommnetreplyFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.check_rl)
    public View check_rl;

    private ProgressDialog mProgressDialog;

    private int preCount = 0;
    private boolean isInit = false;
    /**
     * Set when a swipe refresh starts and cleared only in finishLoadData, and the touch listener
     * from SetRecycleNoScroll returns this value to block list gestures in between.
     */
    private boolean mIsRefreshing = false;
    private static final int PAGE_SIZE = 8;
    /**
     * Footer view that is inflated once in createLoadMoreView; finishLoadData adds it back
     * whenever the wrapper has no footers.
     */
    private View loadMoreView = null;
    public MyReplyAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * The fragment owns this list and mutates it in place: loadData clears and refills it, and the
     * click handlers change individual entries before notifying the adapter.
     */
    private List<MyReplyList.MyReply> newsList = new ArrayList<>();

    /**
     * 返回Fragment，供外部调用
     **/
    public static CommnetreplyFragment newInstance() {
        CommnetreplyFragment fragment = new CommnetreplyFragment();
        // Configures the base lazy fragment before the fragment is returned to the caller.
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }


    @Override
    public void finishCreateView(Bundle state) {
        // The layout manager is created here and also handed to LoadMoreOnScrollListener below, so
        // both must refer to the same instance.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new MyReplyAdapter(mRecyclerView, newsList, new MyReplyAdapter.MyReplyClickListener() {
            @Override
            public void onItemClick(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final int position) {
                // The read mark is written only once per item, and the model and row label change
                // only when DBHelper.addReply returns true, so a failed write leaves the item
                // unread and the write is tried again on the next tap.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addReply(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        if (viewHolder instanceof MyReplyAdapter.MyReplyHolder) {
                            ((MyReplyAdapter.MyReplyHolder) viewHolder).read.setText("已读");
                            ((MyReplyAdapter.MyReplyHolder) viewHolder).read.setTextColor(getResources().getColor(R.color.text_gray));
                        }
                    }
                }
                CommentList.Comment comment = new CommentList.Comment();
                comment.setUserface(MyApplication.getInstance().getCurrentUser().getUserface());
                // Uses the nickname when it is non-null and non-empty, otherwise the account name;
                // for example, a nick of "" falls back to getName().
                comment.setUsername((MyApplication.getInstance().getCurrentUser().getNick() == null
                        || MyApplication.getInstance().getCurrentUser().getNick().length() <= 0)
                        ? MyApplication.getInstance().getCurrentUser().getName()
                        : MyApplication.getInstance().getCurrentUser().getNick());
                // The dialog receives a synthetic comment carrying the reply's comment id and
                // reply text, marked with isself 1.
                comment.setId(newsList.get(position).getCommentid());
                comment.setContent(newsList.get(position).getReplycontent());
                comment.setIsself(1);
                final ReplyDialogFragment replyDialog = ReplyDialogFragment.newInstance(comment);
                replyDialog.show(getChildFragmentManager(), ReplyDialogFragment.class.getSimpleName());
                // The listener captures the position from click time; the dismiss callback reads
                // newsList at that same index, so the list must not shift while the dialog is
                // open.
                replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // A delete outcome is checked first, so a like flag reported by the same
                        // dialog is ignored once the reply has been removed.
                        if (replyDialog.isIsdelete()) {
                            mAdapter.remove(newsList.get(position));
                            mAdapter.notifyDataSetChanged();
                        } else if (replyDialog.isIszan()) {
                            // Flips the like state and moves the count by one; for example, isdigg
                            // 1 with diggs 5 becomes isdigg 0 with diggs 4, and isdigg 0 with
                            // diggs 5 becomes isdigg 1 with diggs 6.
                            if (CommnetreplyFragment.this.newsList.get(position).getIsdigg() == 1) {

                                CommnetreplyFragment.this.newsList.get(position).setIsdigg(0);
                                CommnetreplyFragment.this.newsList.get(position).setDiggs(CommnetreplyFragment.this.newsList.get(position).getDiggs() - 1);

                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                // setCompoundDrawables draws with the bounds that are already set,
                                // so the icon is sized here to 60% of its intrinsic size, e.g.
                                // 40x40 becomes 24x24.
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                // The model has already been updated at this point; the early
                                // return only skips redrawing when the holder is not of this type.
                                if (!(viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder)) {
                                    return;
                                }

                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(newsList.get(position).getDiggs() + "");
                            } else {
                                CommnetreplyFragment.this.newsList.get(position).setIsdigg(1);
                                CommnetreplyFragment.this.newsList.get(position).setDiggs(CommnetreplyFragment.this.newsList.get(position).getDiggs() + 1);

                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (!(viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder)) {
                                    return;
                                }
                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(CommnetreplyFragment.this.newsList.get(position).getDiggs() + "");
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, MyReplyList.MyReply item) {
                StartReplyZan(holder, item);
            }
        });
        // Runs the same read, dialog and like handling as the adapter's own callback, registered
        // through the base adapter's generic listener, whose arguments come in (position, holder)
        // order.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addReply(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        if (viewHolder instanceof MyReplyAdapter.MyReplyHolder) {
                            ((MyReplyAdapter.MyReplyHolder) viewHolder).read.setText("已读");
                            ((MyReplyAdapter.MyReplyHolder) viewHolder).read.setTextColor(getResources().getColor(R.color.text_gray));
                        }
                    }
                }
                CommentList.Comment comment = new CommentList.Comment();
                comment.setUserface(MyApplication.getInstance().getCurrentUser().getUserface());
                comment.setUsername((MyApplication.getInstance().getCurrentUser().getNick() == null
                        || MyApplication.getInstance().getCurrentUser().getNick().length() <= 0)
                        ? MyApplication.getInstance().getCurrentUser().getName()
                        : MyApplication.getInstance().getCurrentUser().getNick());
                comment.setId(newsList.get(position).getCommentid());
                comment.setContent(newsList.get(position).getReplycontent());
                comment.setIsself(1);
                final ReplyDialogFragment replyDialog = ReplyDialogFragment.newInstance(comment);
                replyDialog.show(getChildFragmentManager(), ReplyDialogFragment.class.getSimpleName());
                replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (replyDialog.isIsdelete()) {
                            mAdapter.remove(newsList.get(position));
                            mAdapter.notifyDataSetChanged();
                        } else if (replyDialog.isIszan()) {
                            if (CommnetreplyFragment.this.newsList.get(position).getIsdigg() == 1) {

                                CommnetreplyFragment.this.newsList.get(position).setIsdigg(0);
                                CommnetreplyFragment.this.newsList.get(position).setDiggs(CommnetreplyFragment.this.newsList.get(position).getDiggs() - 1);

                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (!(viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder)) {
                                    return;
                                }

                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(newsList.get(position).getDiggs() + "");
                            } else {
                                CommnetreplyFragment.this.newsList.get(position).setIsdigg(1);
                                CommnetreplyFragment.this.newsList.get(position).setDiggs(CommnetreplyFragment.this.newsList.get(position).getDiggs() + 1);

                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (!(viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder)) {
                                    return;
                                }
                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(CommnetreplyFragment.this.newsList.get(position).getDiggs() + "");
                            }
                        }
                    }
                });
            }
        });

        // The wrapper must exist before createLoadMoreView runs, because that method adds the
        // footer to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        // No page request is made here: finishLoadMore hides the footer and the spinner, and the
        // footer is then shown again, so it stays visible until the next finishLoadMore or
        // refresh.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore() {
                finishLoadMore();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request starts, so touches are swallowed until finishLoadData
                // runs on either the success path or the error path.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // Resets the scroll listener's count after a refresh has been started.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
        // The inline spinner is shown before the first load; finishLoadData hides it on success or
        // failure.
        showProgressBar();
        loadData();
        isInit = true;
    }

    private void SetRecycleNoScroll() {

        // 刷新期间拦截列表的触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning true consumes the event, so the RecyclerView ignores scrolls and taps
                // while a refresh is in flight.
                return mIsRefreshing;
            }
        });
    }

    /**
     * Called from both the success and the error callback of loadData, so the refresh indicator,
     * the spinner and the touch block always end together.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Adds the load-more footer again only when the wrapper has no footers at all, so repeated
        // calls don't stack duplicates.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * Modal loading dialog, separate from the inline spinner: it is created lazily once and
     * reused, and it closes with Back but not with an outside tap.
     */
    public void ShowProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Must follow ShowProgressBar, because the dialog is only created there.
     */
    public void HideProgressBar() {
        mProgressDialog.cancel();
    }

    @Override
    public void hideProgressBar() {
        // Null-checked because the bound view may be absent when this runs outside the view's
        // lifetime.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }


    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflates with the RecyclerView as parent but without attaching, so the view gets the
        // right layout params and the wrapper adds it itself.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer starts hidden and is shown only by the load-more scroll callback.
        loadMoreView.setVisibility(View.GONE);
    }

    public void finishLoadMore() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public void loadData() {
        // Builds a signed parameter map: a timestamp string, a random uuid stored under "uuid",
        // and a sid that RequestSigner derives from these values and the key names, which is then
        // stored under "sid".
        String date = DateUtil.getTempDate();
        HashMap<String, Object> temp = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(temp, "uuid");
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(date), uuid, temp, "apitoken", "time", date);
        temp.put("sid", sid);
        // bindToLifecycle ties the subscription to the fragment's lifecycle; the network work runs
        // on the io scheduler and the results are delivered on the main thread for UI updates.
        RetrofitHelper.UpdateuserAPI().getmyreplylist(temp)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            MyReplyList ML = (MyReplyList) o;
                            // Status 1 replaces the whole list with the data after
                            // NewsUtil.isReadReply has processed it, and any other status empties
                            // the list; a null response leaves the list untouched, but
                            // finishLoadData still runs.
                            if (ML.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(NewsUtil.isReadReply(ML.getData()));
                            } else {
                                newsList.clear();
                            }

                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are not shown to the user; they only end the loading state so
                        // that the list becomes usable again.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Sends a like or unlike request for one reply and updates the item and its row only after the
     * server confirms with status 1.
     */
    private void StartReplyZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final MyReplyList.MyReply item) {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> temp = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(temp, "uuid");
        // Unlike loadData, the signer writes its fields straight into temp, and the sid sent is
        // the current user's stored sid rather than a signed one.
        RequestParamSigner.signAndPutParams(new StringBuilder(date), uuid, temp,
                "apitoken", "time", date);
        temp.put("id", item.getId());
        temp.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // type 0 asks the server to remove an existing like and type 1 asks it to add one, chosen
        // from the item's current isdigg.
        temp.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggcommentreply(temp)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo base = (BaseInfo) o;
                            if (base.getStatus() == 1) {
                                // On success the item's state and count flip by one in the model;
                                // the row is redrawn only when the holder is a MyReplyHolder.
                                if (item.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    item.setIsdigg(0);
                                    item.setDiggs(item.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof MyReplyAdapter.MyReplyHolder) {
                                        ((MyReplyAdapter.MyReplyHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((MyReplyAdapter.MyReplyHolder) holder).zan.setText(item.getDiggs() + "");
                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    item.setIsdigg(1);
                                    item.setDiggs(item.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof MyReplyAdapter.MyReplyHolder) {
                                        ((MyReplyAdapter.MyReplyHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((MyReplyAdapter.MyReplyHolder) holder).zan.setText(item.getDiggs() + "");
                                    }
                                }
                            } else {
                                // For a non-1 status the server's message is shown, and the item
                                // is not changed.
                                ToastHelper.showToastShort(base.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures leave the like state unchanged and only show a retry
                        // toast.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}
