/*
 * Shows one life-info item by id, with a detail header above a paged comment list that can be
 * liked, deleted and replied to, plus like, favorite and comment actions for the logged-in user.
 * initViews reads the id and jump flag from the intent, starts loadData, and wires the adapter,
 * header and retry view. loadData fetches the detail; on success, loadCommentData fills
 * mCommentList and finishLoadData may scroll to the first comment. loadData also posts a view
 * request and, for a logged-in user, fetches like and favorite flags into mDigg, which StartZan
 * and StartCollect read to pick the toggle direction. Every request builds a fresh params map with
 * a uuid and time string, runs on the io scheduler, delivers on the main thread, and is bound to
 * the activity lifecycle.
 */
package com.smart.chuzhou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.CommentAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.ReplyDialogFragment;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.LifeDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RequestLoadMoreListener so the comment adapter can call onLoadMoreRequested when the
 * list is scrolled to its end.
 */
public class LifeInfoActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    @BindView(R.id.back)
    public View iv_back;
    @BindView(R.id.news_share)
    public ImageView news_share;
    @BindView(R.id.share_empt)
    public View share_empt;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
    @BindView(R.id.news_digg)
    public ImageView news_digg;
    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;

    private static final int PAGE_SIZE = 5;
    /**
     * The same list instance is handed to CommentAdapter in initViews, so every load, append and
     * delete mutates it in place instead of reassigning the field.
     */
    private List<CommentList.Comment> mCommentList;
    private CommentAdapter mCommentAdapter;
    public StateView stateView;
    private LifeDetailHeaderView mHeaderView;
    /**
     * Item id sent as "id" by the detail, view, user-info, comment and like/favorite requests; it
     * stays -1 when the intent carries no "send_int" value.
     */
    private int newsid = -1;
    /**
     * When true, finishLoadData scrolls the first comment to the top once the comments have
     * loaded; it is set from the "send_boolean" extra.
     */
    private boolean GotoComment = false;
    /**
     * Current user's like and favorite flags for this item, from getsideuserinfo. It stays null
     * for a logged-out user or until that response arrives, and onViewClicked ignores like and
     * favorite taps while it is null.
     */
    private Digginfo.Digg mDigg;

    public LifeInfoActivity() {
        this.mCommentList = new ArrayList<CommentList.Comment>();
        this.newsid = -1;
        this.GotoComment = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_life_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The default -1 only applies when extras exist but lack the key; the value is read before
        // loadData so the requests carry the right id.
        this.newsid = this.getIntent().getExtras().getInt("send_int", -1);
        this.GotoComment = this.getIntent().getBooleanExtra("send_boolean", false);
        // loadData runs before stateView and mHeaderView are assigned, but its callbacks are
        // delivered through the main-thread scheduler after initViews returns, so both fields are
        // set by the time they are used.
        this.loadData();
        (this.stateView = StateView.inject(this.mFlContent)).setLoadingResource(R.layout.page_loading);
        this.stateView.setRetryResource(R.layout.page_net_error);
        // The anonymous listener handles three adapter events: a like tap on a comment, a delete
        // tap, and a tap that opens the reply dialog for that comment.
        this.mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, this.mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(final BaseViewHolder holder, final CommentList.Comment comment) {
                // Liking a comment needs a session sid, so a logged-out user is sent to
                // UserLoginActivity through the intent built by ToastIntentHelper instead.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    final Intent intent = ToastIntentHelper.showToastAndNewIntent("登陆后才能点赞");
                    intent.setClass(LifeInfoActivity.this, UserLoginActivity.class);
                    LifeInfoActivity.this.startActivity(intent);
                } else if (LifeInfoActivity.this.mCommentList != null) {
                    LifeInfoActivity.this.StartCommentZan(holder, comment);
                }
            }

            @Override
            public void onDeleteClick(final BaseViewHolder holder, final CommentList.Comment comment) {
                // Deletion only starts from the dialog's positive button; the negative button has
                // no listener and just dismisses.
                new AlertDialog.Builder(LifeInfoActivity.this).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        LifeInfoActivity.this.startRemove(comment);
                    }
                }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(final CommentList.Comment comment) {
                ReplyDialogFragment.newInstance(comment).show(LifeInfoActivity.this.getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        this.mRvComment.setAdapter(this.mCommentAdapter);
        // The header sits at adapter position 0, which is why comment scrolling elsewhere in this
        // class targets position 1 for the first comment.
        this.mCommentAdapter.addHeaderView(this.mHeaderView = new LifeDetailHeaderView(this));
        this.mCommentAdapter.setEnableLoadMore(true);
        this.mCommentAdapter.setOnLoadMoreListener(this, this.mRvComment);
        // setHeaderAndEmpty(true) on the next line keeps the header visible above this empty view
        // when mCommentList has no items.
        this.mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        this.mCommentAdapter.setHeaderAndEmpty(true);
        this.mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
                // The position from the adapter is used to index mCommentList directly.
                ReplyDialogFragment.newInstance((CommentList.Comment) LifeInfoActivity.this.mCommentList.get(i)).show(LifeInfoActivity.this.getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        // The retry view, shown by the detail request's error callback, reruns the whole loadData
        // sequence.
        this.stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                LifeInfoActivity.this.loadData();
            }
        });
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LifeInfoActivity.this.finish();
            }
        });
        // The share button and its spacer are hidden, so the news_share branch of onViewClicked
        // only runs if they are made visible again.
        this.news_share.setVisibility(View.GONE);
        this.share_empt.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Each request pairs a fresh time string and a random uuid with
        // RequestParamSigner.signAndPutParams, which receives the "apitoken" and "time" keys and
        // the params map.
        final String ttime = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime);
        params.put("id", this.newsid);
        RetrofitHelper.getLminfolistAPI().getdetail(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object data) throws Exception {
                // A non-null response hides the loading or retry overlay before the header is
                // filled.
                if (data != null) {
                    LifeInfoActivity.this.stateView.setVisibility(View.GONE);
                    final LifeDetail lifeDetail = (LifeDetail) data;
                    if (lifeDetail.getData() != null) {
                        LifeInfoActivity.this.mHeaderView.setDetail(lifeDetail.getData());
                        // Comments are requested only after a detail response carrying data, so
                        // the header is set before the list below it is rebuilt.
                        LifeInfoActivity.this.loadCommentData();
                    }
                    // The comment count badge shows the detail's reply total and is hidden when
                    // that total is 0.
                    if (lifeDetail.getData().getReplys() != 0) {
                        LifeInfoActivity.this.mTvCommentCount.setText(lifeDetail.getData().getReplys() + "");
                        LifeInfoActivity.this.mTvCommentCount.setVisibility(View.VISIBLE);
                    } else {
                        LifeInfoActivity.this.mTvCommentCount.setVisibility(View.GONE);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                // Any failure of the detail request switches the StateView to its retry layout.
                LifeInfoActivity.this.stateView.showRetry();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
        // The view request reuses the same params map, with the session sid added under "sid" when
        // a user is logged in.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(params, "sid");
        }
        // The response and any error of the view request are ignored; nothing in the UI depends on
        // it.
        RetrofitHelper.getLminfolistAPI().viewside(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object data) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
        // Like and favorite state is per user, so it is fetched only with a session; params2 is a
        // separate map with its own time and uuid.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            final String ttime2 = DateUtil.getTempDate();
            final HashMap<String, Object> params2 = new HashMap<String, Object>();
            final String uuid2 = UuidParamHelper.putRandomUuid(params2, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(ttime2), uuid2, params2, "apitoken", "time", ttime2);
            params2.put("id", this.newsid);
            params2.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getLminfolistAPI().getsideuserinfo(params2).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(final Object data) throws Exception {
                    if (data != null) {
                        final Digginfo info = (Digginfo) data;
                        if (info.getData() != null) {
                            LifeInfoActivity.this.mDigg = info.getData();
                            // A flag of 1 marks the button selected and any other value clears it;
                            // the same rule is applied to the favorite flag below.
                            if (info.getData().getDigg() == 1) {
                                LifeInfoActivity.this.news_digg.setSelected(true);
                            } else {
                                LifeInfoActivity.this.news_digg.setSelected(false);
                            }
                            if (info.getData().getFav() == 1) {
                                LifeInfoActivity.this.news_fav.setSelected(true);
                            } else {
                                LifeInfoActivity.this.news_fav.setSelected(false);
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) throws Exception {
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                }
            });
        }
    }

    @Override
    public void finishLoadData() {
        // Called after every comment-list load, including a retry, so with the flag set each
        // reload scrolls again.
        if (this.GotoComment) {
            // scroll the first comment (below the header) to the top
            final LinearSmoothScroller smooth = new LinearSmoothScroller(this) {
                @Override
                protected int getVerticalSnapPreference() {
                    // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target item's top
                    // edge with the top of the list instead of scrolling just enough to show it.
                    return -1;
                }
            };
            smooth.setTargetPosition(1);
            this.mRvComment.getLayoutManager().startSmoothScroll(smooth);
        }
    }

    /**
     * Replaces the comment list with the first page; it is called from loadData's detail callback
     * and therefore reruns on each retry.
     */
    private void loadCommentData() {
        final String ttime = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime);
        // The sid is added only when UserInfoStore.putValueAndGetCurrentUser, called with the item
        // id, the map and "id", returns non-null.
        if (UserInfoStore.putValueAndGetCurrentUser(this.newsid, params, "id") != null) {
            SidParamHelper.putSid(params, "sid");
        }
        RetrofitHelper.getLminfolistAPI().getsidecomment(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object data) throws Exception {
                if (data != null) {
                    final CommentList message = (CommentList) data;
                    // A status of 1 with data replaces the list; any other status empties it, so a
                    // failed page never leaves stale comments behind.
                    if (message.getStatus() == 1 && message.getData() != null) {
                        LifeInfoActivity.this.mCommentList.clear();
                        LifeInfoActivity.this.mCommentList.addAll(message.getData());
                    } else {
                        LifeInfoActivity.this.mCommentList.clear();
                    }
                }
                // The adapter is refreshed and finishLoadData called even when the response is
                // null, so the jump to the first comment still runs.
                LifeInfoActivity.this.mCommentAdapter.notifyDataSetChanged();
                LifeInfoActivity.this.finishLoadData();
            }
        }, new Consumer<Throwable>() {
            // Errors are swallowed here; the list keeps whatever it held before.
            @Override
            public void accept(final Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /**
     * Deletes a comment on the server and, only when the status is 1, removes it from the local
     * list; other statuses show the server's message.
     */
    private void startRemove(final CommentList.Comment comment) {
        final String ttime = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // Here "sid" is the value returned by RequestSigner.signAndReturnSid, which is given the
        // same time, uuid and map as the other signers.
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime));
        params.put("id", comment.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object data) throws Exception {
                if (data != null) {
                    final BaseInfo message = (BaseInfo) data;
                    if (message.getStatus() == 1) {
                        ToastHelper.showToastShort("删除成功");
                        // List.remove(Object) removes the first element equal to the comment
                        // object passed to the delete callback, and the whole adapter is then
                        // refreshed.
                        LifeInfoActivity.this.mCommentList.remove(comment);
                        LifeInfoActivity.this.mCommentAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToastShort(message.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastHelper.showToastShort("删除失败,请稍后重试");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /**
     * Toggles the user's like on this item; the caller must ensure a logged-in user and a non-null
     * mDigg, since both are dereferenced here.
     */
    private void StartZan() {
        final String ttime = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime);
        params.put("id", this.newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The type asks for the opposite of the current state: a flag of 1 sends 0 to undo the
        // like, anything else sends 1.
        params.put("type", (this.mDigg.getDigg() == 1) ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggside(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object data) throws Exception {
                if (data != null) {
                    final BaseInfo message = (BaseInfo) data;
                    if (message.getStatus() == 1) {
                        // Local state flips only after a status of 1, so a rejected request leaves
                        // the flag and the button as they were. Example: with flag 1, success sets
                        // it to 0 and deselects the button.
                        if (LifeInfoActivity.this.mDigg.getDigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            LifeInfoActivity.this.mDigg.setDigg(0);
                            LifeInfoActivity.this.news_digg.setSelected(false);
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            LifeInfoActivity.this.mDigg.setDigg(1);
                            LifeInfoActivity.this.news_digg.setSelected(true);
                        }
                    } else {
                        ToastHelper.showToastShort(message.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /**
     * Same toggle pattern as StartZan, applied to the favorite flag and the news_fav button
     * through the favoriteside call.
     */
    private void StartCollect() {
        final String ttime = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime);
        params.put("id", this.newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // A favorite flag of 1 sends type 0 to remove the favorite; any other value sends 1 to add
        // it.
        params.put("type", (this.mDigg.getFav() == 1) ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().favoriteside(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object data) throws Exception {
                if (data != null) {
                    final BaseInfo message = (BaseInfo) data;
                    if (message.getStatus() == 1) {
                        if (LifeInfoActivity.this.mDigg.getFav() == 1) {
                            ToastHelper.showToastShort("已取消");
                            LifeInfoActivity.this.mDigg.setFav(0);
                            LifeInfoActivity.this.news_fav.setSelected(false);
                        } else {
                            ToastHelper.showToastShort("收藏成功");
                            LifeInfoActivity.this.mDigg.setFav(1);
                            LifeInfoActivity.this.news_fav.setSelected(true);
                        }
                    } else {
                        ToastHelper.showToastShort(message.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /**
     * Toggles the user's like on one comment and updates that row through its holder instead of
     * rebinding the whole list.
     */
    private void StartCommentZan(final BaseViewHolder holder, final CommentList.Comment comment) {
        final String ttime = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime);
        params.put("id", comment.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // As with the item like, type 0 undoes an existing like on the comment and 1 adds one,
        // based on the comment's isdigg flag.
        params.put("type", (comment.getIsdigg() == 1) ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggcomment(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object data) throws Exception {
                if (data != null) {
                    final BaseInfo message = (BaseInfo) data;
                    if (message.getStatus() == 1) {
                        if (comment.getIsdigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            comment.setIsdigg(0);
                            // The count is adjusted locally by one instead of being re-read, e.g.
                            // 12 likes become 11 on undo and 13 on a new like.
                            comment.setDiggs(comment.getDiggs() - 1);
                            final Drawable drawable = LifeInfoActivity.this.getResources().getDrawable(R.drawable.zan);
                            // setCompoundDrawables draws using the drawable's current bounds, so
                            // bounds are set first at half the intrinsic size, e.g. a 48 by 48
                            // icon is drawn at 24 by 24.
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                            ((TextView) holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                            holder.setText(R.id.tv_like_count, comment.getDiggs() + "");
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            comment.setIsdigg(1);
                            comment.setDiggs(comment.getDiggs() + 1);
                            final Drawable drawable = LifeInfoActivity.this.getResources().getDrawable(R.drawable.zan_nor);
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                            ((TextView) holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                            holder.setText(R.id.tv_like_count, comment.getDiggs() + "");
                        }
                    } else {
                        ToastHelper.showToastShort(message.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /**
     * Posts a new comment for this item; a logged-out user is sent to UserLoginActivity instead of
     * the request being made.
     */
    private void SendComment(final String Content) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            final Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            this.startActivity(intent);
        } else {
            final String ttime = DateUtil.getTempDate();
            final HashMap<String, String> params = new HashMap<String, String>();
            final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            // The "id" entry is the builder returned by SignBuilderHelper.signAndReturnBuilder
            // with newsid appended, turned into a string for this String-valued map.
            params.put("id", SignBuilderHelper.signAndReturnBuilder(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime).append(this.newsid).append("").toString());
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            params.put("from", "2");
            params.put("content", Content);
            RetrofitHelper.getLminfolistAPI().commentside(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(final Object data) throws Exception {
                    if (data != null) {
                        final BaseInfo message = (BaseInfo) data;
                        // A successful post only shows a toast; the list is not changed, so the
                        // new comment appears only on a later load.
                        ToastHelper.showToastShort((message.getStatus() == 1) ? "评论成功，请等待审核" : (message.getMessage() + ""));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) throws Exception {
                    ToastHelper.showToastShort("评论失败，请稍后重试");
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging needs the id of the last loaded comment, so with an empty list no request is
        // sent.
        if (this.mCommentList.size() > 0) {
            final String ttime = DateUtil.getTempDate();
            final HashMap<String, Object> params = new HashMap<String, Object>();
            final String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(ttime), uuid, params, "apitoken", "time", ttime);
            params.put("id", this.newsid);
            // paging continues after the id of the last loaded comment
            params.put("plid", this.mCommentList.get(this.mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SidParamHelper.putSid(params, "sid");
            }
            RetrofitHelper.getLminfolistAPI().getsidecommentmore(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(final Object data) throws Exception {
                    if (data != null) {
                        final CommentList message = (CommentList) data;
                        if (message.getStatus() == 1 && message.getData() != null) {
                            // A page of fewer than 5 comments is taken as the last one and ends
                            // loading. Example: 3 returned comments call loadMoreEnd, while 5 call
                            // loadMoreComplete so another page can be requested.
                            if (message.getData().size() < 5) {
                                LifeInfoActivity.this.mCommentAdapter.loadMoreEnd();
                            } else {
                                LifeInfoActivity.this.mCommentAdapter.loadMoreComplete();
                            }
                            // New comments are appended after the existing ones, and their last id
                            // becomes the paging key for the next request.
                            LifeInfoActivity.this.mCommentList.addAll(message.getData());
                            LifeInfoActivity.this.mCommentAdapter.notifyDataSetChanged();
                        } else {
                            LifeInfoActivity.this.mCommentAdapter.loadMoreEnd();
                        }
                    }
                    LifeInfoActivity.this.finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) throws Exception {
                    // On a network error the load-more state is completed rather than ended, so
                    // scrolling to the end can trigger another attempt.
                    LifeInfoActivity.this.mCommentAdapter.loadMoreComplete();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                }
            });
        }
    }

    @Override
    public void finishLoadMoreData() {
    }

    /**
     * Handles the comment-icon, comment-input, favorite, like and share taps bound by ButterKnife.
     */
    @OnClick({R.id.fl_comment_icon, R.id.tv_comment, R.id.news_fav, R.id.news_digg, R.id.news_share})
    public void onViewClicked(final View view) {
        String Word_No = "";
        switch (view.getId()) {
            case R.id.fl_comment_icon: {
                final RecyclerView.LayoutManager layoutManager = this.mRvComment.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    final int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    final int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                    // When only the header is visible (first and last visible positions both 0),
                    // the list jumps to the first comment at position 1; from anywhere else it
                    // returns to the top.
                    if (firstItem == 0 && lastItem == 0) {
                        this.mRvComment.scrollToPosition(1);
                        break;
                    }
                    this.mRvComment.scrollToPosition(0);
                    break;
                } else {
                    break;
                }
            }
            case R.id.news_digg: {
                // Like and favorite both redirect a logged-out user to login and return at once;
                // otherwise the tap only acts once the header's mdetail and mDigg are both
                // non-null.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    Word_No = "登陆后才能点赞";
                    final Intent intent = ToastIntentHelper.showToastAndNewIntent(Word_No);
                    intent.setClass(this, UserLoginActivity.class);
                    this.startActivity(intent);
                    return;
                } else if (this.mHeaderView != null && this.mHeaderView.mdetail != null && this.mDigg != null) {
                    this.StartZan();
                    break;
                } else {
                    break;
                }
            }
            case R.id.news_fav: {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    Word_No = "登陆后才能收藏";
                    final Intent intent = ToastIntentHelper.showToastAndNewIntent(Word_No);
                    intent.setClass(this, UserLoginActivity.class);
                    this.startActivity(intent);
                    return;
                } else if (this.mHeaderView != null && this.mHeaderView.mdetail != null && this.mDigg != null) {
                    this.StartCollect();
                    break;
                } else {
                    break;
                }
            }
            case R.id.news_share: {
                if (this.mHeaderView != null && this.mHeaderView.mdetail != null) {
                    final StringBuilder shareUrl = new StringBuilder();
                    ShareUrlBuilder.appendShareUrl("http://wap.portal.example", shareUrl, "/Show/news?infoid=");
                    // The first image and the header's cached bitmap are shared only when the item
                    // has images and the bitmap is non-null; otherwise an empty image URL and a
                    // null bitmap are passed.
                    if (this.mHeaderView.mdetail.getImgs() != null && this.mHeaderView.mdetail.getImgs().size() > 0 && this.mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        this.mHeaderView.myshare.showShareDialog(this.mHeaderView.mdetail.getTitle(), shareUrl.append(this.mHeaderView.mdetail.getId()).toString(), (String) this.mHeaderView.mdetail.getImgs().get(0), this.mHeaderView.mdetail.getDescription(), this.mHeaderView.ImageCacheAsyncTask.getBmp(), this.mHeaderView.mdetail.getId(), 4);
                        break;
                    }
                    this.mHeaderView.myshare.showShareDialog(this.mHeaderView.mdetail.getTitle(), shareUrl.append(this.mHeaderView.mdetail.getId()).toString(), "", this.mHeaderView.mdetail.getDescription(), null, this.mHeaderView.mdetail.getId(), 4);
                    break;
                } else {
                    break;
                }
            }
            case R.id.tv_comment: {
                // A comment dialog opens only when the header holds a detail; otherwise a toast is
                // shown and no dialog opens.
                if (this.mHeaderView != null && this.mHeaderView.mdetail != null) {
                    new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(final String inputText) {
                            // Text sent from the dialog goes to SendComment, which checks the
                            // login state again before posting.
                            LifeInfoActivity.this.SendComment(inputText);
                        }
                    }).show(this.getSupportFragmentManager(), "comment");
                    break;
                } else {
                    ToastHelper.showToastShort("已关闭评论");
                    break;
                }
            }
            default:
                break;
        }
    }
}
