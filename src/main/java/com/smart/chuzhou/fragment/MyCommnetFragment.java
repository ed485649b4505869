/*
 * Lists the user's comments through getmycomment, using the id of the last loaded comment as the
 * cursor, on EditableListFragment's newsList and editable adapter. loadData asks with cursor 0,
 * and loadMore asks with the last id. open shows ReplyDialogFragment and, on dismiss, applies its
 * delete or like result to the row. delete sends one deletecomment request per chosen comment, in
 * order, and removes each one as the server confirms it. The success message appears only after
 * every request has answered.
 */
package com.smart.chuzhou.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.EditableListAdapter;
import com.smart.chuzhou.adapter.section.MyCommnentAdapter;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * The user's own comments (MyCollectActivity tab 1), a page at a time. A tap opens the comment with
 * its replies (ReplyDialogFragment); in edit mode a tap marks it, delete_more deletes the marked
 * comments and delete_all the listed ones.
 */
public class MyCommnetFragment extends EditableListFragment<CommentList.Comment> {

    public static MyCommnetFragment newInstance() {
        MyCommnetFragment fragment = new MyCommnetFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    protected EditableListAdapter<CommentList.Comment> createAdapter(RecyclerView recyclerView, List<CommentList.Comment> list) {
        return new MyCommnentAdapter(recyclerView, list);
    }

    @Override
    protected void loadMore() {
        // An empty list gives no cursor, so nothing is requested and the footer is not shown.
        if (!newsList.isEmpty()) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadList(newsList.get(newsList.size() - 1).getId());
        }
    }

    /** The comment with its replies; deleting or liking it there shows in the row. */
    @Override
    protected void open(final CommentList.Comment comment) {
        final ReplyDialogFragment replyDialog = ReplyDialogFragment.newInstance(comment);
        replyDialog.show(getChildFragmentManager(), ReplyDialogFragment.class.getSimpleName());
        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Deletion wins: if both flags are set, the row is only removed.
                if (replyDialog.isIsdelete()) {
                    mAdapter.remove(comment);
                } else if (replyDialog.isIszan()) {
                    // Toggles the like, then sets the count from the new state. For example,
                    // isdigg 0 and diggs 4 become 1 and 5, and isdigg 1 and diggs 5 become 0 and
                    // 4. Swapping these two lines would move the count the wrong way.
                    comment.setIsdigg(comment.getIsdigg() == 1 ? 0 : 1);
                    comment.setDiggs(comment.getDiggs() + (comment.getIsdigg() == 1 ? 1 : -1));
                }
                // Redraws on every dismiss, even when neither flag was set.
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
        // A new date and uuid for each request; the signer's result goes under "sid".
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));
        // Cursor 0 sends no id, which asks for the first page.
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
                        // The first page clears the list before the status check, so a failed
                        // first page leaves the list empty.
                        if (after == 0) {
                            newsList.clear();
                        }
                        if (response.getStatus() == 1 && response.getData() != null) {
                            newsList.addAll(response.getData());
                        }
                        // Runs on every answer, so the refresh and footer states always end.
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

    /** Deletes the comments one after another; each one deleted leaves the list. */
    @Override
    protected void delete(List<CommentList.Comment> chosen) {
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
                        // A refused delete only shows the server's message; the chain goes on to
                        // the next comment.
                        if (done.second.getStatus() == 1) {
                            mAdapter.remove(done.first);
                        } else {
                            ToastHelper.showToastShort("" + done.second.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Comments removed before the error stay removed; edit mode is kept and
                        // the list redrawn.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                        mAdapter.setEdit(true);
                        mHeaderFooterViewAdapter.notifyDataSetChanged();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs once every request has answered without a network error, including
                        // requests whose status was not 1.
                        ToastHelper.showToastShort("删除成功");
                        mAdapter.setEdit(true);
                        mHeaderFooterViewAdapter.notifyDataSetChanged();
                    }
                });
    }
}
