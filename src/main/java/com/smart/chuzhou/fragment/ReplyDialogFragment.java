/*
 * Shows the replies under one comment in a dialog, and lets the user like, reply to or delete that
 * comment and its replies through network calls. onViewCreated binds the views and builds the
 * reply adapter over mDatas, with a header for the comment. It wires every click and then calls
 * LoadData, which fills mDatas and refreshes the header; onLoadMoreRequested then appends further
 * pages keyed by the last reply's id. Each request builds a HashMap holding a random uuid and
 * signed time parameters, runs on the io scheduler and handles its result on the main thread. The
 * handlers share the fields comment, zan, isdelete and iszan, and the host reads isdelete and
 * iszan once the dismiss listener fires.
 */
package com.smart.chuzhou.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.adapter.section.CommentAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.ReplyList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.PowerfulRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom-sheet style dialog showing one top-level comment as a list header, with its replies
 * below, paged by the id of the last loaded reply. The host must supply the comment through
 * newInstance or setComment before the view is created; without it the header stays empty and
 * no replies are loaded. After dismissal, isIsdelete and isIszan report whether the comment was deleted
 * or its like state changed.
 */
public class ReplyDialogFragment extends DialogFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Views bound by ButterKnife; they stay null until ButterKnife.bind runs at the start of
     * onViewCreated.
     */
    @BindView(R.id.icon_close)
    public ImageView icon_close;

    @BindView(R.id.rv_reply)
    public PowerfulRecyclerView mRecyclerView;

    @BindView(R.id.rv_content)
    public FrameLayout mFlContent;

    @BindView(R.id.tv_comment)
    public TextView tv_comment;

    /**
     * Bottom like button. Its selected state mirrors comment.getIsdigg(): it is selected when the
     * comment is liked. LoadData and StartCommentZan keep it in step with the header's like icon.
     */
    @BindView(R.id.reply_digg)
    public ImageView reply_digg;

    /**
     * Header views are looked up in mHeaderView by findViewById rather than bound by ButterKnife,
     * because the header is a separately inflated layout added to the adapter.
     */
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_like_count;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_delete;
    /**
     * Adapter for the reply rows; its callbacks route likes, replies and deletions into the
     * methods of this class.
     */
    private CommentAdapter mAdapter;

    /**
     * Replies shown below the header, handed to the adapter at construction. LoadData replaces its
     * contents, onLoadMoreRequested appends to it and startRemoveReply removes one entry, each
     * followed by notifyDataSetChanged.
     */
    private List<CommentList.Comment> mDatas = new ArrayList<>();
    private View mHeaderView;
    /**
     * Created over mFlContent in onViewCreated, with loading and network-error layouts; its retry
     * click calls LoadData again.
     */
    public StateView stateView;
    /**
     * Host listener, forwarded from onDismiss after the dialog closes.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * The top-level comment. setComment sets it, LoadData replaces it with the server's copy, and
     * StartCommentZan changes its like fields in place.
     */
    private CommentList.Comment comment;
    /**
     * Like state captured in setComment, used as the baseline for iszan. LoadData does not update
     * it.
     */
    private int zan = 0;
    /**
     * Set true only by a successful startRemove, just before the dialog is dismissed.
     */
    private boolean isdelete = false;
    /**
     * True when, after the last successful like toggle, the comment's like state differs from zan.
     */
    private boolean iszan = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because DialogFragment applies the style when it builds its dialog,
        // which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is shown embedded instead of as a dialog, so
        // the window animation is only set when a dialog exists.
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogSlideAnim);
        }

        // Inflated with a null root, so the layout is not attached here; DialogFragment places the
        // returned view itself.
        return inflater.inflate(R.layout.replyfragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: every @BindView field used below is null until this call.
        ButterKnife.bind(this, view);
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        // The first onItemClick likes a reply, the second replies to the top-level comment, and
        // onDeleteClick asks for confirmation before deleting one of the user's own replies.
        mAdapter = new CommentAdapter(getContext(), R.layout.item_comment, mDatas, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, CommentList.Comment data) {
                // Liking needs a logged-in user; otherwise an intent from ToastIntentHelper is
                // pointed at UserLoginActivity and started.
                if (MyApplication.getInstance().getCurrentUser() == null) {//没有登陆进行登陆
                    Intent intent = ToastIntentHelper.showToastAndNewIntent("\u767b\u9646\u540e\u624d\u80fd\u70b9\u8d5e");
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);

                } else {
                    // StartReplyZan changes both the reply object and its visible row, so it needs
                    // the clicked holder as well as the data.
                    if (mDatas != null) {
                        StartReplyZan(viewHolder, data);
                    }
                }
            }

            @Override
            public void onItemClick(CommentList.Comment data) {
                // This path always replies to the top-level comment (isfirst true), whichever
                // reply was clicked, so SendComment sends no replyid.
                if (comment != null) {
                    new CommentDialog("\u56de\u590d\uff1a" + comment.getUsername(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String inputText) {

                            SendComment(inputText, comment, true);
                        }
                    }).show(getChildFragmentManager(), "comment");
                }
            }

            @Override
            public void onDeleteClick(BaseViewHolder viewHolder, CommentList.Comment data) {///删除自己的评论
                // The reply is only deleted from the positive button; the negative button has a
                // null listener and just closes the alert.
                new AlertDialog.Builder(getActivity())
                        .setMessage("\u786e\u8ba4\u5220\u9664\u6b64\u6761\u8bc4\u8bba\u5417\uff1f")
                        .setPositiveButton("\u5220\u9664", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startRemoveReply(data);
                            }
                        })
                        .setNegativeButton("\u53d6\u6d88", null)
                        .show();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        //添加头部
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.reply_top_layout, mRecyclerView, false);
        iv_avatar = mHeaderView.findViewById(R.id.iv_avatar);
        tv_name = mHeaderView.findViewById(R.id.tv_name);
        tv_like_count = mHeaderView.findViewById(R.id.tv_like_count);
        tv_time = mHeaderView.findViewById(R.id.tv_time);
        tv_content = mHeaderView.findViewById(R.id.tv_content);
        tv_delete = mHeaderView.findViewById(R.id.tv_delete);

        // The header is only filled when a comment was supplied; otherwise its views keep their
        // layout defaults.
        if (comment != null) {
            GlideApp.with(getContext()).load(comment.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getContext())).dontAnimate().into(iv_avatar);
            tv_name.setText(comment.getUsername());
            // Concatenating with an empty string passes a CharSequence, so an int count is not
            // taken for a string resource id as setText(int) would.
            tv_like_count.setText("" + comment.getDiggs());
            tv_content.setText(comment.getContent());
            // The delete link is shown only when isself is 1; any other value hides it.
            if (comment.getIsself()==1) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("\u786e\u8ba4\u5220\u9664\u6b64\u6761\u8bc4\u8bba\u5417\uff1f")
                                .setPositiveButton("\u5220\u9664", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deleting the top-level comment goes through startRemove,
                                        // which closes this whole dialog on success.
                                        startRemove(comment);
                                    }
                                })
                                .setNegativeButton("\u53d6\u6d88", null)
                                .show();
                    }
                });
            } else {
                tv_delete.setVisibility(View.GONE);
            }

            // The stored time is multiplied by 1000 before DateUtil formats it; the 1000L literal
            // makes the multiplication happen in long, so a large time value cannot overflow int.
            tv_time.setText(DateUtil.getDate(comment.getTime() * 1000L));

            Drawable drawable;
            // isdigg 0 selects the zan drawable and any other value selects zan_nor; LoadData and
            // StartCommentZan use the same mapping.
            if (comment.getIsdigg() == 0) {
                drawable = getContext().getResources().getDrawable(R.drawable.zan);
            } else {
                drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set; here
            // they are half the intrinsic size, e.g. a 48x40 image is drawn in 0,0,24,20.
            drawable.setBounds(0, 0, (int) (0.5 * drawable.getIntrinsicWidth()),
                    (int) (0.5 * drawable.getIntrinsicHeight()));
            tv_like_count.setCompoundDrawables(drawable, null, null, null);

            // The header like count acts like reply_digg: a login check, then a like toggle on the
            // top-level comment.
            tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().getCurrentUser() == null) {//没有登陆进行登陆
                        Intent intent = ToastIntentHelper.showToastAndNewIntent("\u767b\u9646\u540e\u624d\u80fd\u70b9\u8d5e");
                        intent.setClass(getActivity(), UserLoginActivity.class);

                        startActivity(intent);
                    } else {
                        if (comment != null) {
                            StartCommentZan();
                        }
                    }
                }
            });
        }

        // The header is added even when comment is null, so the list always has its header row.
        mAdapter.addHeaderView(mHeaderView);

        mAdapter.setEnableLoadMore(true);
        // The adapter calls onLoadMoreRequested when the user scrolls to the end of the loaded
        // replies.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mAdapter.setEmptyView(R.layout.pager_no_comment);
        // setHeaderAndEmpty(true) keeps the header visible together with the empty view when there
        // are no replies.
        mAdapter.setHeaderAndEmpty(true);

        // Tapping a row replies to that reply: isfirst is false, so SendComment adds its id as
        // replyid. The reply is read from mDatas at send time.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (comment != null) {
                    new CommentDialog("\u56de\u590d\uff1a" + mDatas.get(position).getUsername(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String inputText) {
                            SendComment(inputText, mDatas.get(position), false);
                        }
                    }).show(getChildFragmentManager(), "comment");
                }
            }
        });

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats the first-page load.
                LoadData();
            }
        });
        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // LoadData reads comment.getId(), so it is only called when a comment was supplied.
        if (comment != null) {
            LoadData();
        }

        // Initial state of the bottom like button; without a comment it stays unselected.
        if (comment == null || comment.getIsdigg() == 0) {
            reply_digg.setSelected(false);
        } else {
            reply_digg.setSelected(true);
        }
        reply_digg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() == null) {//没有登陆进行登陆
                    Intent intent = ToastIntentHelper.showToastAndNewIntent("\u767b\u9646\u540e\u624d\u80fd\u70b9\u8d5e");
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (comment != null) {
                        StartCommentZan();
                    }
                }
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment != null) {
                    new CommentDialog("\u56de\u590d\uff1a" + comment.getUsername(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String inputText) {
                            // Sends a reply to the top-level comment, with no replyid.
                            SendComment(inputText, comment, true);//评论主回帖
                        }
                    }).show(getChildFragmentManager(), "comment");
                }
            }
        });
    }

    /**
     * Loads the first page of replies for comment.getId() and refreshes the header's like count,
     * time and like icons from the server's copy of the comment. The request map holds the uuid,
     * the signed apitoken and time values, the comment id and, when logged in, the sid.
     */
    private void LoadData() {

        // The same timestamp seeds the signing builder and is sent as the time parameter.
        final String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String str1 = UuidParamHelper.putRandomUuid(map, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), str1, map, "apitoken", "time", time);
        map.put("id", comment.getId());
        // The sid is added only when a user is logged in, so an anonymous user can still load
        // replies.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(map, "sid");
        }

        RetrofitHelper.getCommonAPI().getcommentreplys(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The response is cast to ReplyList, whose data carries both the reply
                        // items and the comment.
                        ReplyList list = (ReplyList) o;

                        // With any status other than 1, or with missing data or items, the list is
                        // cleared, so replies from an earlier load are not kept.
                        if (list.getStatus() == 1 && list.getData() != null && list.getData().getItems() != null) {
                            mDatas.clear();
                            mDatas.addAll(list.getData().getItems());
                        } else {
                            mDatas.clear();
                        }

                        if (list.getStatus() == 1 && list.getData() != null && list.getData().getComment() != null) {
                            // The server's copy replaces the field, so later like toggles act on
                            // it. Only the like count, time and like icons are refreshed; name,
                            // avatar and content keep the values set in onViewCreated. zan is not
                            // changed.
                            comment = list.getData().getComment();
                            if (comment != null) {
                                tv_like_count.setText(comment.getDiggs() + "");
                                tv_time.setText(DateUtil.getDate(comment.getTime() * 1000L));
                                if (comment.getIsdigg() == 0) {
                                    reply_digg.setSelected(false);
                                } else {
                                    reply_digg.setSelected(true);
                                }

                                Drawable drawable;
                                if (comment.getIsdigg() == 1) {
                                    drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                } else {
                                    drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                }
                                drawable.setBounds(0, 0, (int) (0.5 * drawable.getIntrinsicWidth()),
                                        (int) (0.5 * drawable.getIntrinsicHeight()));
                                tv_like_count.setCompoundDrawables(drawable, null, null, null);

                            }
                        }
                        // One notify covers both the list change and the header update.
                        mAdapter.notifyDataSetChanged();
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

    private void finishLoadData() {
    }

    /**
     * The host registers a listener here to read isIsdelete and isIszan once the dialog closes.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The host listener runs after super.onDismiss, and is skipped when none was set.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Cursor paging: each request sends the id of the last loaded reply, and the reply count of
     * the answer decides whether more pages exist.
     */
    @Override
    public void onLoadMoreRequested() {
        // With no replies loaded there is no last id to page from, so nothing is requested.
        if (mDatas.size() > 0) {
            final String time = DateUtil.getTempDate();

            HashMap<String, Object> map = new HashMap<>();
            String str1 = UuidParamHelper.putRandomUuid(map, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(time), str1, map, "apitoken", "time", time);
            map.put("id", comment.getId());
            // The cursor for the next page is the id of the last reply currently in mDatas.
            map.put("replyid", mDatas.get(mDatas.size() - 1).getId()); //上次回复的最后一条
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SidParamHelper.putSid(map, "sid");
            }
            RetrofitHelper.getCommonAPI().getcommentreplymore(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                // Unlike LoadData, this response is cast to CommentList, whose
                                // getData() is the list of replies itself.
                                CommentList list = (CommentList) o;
                                if (list.getStatus() == 1 && list.getData() != null) {
                                    // Fewer than 5 replies ends paging: e.g. 3 returned calls
                                    // loadMoreEnd and load-more stops, while 5 returned calls
                                    // loadMoreComplete and the next scroll pages from the fifth
                                    // one's id.
                                    if (list.getData().size() < 5) {
                                        mAdapter.loadMoreEnd();//没有更多数据了
                                    } else {
                                        mAdapter.loadMoreComplete();//当前页加载完成
                                    }
                                    // The new page is appended after the load-more state is set,
                                    // then the list is redrawn.
                                    mDatas.addAll(list.getData());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // A status other than 1 or missing data also ends paging.
                                    mAdapter.loadMoreEnd();//没有更多数据了
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a network error the load-more state is reset with
                            // loadMoreComplete, so a later scroll asks again.
                            mAdapter.loadMoreComplete();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }

    }


    /**
     * Deletes the top-level comment. The sid comes from RequestSigner.signAndReturnSid rather than
     * from the current user object. The parameter shadows the field, but the caller passes the
     * field.
     */
    private void startRemove(CommentList.Comment comment) {
        final String time = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        String str1 = UuidParamHelper.putRandomUuid(map, "uuid");
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(time), str1, map, "apitoken", "time", time);
        map.put("sid", sid);
        map.put("id", comment.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            BaseInfo info = (BaseInfo) object;
                            if (info.getStatus() == 1) {
                                ToastHelper.showToastShort("\u5220\u9664\u6210\u529f");
                                // isdelete is set before dismiss so the host's dismiss listener
                                // already sees true.
                                isdelete = true;
                                dismiss();
                            } else {
                                // A status other than 1 shows the server's message and leaves the
                                // dialog open.
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("\u5220\u9664\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Deletes one reply. On success the same object is removed from mDatas by List.remove(Object),
     * and the list is redrawn.
     */
    private void startRemoveReply(CommentList.Comment comment) {
        final String time = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        String str1 = UuidParamHelper.putRandomUuid(map, "uuid");
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(time), str1, map, "apitoken", "time", time);
        map.put("sid", sid);
        map.put("id", comment.getId());
        RetrofitHelper.UpdateuserAPI().deletecommentreply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            BaseInfo info = (BaseInfo) object;
                            if (info.getStatus() == 1) {
                                ToastHelper.showToastShort("\u5220\u9664\u6210\u529f");
                                mDatas.remove(comment);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("\u5220\u9664\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Sends a reply after a login check. this.comment is always the target; when isfirst is false,
     * the parameter comment is the reply being answered.
     */
    private void SendComment(String inputText, CommentList.Comment comment, boolean isfirst) {
        if (MyApplication.getInstance().getCurrentUser() == null) {//没有登陆进行登陆
            Intent intent = ToastIntentHelper.showToastAndNewIntent("\u767b\u9646\u540e\u624d\u80fd\u8bc4\u8bba");
            intent.setClass(getContext(), UserLoginActivity.class);

            startActivity(intent);
        } else {
            final String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            String str1 = UuidParamHelper.putRandomUuid(map, "uuid");
            StringBuilder SBId = SignBuilderHelper.signAndReturnBuilder(new StringBuilder(time), str1, map, "apitoken", "time", time);
            // The id value is the builder returned by SignBuilderHelper with this.comment's id
            // appended. this.comment is named explicitly because the parameter comment shadows the
            // field and may be a reply.
            map.put("id", SBId.append(this.comment.getId()).append("").toString());//回复主回帖
            // getCurrentUser() was checked non-null above, so its sid can be read directly.
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // replyid is only added when answering a reply, with the reply's id as a string.
            if (!isfirst) {
                map.put("replyid", comment.getId() + "");
            }
            map.put("content", inputText);

            RetrofitHelper.getLminfolistAPI().replycomment(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                BaseInfo info = (BaseInfo) o;
                                if (info.getStatus() == 1) {
                                    // Success only shows a toast; the reply is not added to
                                    // mDatas, so the list changes only on a later load.
                                    ToastHelper.showToastShort("\u56de\u590d\u6210\u529f\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838");
                                } else {
                                    ToastHelper.showToastShort(info.getMessage() + "");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("\u56de\u590d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }
    }

    /**
     * Toggles the like on the top-level comment. It reads getCurrentUser().getSid() without a
     * check, so callers first make sure a user is logged in. Local state changes only after a
     * status-1 answer.
     */
    private void StartCommentZan() {
        final String time = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        String str1 = UuidParamHelper.putRandomUuid(map, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), str1, map, "apitoken", "time", time);
        map.put("id", comment.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type is 0 when the comment is already liked and 1 otherwise; e.g. isdigg 1 sends 0.
        map.put("type", ((comment.getIsdigg() == 1) ? 0 : 1));///默认为1点赞或者取消点赞
        RetrofitHelper.getLminfolistAPI().diggcomment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            if (info.getStatus() == 1) {
                                // Flips the cached state: e.g. liked with 7 diggs becomes isdigg 0
                                // and 6 diggs, with the zan icon and reply_digg unselected; the
                                // other branch goes from 7 to 8 and selects it.
                                if (comment.getIsdigg() == 1) {//已点赞，则取消点赞
                                    ToastHelper.showToastShort("\u5df2\u53d6\u6d88");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (0.5 * drawable.getIntrinsicWidth()),
                                            (int) (0.5 * drawable.getIntrinsicHeight()));
                                    tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                    tv_like_count.setText("" + comment.getDiggs());

                                    reply_digg.setSelected(false);
                                } else {//未点赞，则点赞
                                    ToastHelper.showToastShort("\u70b9\u8d5e\u6210\u529f");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs() + 1);

                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (0.5 * drawable.getIntrinsicWidth()),
                                            (int) (0.5 * drawable.getIntrinsicHeight()));
                                    tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                    tv_like_count.setText("" + comment.getDiggs());

                                    reply_digg.setSelected(true);
                                }
                                ///添加对了是否点赞是否相等的判断
                                if (comment.getIsdigg() == zan) {
                                    iszan = false;
                                } else {
                                    iszan = true;
                                }

                            } else {
                                // A status other than 1 shows the server's message and leaves the
                                // cached like state unchanged.
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    /**
     * Toggles the like on one reply. Like StartCommentZan it needs a logged-in user. On success it
     * updates the reply object and the clicked row's count and icon through the holder, without
     * notifying the adapter; a later rebind shows the same values because the object itself was
     * changed.
     */
    private void StartReplyZan(final BaseViewHolder holder, final CommentList.Comment data) {
        final String time = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        String str1 = UuidParamHelper.putRandomUuid(map, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), str1, map, "apitoken", "time", time);
        map.put("id", data.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type is 0 when the reply is already liked and 1 otherwise.
        map.put("type", ((data.getIsdigg() == 1) ? 0 : 1));///默认为1点赞或者取消点赞
        RetrofitHelper.getLminfolistAPI().diggcommentreply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            if (info.getStatus() == 1) {
                                if (data.getIsdigg() == 1) {//已点赞，则取消点赞
                                    ToastHelper.showToastShort("\u5df2\u53d6\u6d88");
                                    data.setIsdigg(0);
                                    data.setDiggs(data.getDiggs() - 1);
                                    // The icon and half-size bounds follow the same rule as the
                                    // header's like count.
                                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (0.5 * drawable.getIntrinsicWidth()),
                                            (int) (0.5 * drawable.getIntrinsicHeight()));
                                    ((TextView) holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    holder.setText(R.id.tv_like_count, data.getDiggs() + "");
                                } else {//未点赞，则点赞
                                    ToastHelper.showToastShort("\u70b9\u8d5e\u6210\u529f");
                                    data.setIsdigg(1);
                                    data.setDiggs(data.getDiggs() + 1);

                                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (0.5 * drawable.getIntrinsicWidth()),
                                            (int) (0.5 * drawable.getIntrinsicHeight()));
                                    ((TextView) holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    holder.setText(R.id.tv_like_count, data.getDiggs() + "");

                                }
                            } else {
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    /**
     * Returns the current comment, which after LoadData is the server's copy.
     */
    public CommentList.Comment getComment() {
        return comment;
    }

    /**
     * Must be called before onViewCreated so the header and first load see the comment; it also
     * records the starting like state in zan.
     */
    public void setComment(CommentList.Comment comment) {

        this.comment = comment;
        this.zan = comment.getIsdigg();
    }

    /**
     * Read by the host after dismissal: true only if the top-level comment was deleted here.
     */
    public boolean isIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    /**
     * Read by the host after dismissal: true when the comment's like state ended different from
     * when it was set.
     */
    public boolean isIszan() {
        return iszan;
    }

    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }

    /**
     * Creates the dialog with its comment already set through setComment, which also captures zan.
     */
    public static ReplyDialogFragment newInstance(CommentList.Comment comment) {
        ReplyDialogFragment fragment = new ReplyDialogFragment();
        fragment.setComment(comment);
        return fragment;
    }

}
