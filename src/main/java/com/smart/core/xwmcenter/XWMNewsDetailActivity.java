/*
 * Shows one news article with its comments and related news, and lets a logged-in user comment,
 * like, favorite, share, and like or delete comments. initViews reads the news id, starts
 * loadData, and builds a comment list whose header row holds the article view and a related-news
 * list that starts hidden. loadData fetches the article and hands it to the header view; for a
 * logged-in user it also fetches the like and favorite state into mDigg. Once the header reports
 * that its web content has loaded, loadCommentData fetches the first comments and the related
 * list, and scrolling then pages in more comments using the last comment's id. Every request
 * builds a fresh parameter map with a uuid, a timestamp and signing values, and delivers its reply
 * on the main thread, bound to the activity lifecycle.
 */
package com.smart.core.xwmcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.NewsIdFormatter;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.ShareUrlBuilder;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.adapter.section.CommentAdapter;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.ReplyDialogFragment;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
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
 * The activity is its own load-more listener, so the comment adapter calls onLoadMoreRequested
 * when the user scrolls to the end of the comments.
 */
public class XWMNewsDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;

    @BindView(R.id.news_digg)
    public ImageView news_digg;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
    public StateView stateView;
    /**
     * The comment adapter is given this same list, so the request callbacks change it in place and
     * then call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    private CommentAdapter mCommentAdapter;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    /**
     * A load-more reply with fewer items than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 5;
    private XWMNewsDetailHeaderView mHeaderView;
    /**
     * Stays -1 until initViews reads it from the intent; every request sends it as the article id.
     */
    private int newsid = -1;
    /**
     * Like and favorite state for the current user. It stays null until the getnewsuserinfo reply
     * arrives, and that request is only made when a user is logged in, so the like and favorite
     * buttons do nothing until then.
     */
    private Digginfo.Digg mDigg;
    private RecyclerView news_relatesrecycle;
    private View relatelistView = null;
    private NewsLinerAdapter mAdapter = null;
    /**
     * Backing list for the related-news adapter, filled in place by the getrelatelist reply.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Read from the intent. When true, each finished comment load scrolls the list so the first
     * comment sits at the top.
     */
    private boolean GotoComment = false;
    @BindView(R.id.back)
    public View iv_back;

    /**
     * Posts a new comment. A guest is sent to the login screen instead. The reply only produces a
     * toast and the comment list is not reloaded, because a successful comment still has to wait
     * for review.
     */
    private void SendComment(String comment) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent mintent = new Intent();
            mintent.setClass(this, UserLoginActivity.class);
            startActivity(mintent);
        } else {
            String tmp = DateUtil.getTempDate();
            HashMap<String, String> params = new HashMap<String, String>();
            // The returned uuid is passed to the signing helper together with the timestamp, so
            // the uuid and the time value must come from this one request.
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            // Unlike the other requests, the "id" sent here is the string the signing helper
            // builds from the timestamp, with newsid appended to the end, not the bare newsid.
            String str = SignBuilderHelper.signAndReturnBuilder(new StringBuilder(tmp),
                                                                uuid, params, "apitoken", "time", tmp)
                                          .append(newsid).append("")
                                          .toString();
            params.put("id", str);
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            params.put("from", "2");
            params.put("content", comment);
            RetrofitHelper.getXWMAPI()
                          .commentnews(params)
                          .compose(this.bindToLifecycle())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Consumer<Object>() {
                              @Override
                              public void accept(Object o) throws Exception {
                                  if (o != null) {
                                      BaseInfo info = (BaseInfo) o;
                                      // Status 1 shows the pending-review message; any other
                                      // status shows the server's own message.
                                      ToastHelper.showToastShort(
                                              info.getStatus() == 1
                                                      ? "评论成功，请等待审核" : "" + info.getMessage());
                                  }
                              }
                          }, new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  // A network or parsing failure only shows a toast; the text the
                                  // user typed is not kept by this activity.
                                  ToastHelper.showToastShort("评论失败，请稍后重试");
                              }
                          }, new Action() {
                              @Override
                              public void run() throws Exception {

                              }
                          });
        }
    }

    /**
     * Toggles the favorite flag for this article. Callers must check that a user is logged in and
     * that mDigg has arrived, because both are read here without a check.
     */
    private void StartCollect() {
        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tmp),
                                            uuid, params, "apitoken", "time", tmp);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The type asks for the opposite of the current state: a favorite flag of 1 sends 0 to
        // remove it, and any other value sends 1 to add it.
        params.put("type", mDigg.getFav() == 1 ? 0 : 1);
        RetrofitHelper.getXWMAPI()
                      .favoritenews(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              if (o != null) {
                                  BaseInfo info = (BaseInfo) o;
                                  if (info.getStatus() == 1) {
                                      // The local flag and the button's selected state change only
                                      // after the server confirms. The branch is chosen from mDigg
                                      // as it stands when the reply arrives.
                                      if (mDigg.getFav() == 1) {
                                          ToastHelper.showToastShort("已取消");
                                          mDigg.setFav(0);
                                          news_fav.setSelected(false);
                                      } else {
                                          ToastHelper.showToastShort("收藏成功");
                                          mDigg.setFav(1);
                                          news_fav.setSelected(true);
                                      }
                                  } else {
                                      ToastHelper.showToastShort(info.getMessage());
                                  }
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

    /**
     * Toggles the like on one comment. The helper and item are kept final so the reply can update
     * that row's count and icon in place without rebinding the whole list.
     */
    private void StartCommentZan(final BaseViewHolder helper, final CommentList.Comment item) {
        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tmp),
                                            uuid, params, "apitoken", "time", tmp);
        params.put("id", item.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // A comment already liked (isdigg 1) sends type 0 to unlike it; otherwise it sends 1.
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                      .diggcomment(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              if (o != null) {
                                  BaseInfo info = (BaseInfo) o;
                                  if (info.getStatus() == 1) {
                                      if (item.getIsdigg() == 1) {
                                          ToastHelper.showToastShort("已取消");
                                          item.setIsdigg(0);
                                          // The count is adjusted locally rather than refetched,
                                          // for example from 5 likes to 4 after an unlike.
                                          item.setDiggs(item.getDiggs() - 1);
                                          Drawable nav_icon = getResources().getDrawable(R.drawable.zan);
                                          // setCompoundDrawables draws with the drawable's bounds,
                                          // so the bounds are set here to half the intrinsic size,
                                          // for example 48x48 becomes 24x24.
                                          nav_icon.setBounds(0, 0, (int) (nav_icon.getIntrinsicWidth() * 0.5),
                                                             (int) (nav_icon.getIntrinsicHeight() * 0.5));
                                          TextView tv = helper.getView(R.id.tv_like_count);
                                          tv.setCompoundDrawables(nav_icon, null, null, null);
                                          helper.setText(R.id.tv_like_count,
                                                         item.getDiggs() + "");
                                      } else {
                                          ToastHelper.showToastShort("点赞成功");
                                          item.setIsdigg(1);
                                          // A successful like raises the local count by one, for
                                          // example from 4 to 5, and swaps in the other icon.
                                          item.setDiggs(item.getDiggs() + 1);
                                          Drawable nav_icon = getResources().getDrawable(R.drawable.zan_nor);
                                          nav_icon.setBounds(0, 0, (int) (nav_icon.getIntrinsicWidth() * 0.5),
                                                             (int) (nav_icon.getIntrinsicHeight() * 0.5));
                                          TextView tv = helper.getView(R.id.tv_like_count);
                                          tv.setCompoundDrawables(nav_icon, null, null, null);
                                          helper.setText(R.id.tv_like_count,
                                                         "" + item.getDiggs());
                                      }
                                  } else {
                                      ToastHelper.showToastShort(info.getMessage());
                                  }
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

    /**
     * Toggles the like on the article itself. It has the same preconditions as StartCollect: a
     * logged-in user and a non-null mDigg, both checked in onViewClicked.
     */
    private void StartZan() {
        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tmp),
                                            uuid, params, "apitoken", "time", tmp);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // A digg flag of 1 sends type 0 to remove the like; any other value sends 1.
        params.put("type", mDigg.getDigg() == 1 ? 0 : 1);
        RetrofitHelper.getXWMAPI()
                      .diggnews(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              if (o != null) {
                                  BaseInfo info = (BaseInfo) o;
                                  if (info.getStatus() == 1) {
                                      // The button's selected state follows mDigg, and changes
                                      // only after a status-1 reply.
                                      if (mDigg.getDigg() == 1) {
                                          ToastHelper.showToastShort("已取消");
                                          mDigg.setDigg(0);
                                          news_digg.setSelected(false);
                                      } else {
                                          ToastHelper.showToastShort("点赞成功");
                                          mDigg.setDigg(1);
                                          news_digg.setSelected(true);
                                      }
                                  } else {
                                      ToastHelper.showToastShort(info.getMessage());
                                  }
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

    /**
     * Runs only from the header view's load-finished callback, so comments and related news are
     * requested after the article content is shown. It sends two requests with the same parameter
     * map.
     */
    private void loadCommentData() {
        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tmp),
                                            uuid, params, "apitoken", "time", tmp);
        // The sid is added only when this helper returns non-null. Both requests below send that
        // same map, with or without the sid.
        if (UserInfoStore.putValueAndGetCurrentUser(newsid, params, "id") != null) {
            SidParamHelper.putSid(params, "sid");
        }

        RetrofitHelper.getXWMAPI()
                      .getnewscomment(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              // Any non-null reply replaces the whole list. A reply without status
                              // 1 or without data empties it, so a stale list is not left after a
                              // reload.
                              if (o != null) {
                                  CommentList info = (CommentList) o;
                                  if (info.getStatus() == 1 && info.getData() != null) {
                                      mCommentList.clear();
                                      mCommentList.addAll(info.getData());
                                  } else {
                                      mCommentList.clear();
                                  }
                              }
                              // These run even for a null reply, so the scroll to the comments
                              // still happens once loading ends.
                              mCommentAdapter.notifyDataSetChanged();
                              finishLoadData();
                          }
                      }, new Consumer<Throwable>() {
                          // A failed comment request is silent: the list keeps whatever it held
                          // before and no scroll happens.
                          @Override
                          public void accept(Throwable throwable) throws Exception {


                          }
                      }, new Action() {
                          @Override
                          public void run() throws Exception {

                          }
                      });
        // Reuses the parameter map from the comment request above, so both requests carry the same
        // uuid, time, id and sid values.
        RetrofitHelper.getXWMAPI()
                      .getrelatelist(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              if (o != null) {
                                  NewsInfoList info = (NewsInfoList) o;
                                  if (info.getStatus() == 1 && info.getData() != null) {
                                      newsList.clear();
                                      // Items pass through NewsUtil.isRead before display. The
                                      // related view becomes visible only on a successful reply
                                      // and otherwise stays GONE from initViews.
                                      newsList.addAll(NewsUtil.isRead(info.getData()));
                                      mAdapter.notifyDataSetChanged();
                                      relatelistView.setVisibility(View.VISIBLE);
                                  }
                              }
                          }
                      }, new Consumer<Throwable>() {
                          // A failed related request leaves the related section hidden.
                          @Override
                          public void accept(Throwable throwable) throws Exception {


                          }
                      }, new Action() {
                          @Override
                          public void run() throws Exception {

                          }
                      });
    }

    /**
     * Deletes one comment after the user confirms in the dialog. On success the same object is
     * removed from the shared list, so the row goes away without reloading the list.
     */
    private void startRemove(final CommentList.Comment item) {

        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The sid comes back from the signing helper rather than from the current user, and is
        // sent together with the comment id.
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(tmp),
                                                    uuid, params, "apitoken", "time", tmp);
        params.put("sid", sid);
        params.put("id", item.getId());
        RetrofitHelper.UpdateuserAPI()
                      .deletecomment(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              if (o != null) {
                                  BaseInfo mdata = (BaseInfo) o;
                                  if (mdata.getStatus() == 1) {
                                      ToastHelper.showToastShort("删除成功");
                                      // Removal goes by the item object passed in, so the
                                      // reference must still be in mCommentList; if a reload has
                                      // replaced the list in the meantime, nothing is removed.
                                      mCommentList.remove(item);
                                      mCommentAdapter.notifyDataSetChanged();
                                  } else {
                                      ToastHelper.showToastShort(mdata.getMessage());
                                  }
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {

                              ToastHelper.showToastShort("删除失败,请稍后重试");
                          }
                      }, new Action() {
                          @Override
                          public void run() throws Exception {

                          }
                      });
    }

    @Override
    public void finishLoadData() {
        // Called after each comment load, so with GotoComment set, each reload of the comments
        // scrolls to them again.
        if (GotoComment) {
            // A smooth scroller is used because scrollToPosition only makes the target visible,
            // while this needs the target aligned to the top edge.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                // snap the target item to the start of the list
                @Override
                public int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            // Position 1 is the first comment, because the adapter holds all header views in one
            // row at position 0: the article header (added at 481) and the related-list view
            // (added at 505). Changing how headers are added moves this target.
            smoothScroller.setTargetPosition(1);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmnews_detail;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Expects the caller to put the article id under "send_int" and the scroll-to-comments
        // flag under "send_boolean".
        Bundle bundle = getIntent().getExtras(); //得到传过来的bundle
        newsid = bundle.getInt("send_int", -1);
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);
        // Starts the network requests before the state view and adapters exist. The replies are
        // delivered through the main-thread scheduler, so they run only after this method returns
        // and everything below has been set up.
        loadData();
        // The loading and retry pages are layered over the content frame. The retry page is shown
        // when the detail request fails.
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        // The adapter reports three events: the delete button, which asks for confirmation before
        // calling startRemove; the like button, which needs a login; and a tap on a comment, which
        // opens the reply dialog for it.
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(BaseViewHolder helper, final CommentList.Comment item) {
                new android.app.AlertDialog.Builder(XWMNewsDetailActivity.this).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRemove(item);
                    }
                }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(BaseViewHolder helper, CommentList.Comment item) {
                // Guests get a toast and the login screen instead of a like request, because
                // StartCommentZan reads the user's sid without a check.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    Intent mintent = ToastIntentHelper.showToastAndNewIntent("登陆后才能点赞");
                    mintent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(mintent);
                } else {
                    if (mCommentList != null) {
                        StartCommentZan(helper, item);
                    }
                }
            }

            @Override
            public void onItemClick(CommentList.Comment item) {
                ReplyDialogFragment.newInstance(item).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        mRvComment.setAdapter(mCommentAdapter);
        mHeaderView = new XWMNewsDetailHeaderView(this);
        // The article view is added as a header first, so it shows above the related-news list
        // that is added later.
        mCommentAdapter.addHeaderView(mHeaderView);

        // Inflated with the comment list as parent but not attached, so it takes that parent's
        // layout params and is added through addHeaderView.
        relatelistView = (View) LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);

        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        news_relatesrecycle.setLayoutManager(llm);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // A related item is stored as read only once. The local flag and row style change
                // only when the database insert reports success, but the article opens either way.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                XWMNewsUtil.showNewsContent(XWMNewsDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden until the getrelatelist reply brings a successful list, so an article with no
        // related news shows no empty section.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);

        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        // With setHeaderAndEmpty(true), the no-comment layout appears under the article header
        // when there are no comments, instead of replacing the headers.
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        mCommentAdapter.setHeaderAndEmpty(true);
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the reply dialog for the comment at the position the adapter reports,
                // looked up directly in mCommentList.
                ReplyDialogFragment.newInstance(mCommentList.get(position)).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats only loadData; comments and related news follow once the header
                // finishes loading the article again.
                loadData();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the article detail, and also the user's like and favorite state when someone is
     * logged in. The two requests are independent, so either reply may arrive first.
     */
    @Override
    public void loadData() {

        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tmp),
                                            uuid, params, "apitoken", "time", tmp);
        // The detail request carries only the article id and signing values, with no sid, so
        // guests can read the article.
        params.put("id", newsid);
        RetrofitHelper.getXWMAPI()
                      .getnewsdetail(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              if (o != null) {
                                  NewsDetailInfo info = (NewsDetailInfo) o;
                                  // A reply without data leaves the state view as it is and never
                                  // triggers the comment load.
                                  if (info.getData() != null) {
                                      stateView.setVisibility(View.GONE);
                                      // The callback passed here is the only trigger for
                                      // loadCommentData, so the comments wait until the header has
                                      // finished loading its web content.
                                      mHeaderView.setDetail(info.getData(), new XWMNewsDetailHeaderView.LoadWebListener() {
                                          @Override
                                          public void onLoadFinished() {
                                              loadCommentData();
                                          }
                                      });
                                      // The count badge shows only for a non-zero count, for
                                      // example "12", and is hidden for 0.
                                      if (info.getData().getComment() != 0) {
                                          mTvCommentCount.setText(info.getData().getComment() + "");
                                          mTvCommentCount.setVisibility(View.VISIBLE);
                                      } else {
                                          mTvCommentCount.setVisibility(View.GONE);
                                      }
                                  }
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {

                              // Only a thrown error shows the retry page; a null reply or one
                              // without data shows nothing.
                              stateView.showRetry();
                          }
                      }, new Action() {
                          @Override
                          public void run() throws Exception {

                          }
                      });
        // Skipped for guests, so mDigg stays null and the like and favorite buttons send no
        // requests until a logged-in user opens the page.
        if (MyApplication.getInstance().getCurrentUser() != null) {

            String tmp1 = DateUtil.getTempDate();
            HashMap<String, Object> params1 = new HashMap<String, Object>();
            String uuid1 = UuidParamHelper.putRandomUuid(params1, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(tmp1),
                                                uuid1, params1,
                                                "apitoken",
                                                "time", tmp1);
            params1.put("id", newsid);
            params1.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getXWMAPI()
                          .getnewsuserinfo(params1)
                          .compose(this.bindToLifecycle())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Consumer<Object>() {
                              @Override
                              public void accept(Object o) throws Exception {
                                  if (o != null) {
                                      Digginfo info = (Digginfo) o;
                                      if (info.getData() != null) {
                                          // The object kept here is the one StartZan and
                                          // StartCollect read and flip, so the button states and
                                          // mDigg start out matching.
                                          mDigg = info.getData();
                                          if (info.getData().getDigg() == 1) {
                                              news_digg.setSelected(true);
                                          } else {
                                              news_digg.setSelected(false);
                                          }
                                          if (info.getData().getFav() == 1) {
                                              news_fav.setSelected(true);
                                          } else {
                                              news_fav.setSelected(false);
                                          }
                                      }
                                  }
                              }
                          }, new Consumer<Throwable>() {
                              // A failed state request leaves mDigg null, so the like and favorite
                              // buttons stay inactive for this page.
                              @Override
                              public void accept(Throwable throwable) throws Exception {


                              }
                          }, new Action() {
                              @Override
                              public void run() throws Exception {

                              }
                          });
        }
    }

    /**
     * Pages comments by cursor: the id of the last loaded comment is sent as plid, so an empty
     * list never asks for more.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mCommentList.size() > 0) {
            String tmp = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<String, Object>();
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(tmp),
                                                uuid, params, "apitoken", "time", tmp);
            params.put("id", newsid);
            // With comments whose ids are 31 and 30 in that order, plid is 30, and the server is
            // asked for the comments after it.
            params.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SidParamHelper.putSid(params, "sid");
            }

            RetrofitHelper.getXWMAPI()
                          .getnewscommentmore(params)
                          .compose(this.bindToLifecycle())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Consumer<Object>() {
                              @Override
                              public void accept(Object o) throws Exception {
                                  if (o != null) {
                                      CommentList info = (CommentList) o;
                                      if (info.getStatus() == 1 && info.getData() != null) {
                                          // A reply with fewer than PAGE_SIZE items marks the end.
                                          // For example, 3 items call loadMoreEnd, while 5 items
                                          // call loadMoreComplete so that scrolling can ask again.
                                          if (info.getData().size() < PAGE_SIZE) {
                                              mCommentAdapter.loadMoreEnd();
                                          } else {
                                              mCommentAdapter.loadMoreComplete();
                                          }
                                          mCommentList.addAll(info.getData());
                                          mCommentAdapter.notifyDataSetChanged();
                                      } else {
                                          // A reply without status 1 or without data also ends
                                          // paging; only a thrown error leaves paging open.
                                          mCommentAdapter.loadMoreEnd();
                                      }
                                  }
                                  finishLoadMoreData();
                              }
                          }, new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {

                                  // After a failure, paging is left open, so scrolling to the
                                  // bottom again retries the same plid.
                                  mCommentAdapter.loadMoreComplete();
                              }
                          }, new Action() {
                              @Override
                              public void run() throws Exception {

                              }
                          });
        }
    }
    /**
     * Handles the bottom bar: write a comment, jump between the article and the comments, like,
     * favorite, and share.
     */
    @OnClick({R.id.tv_comment, R.id.fl_comment_icon, R.id.news_digg, R.id.news_fav, R.id.news_share})
    public void onViewClicked(View view) {
        String mtoast = null;
        Intent mntent = null;
        switch (view.getId()) {
            case R.id.tv_comment:
                // Commenting needs the article detail to be loaded and its cancomment flag to be
                // 1. Before the detail arrives, the closed-comments toast is shown.
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    CommentDialog dialog = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String comment) {
                            SendComment(comment);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }

                break;
            case R.id.fl_comment_icon:
                RecyclerView.LayoutManager lmc = mRvComment.getLayoutManager();
                if (lmc instanceof LinearLayoutManager) {
                    LinearLayoutManager llmc = (LinearLayoutManager) lmc;
                    // Position 0 is the header row with the article, and position 1 is the first
                    // comment, or the empty view when there are none.
                    int firstVisibleItemPosition = llmc.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = llmc.findLastVisibleItemPosition();
                    // jump past the article header to the comments, or back to the top
                    if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == 0) {
                        // If only position 0 is on screen, for example first 0 and last 0, the
                        // list jumps to the comments. If first is 0 and last is 1, or the user is
                        // further down, it jumps back to the top.
                        mRvComment.scrollToPosition(1);
                    } else
                        mRvComment.scrollToPosition(0);
                }
                break;
            case R.id.news_digg:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    mtoast = "登陆后才能点赞";
                    mntent = ToastIntentHelper.showToastAndNewIntent(mtoast);
                    mntent.setClass(this, UserLoginActivity.class);
                    startActivity(mntent);
                    // break here when not login
                    break;

                }
                // Both the article detail and mDigg must be loaded, because StartZan reads mDigg
                // and the current user without checks.
                if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {
                    StartZan();
                }
                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    mtoast = "登陆后才能收藏";
                    mntent = ToastIntentHelper.showToastAndNewIntent(mtoast);
                    mntent.setClass(this, UserLoginActivity.class);
                    startActivity(mntent);
                    // break here when not login
                    break;
                }
                // Uses the same guard as liking, since StartCollect reads mDigg's favorite flag to
                // choose the request type.
                if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {
                    StartCollect();
                }
                break;
            case R.id.news_share:
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    // The image URL and bitmap are shared only when the article has a non-empty
                    // image and the header has already cached its bitmap; otherwise the share goes
                    // out without an image.
                    if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0 && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder mBuilder1 = new StringBuilder();
                        // The share link is the base address and path followed by the article id,
                        // which NewsIdFormatter appends to the builder from the header's detail.
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", mBuilder1, "/EraShow/news?infoid=");
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),
                                                            NewsIdFormatter.appendNewsId(
                                                                    mHeaderView.mdetail, mBuilder1),
                                                            mHeaderView.mdetail.getImg(),
                                                            mHeaderView.mdetail.getDes(),
                                                            mHeaderView.ImageCacheAsyncTask.getBmp(),
                                                            mHeaderView.mdetail.getId(), 0);
                    } else {
                        // Shares the same link and description, but with an empty image URL and a
                        // null bitmap.
                        StringBuilder mBuilder1 = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", mBuilder1, "/EraShow/news?infoid=");
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),
                                                            NewsIdFormatter.appendNewsId(
                                                                    mHeaderView.mdetail, mBuilder1),
                                                            "",
                                                            mHeaderView.mdetail.getDes(),
                                                            null,
                                                            mHeaderView.mdetail.getId(), 0);
                    }
                }
                break;
        }
    }
}
