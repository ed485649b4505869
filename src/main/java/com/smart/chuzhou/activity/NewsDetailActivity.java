/*
 * Shows one article by id with its header, a related-news row and paged comments in a single list.
 * initViews builds the list and calls loadData, which fetches the article and, for a logged-in
 * user, the like and favourite state. Once the article body reports it has loaded, loadCommentData
 * fetches the first comment page and related news, and scrolling then pages further comments
 * through onLoadMoreRequested. The bottom-bar handlers read the shared fields mDetail, mDigg and
 * mCommentList, so they do nothing, or show a notice, until the matching request has filled them.
 * Each request builds a fresh signed parameter map, runs on the io scheduler and delivers to the
 * main thread bound to the activity lifecycle.
 */
package com.smart.chuzhou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.chuzhou.R;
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
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Article detail: one list holds the article header, a related-news row and the paged comments;
 * the bottom bar writes a comment, jumps to the comments, and likes, favourites and shares the
 * article. Opened with the article id under "send_int" ("send_boolean": scroll to the comments once
 * loaded). The video and audio detail screens are this screen with another header or player.
 */
public class NewsDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Layout views; initViews and the click handlers dereference them directly, so all must be set
     * before initViews runs.
     */
    public FrameLayout mFlContent;
    public PowerfulRecyclerView mRvComment;
    public View iv_back;
    public TextView mTvCommentCount;
    public ImageView news_digg;
    public ImageView news_fav;

    public StateView stateView;
    /**
     * Page size used to detect the last page of comments.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Backing list for mCommentAdapter; it is mutated in place, and a notify call follows each
     * change so the adapter stays in step.
     */
    protected List<CommentList.Comment> mCommentList = new ArrayList<>();
    protected CommentAdapter mCommentAdapter;
    /**
     * The loaded article; null until the detail request succeeds.
     */
    protected NewsDetailInfo.DetailInfo mDetail;
    /**
     * Stays -1 when the intent carries no "send_int" extra, and is still sent as the id in that
     * case.
     */
    protected int newsid = -1;
    /**
     * Null until the user's like and favourite state has loaded (logged-in users only).
     */
    private Digginfo.Digg mDigg;
    /**
     * Second header row holding the related-news list; it stays GONE unless the related request
     * returns at least one item.
     */
    private View relatelistView = null;
    private NewsLinerAdapter mAdapter = null;
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * From the "send_boolean" extra; finishLoadData reads it after each first-page comment load.
     */
    private boolean GotoComment = false;
    /**
     * Set by createHeaderView; showDetail, getShareTools and getShareBitmap all read it, so
     * createHeaderView must run before any of them.
     */
    private NewsDetailHeaderView mHeaderView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    /**
     * Nothing is set up here; the back button is wired in initViews instead.
     */
    @Override
    public void initToolBar() {

    }

    /**
     * The view shown above the related news and the comments.
     */
    protected View createHeaderView() {
        mHeaderView = new NewsDetailHeaderView(this);
        return mHeaderView;
    }

    /**
     * Shows the loaded article in the header; onLoaded runs once its body has finished loading.
     */
    protected void showDetail(NewsDetailInfo.DetailInfo detail, final Runnable onLoaded) {
        // The icon and care callbacks are deliberately empty, so only onLoadFinished has an
        // effect, and it chains into loadCommentData through loadData.
        mHeaderView.setDetail(detail, new NewsDetailHeaderView.LoadWebListener() {
            @Override
            public void onLoadFinished() {
                onLoaded.run();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onCareClick() {

            }
        });
    }

    protected ShareTools getShareTools() {
        return mHeaderView.myshare;
    }

    /**
     * The article picture the header has fetched for sharing, or null.
     */
    protected Bitmap getShareBitmap() {
        // Null either when the header has started no image task or when the task has no bitmap
        // yet; onViewClicked then shares without a picture.
        return mHeaderView.ImageCacheAsyncTask == null ? null : mHeaderView.ImageCacheAsyncTask.getBmp();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        newsid = getIntent().getIntExtra("send_int", -1);
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);
        // The loading and retry pages are drawn over mFlContent; the retry listener set below
        // calls loadData again.
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        // Per-row callbacks: the delete icon asks for confirmation first, the like icon needs a
        // logged-in user, and tapping the row opens the reply dialog for that comment.
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(BaseViewHolder helper, final CommentList.Comment item) {
                // Choosing the negative button has no listener, so it only closes the dialog and
                // nothing is removed.
                new android.app.AlertDialog.Builder(NewsDetailActivity.this).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRemove(item);
                    }
                }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(BaseViewHolder helper, CommentList.Comment item) {
                // Without a user, a notice is shown and the login screen opens; no like request is
                // sent.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    Intent mintent = ToastIntentHelper.showToastAndNewIntent("登陆后才能点赞");
                    mintent.setClass(NewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(mintent);
                } else {
                    StartCommentZan(helper, item);
                }
            }

            @Override
            public void onItemClick(CommentList.Comment item) {
                ReplyDialogFragment.newInstance(item).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        mRvComment.setAdapter(mCommentAdapter);
        // The article header is added before the related-news view, so it sits above it in the
        // header area.
        mCommentAdapter.addHeaderView(createHeaderView());

        relatelistView = LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        RecyclerView news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        news_relatesrecycle.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is written to DBHelper only if it is not yet read, and its row is
                // redrawn only when addNews reports success; the article opens in every case.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(NewsDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden until the related-list request succeeds.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);

        // Load-more calls onLoadMoreRequested as the list nears its end.
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        // Keeps the article and related-news headers visible while the no-comment page is shown,
        // so an article without comments still displays.
        mCommentAdapter.setHeaderAndEmpty(true);
        // A second path to the reply dialog, for taps on the whole item rather than through the
        // CommentAdapter callbacks.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReplyDialogFragment.newInstance(mCommentList.get(position)).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First fetch; the retry button repeats the same call.
        loadData();
    }

    /**
     * Every request builds a new map here: a time string from DateUtil, a new uuid under "uuid",
     * and both passed with the key names "apitoken" and "time" to RequestParamSigner. Callers then
     * add their own keys such as "id" and "sid".
     */
    private HashMap<String, Object> signedParams() {
        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tmp), uuid, params, "apitoken", "time", tmp);
        return params;
    }

    /**
     * Loads the article and, for a logged-in user, the like and favourite state.
     */
    @Override
    public void loadData() {
        HashMap<String, Object> params = signedParams();
        params.put("id", newsid);
        // bindToLifecycle drops the subscription with the activity, so a late response does not
        // touch views after it has gone.
        RetrofitHelper.getLminfolistAPI()
                      .getnewsdetail(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              NewsDetailInfo info = (NewsDetailInfo) o;
                              // A null data body means the server refused; its message is shown
                              // and the retry page replaces the content.
                              if (info.getData() != null) {
                                  mDetail = info.getData();
                                  // mDetail is set before showDetail, so the share and comment
                                  // buttons work as soon as the header starts rendering, not only
                                  // after the body finishes.
                                  stateView.setVisibility(View.GONE);
                                  // Comments and related news load once the body has loaded.
                                  showDetail(info.getData(), new Runnable() {
                                      @Override
                                      public void run() {
                                          loadCommentData();
                                      }
                                  });
                                  // The badge shows only a non-zero count; for example 12 shows
                                  // "12", while 0 hides the badge.
                                  if (info.getData().getComment() != 0) {
                                      mTvCommentCount.setText(info.getData().getComment() + "");
                                      mTvCommentCount.setVisibility(View.VISIBLE);
                                  } else {
                                      mTvCommentCount.setVisibility(View.GONE);
                                  }
                              } else {
                                  ToastHelper.showToastShort(info.getMessage());
                                  stateView.showRetry();
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                              // Any network or parse failure offers retry; the like and favourite
                              // request below still runs on its own.
                              stateView.showRetry();
                          }
                      }, new Action() {
                          @Override
                          public void run() throws Exception {

                          }
                      });
        // Runs alongside the detail request, not after it, and only for a logged-in user.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> params1 = signedParams();
            params1.put("id", newsid);
            params1.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getLminfolistAPI()
                          .getnewsuserinfo(params1)
                          .compose(this.bindToLifecycle())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Consumer<Object>() {
                              @Override
                              public void accept(Object o) throws Exception {
                                  Digginfo info = (Digginfo) o;
                                  if (info.getData() != null) {
                                      mDigg = info.getData();
                                      // A value of 1 marks the button selected; StartMark flips
                                      // these same fields after a successful toggle.
                                      news_digg.setSelected(mDigg.getDigg() == 1);
                                      news_fav.setSelected(mDigg.getFav() == 1);
                                  }
                              }
                          }, new Consumer<Throwable>() {
                              // On failure mDigg stays null, and the like and favourite taps then
                              // do nothing (see onViewClicked).
                              @Override
                              public void accept(Throwable throwable) throws Exception {

                              }
                          });
        }
    }

    /**
     * Loads the first page of comments and the related news.
     */
    private void loadCommentData() {
        // The same map is reused for both the comment request and the related-list request below.
        HashMap<String, Object> params = signedParams();
        // The value returned decides whether "sid" is added, so a logged-out reader gets the
        // comments without a session id.
        if (UserInfoStore.putValueAndGetCurrentUser(newsid, params, "id") != null) {
            SidParamHelper.putSid(params, "sid");
        }
        RetrofitHelper.getLminfolistAPI()
                      .getnewscomment(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              CommentList info = (CommentList) o;
                              // Clears before checking status, so a failed or empty response
                              // leaves an empty list and the no-comment page.
                              mCommentList.clear();
                              if (info.getStatus() == 1 && info.getData() != null) {
                                  mCommentList.addAll(info.getData());
                              }
                              // Re-enabled because a previous loadMoreEnd would otherwise stop
                              // paging after a reload.
                              mCommentAdapter.setEnableLoadMore(true);
                              mCommentAdapter.notifyDataSetChanged();
                              // Only the comment request leads to the scroll in finishLoadData;
                              // the related-list result does not.
                              finishLoadData();
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {

                          }
                      });
        RetrofitHelper.getLminfolistAPI()
                      .getrelatelist(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              NewsInfoList info = (NewsInfoList) o;
                              // An empty or failed related list leaves the previous items and the
                              // row's visibility unchanged.
                              if (info.getStatus() == 1 && info.getData() != null && info.getData().size() > 0) {
                                  newsList.clear();
                                  // NewsUtil.isRead is applied to the data before it is stored,
                                  // and the click handler above then reads isReaded on these
                                  // items.
                                  newsList.addAll(NewsUtil.isRead(info.getData()));
                                  mAdapter.notifyDataSetChanged();
                                  relatelistView.setVisibility(View.VISIBLE);
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {

                          }
                      });
    }

    @Override
    public void onLoadMoreRequested() {
        // With no loaded comments there is no last id to page from, so no request is sent.
        if (mCommentList.size() > 0) {
            HashMap<String, Object> params = signedParams();
            params.put("id", newsid);
            // Pages by the id of the last comment held, so the next page continues after it and
            // does not use a page number.
            params.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SidParamHelper.putSid(params, "sid");
            }
            RetrofitHelper.getLminfolistAPI()
                          .getnewscommentmore(params)
                          .compose(this.bindToLifecycle())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Consumer<Object>() {
                              @Override
                              public void accept(Object o) throws Exception {
                                  CommentList info = (CommentList) o;
                                  if (info.getStatus() == 1 && info.getData() != null) {
                                      mCommentList.addAll(info.getData());
                                      // A short page is the last one.
                                      if (info.getData().size() < PAGE_SIZE) {
                                          mCommentAdapter.loadMoreEnd();
                                      } else {
                                          mCommentAdapter.loadMoreComplete();
                                      }
                                  } else {
                                      // A failed status also ends paging for this list until
                                      // loadCommentData re-enables it.
                                      mCommentAdapter.loadMoreEnd();
                                  }
                                  finishLoadMoreData();
                              }
                          }, new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  // A network error only completes this round, so the next scroll
                                  // can try the same page again.
                                  mCommentAdapter.loadMoreComplete();
                              }
                          });
        }
    }

    /**
     * Sends a comment on the article; without a user the login screen opens instead.
     */
    private void SendComment(String comment) {
        // Without a user nothing is sent; the text typed in the dialog is not kept.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent mintent = new Intent();
            mintent.setClass(this, UserLoginActivity.class);
            startActivity(mintent);
        } else {
            String tmp = DateUtil.getTempDate();
            // Same signing as signedParams, but with String values, which is why the id is
            // converted with + "".
            HashMap<String, String> params = new HashMap<String, String>();
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(tmp), uuid, params, "apitoken", "time", tmp);
            params.put("id", newsid + "");
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            params.put("from", "2");
            params.put("content", comment);
            RetrofitHelper.getLminfolistAPI()
                          .commentnews(params)
                          .compose(this.bindToLifecycle())
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Consumer<Object>() {
                              @Override
                              public void accept(Object o) throws Exception {
                                  BaseInfo info = (BaseInfo) o;
                                  // On success only a notice is shown; the new comment is not
                                  // added to mCommentList, so the list does not change.
                                  ToastHelper.showToastShort(info.getStatus() == 1 ? "评论成功，请等待审核" : "" + info.getMessage());
                              }
                          }, new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  ToastHelper.showToastShort("评论失败，请稍后重试");
                              }
                          });
        }
    }

    /**
     * Likes the article (fav false) or favourites it (fav true), or takes that back. A user must be
     * logged in and mDigg loaded.
     */
    private void StartMark(final boolean fav) {
        // Callers must ensure a logged-in user and a non-null mDigg, as onViewClicked does, since
        // both are dereferenced here.
        HashMap<String, Object> params = signedParams();
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Sends the opposite of the current state: a current value of 1 sends type 0 to take it
        // back, and 0 sends type 1.
        params.put("type", (fav ? mDigg.getFav() : mDigg.getDigg()) == 1 ? 0 : 1);
        (fav ? RetrofitHelper.getLminfolistAPI().favoritenews(params) : RetrofitHelper.getLminfolistAPI().diggnews(params))
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              BaseInfo info = (BaseInfo) o;
                              if (info.getStatus() == 1) {
                                  // Recomputed from mDigg, which has not changed since the
                                  // request, so it matches the type that was sent; it is then
                                  // stored to keep later toggles in step.
                                  int mark = (fav ? mDigg.getFav() : mDigg.getDigg()) == 1 ? 0 : 1;
                                  ToastHelper.showToastShort(mark == 0 ? "已取消" : fav ? "收藏成功" : "点赞成功");
                                  if (fav) {
                                      mDigg.setFav(mark);
                                  } else {
                                      mDigg.setDigg(mark);
                                  }
                                  (fav ? news_fav : news_digg).setSelected(mark == 1);
                              } else {
                                  ToastHelper.showToastShort(info.getMessage());
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                              ToastHelper.showToastShort("网络错误，请稍后重试");
                          }
                      });
    }

    /**
     * Likes one comment, or takes the like back, and redraws that row's count and icon.
     */
    private void StartCommentZan(final BaseViewHolder helper, final CommentList.Comment item) {
        // The caller must check for a logged-in user first, as the CommentAdapter callback does,
        // since getSid is called on it.
        HashMap<String, Object> params = signedParams();
        params.put("id", item.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Same toggle rule as StartMark, applied to this comment's isdigg flag.
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                      .diggcomment(params)
                      .compose(this.bindToLifecycle())
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<Object>() {
                          @Override
                          public void accept(Object o) throws Exception {
                              BaseInfo info = (BaseInfo) o;
                              if (info.getStatus() == 1) {
                                  // The count is adjusted locally rather than reloaded; for
                                  // example 4 likes with isdigg 1 becomes 3 likes with isdigg 0.
                                  if (item.getIsdigg() == 1) {
                                      ToastHelper.showToastShort("已取消");
                                      item.setIsdigg(0);
                                      item.setDiggs(item.getDiggs() - 1);
                                  } else {
                                      ToastHelper.showToastShort("点赞成功");
                                      item.setIsdigg(1);
                                      item.setDiggs(item.getDiggs() + 1);
                                  }
                                  // The drawable is chosen by the new isdigg value and scaled to
                                  // half its intrinsic size; for example 48 by 48 becomes 24 by
                                  // 24.
                                  Drawable nav_icon = getResources().getDrawable(item.getIsdigg() == 1 ? R.drawable.zan_nor : R.drawable.zan);
                                  nav_icon.setBounds(0, 0, (int) (nav_icon.getIntrinsicWidth() * 0.5),
                                                     (int) (nav_icon.getIntrinsicHeight() * 0.5));
                                  // Redraws only this holder's row instead of notifying the
                                  // adapter, so the rest of the list is not rebound.
                                  TextView tv = helper.getView(R.id.tv_like_count);
                                  tv.setCompoundDrawables(nav_icon, null, null, null);
                                  helper.setText(R.id.tv_like_count, item.getDiggs() + "");
                              } else {
                                  ToastHelper.showToastShort(info.getMessage());
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                              ToastHelper.showToastShort("网络错误，请稍后重试");
                          }
                      });
    }

    /**
     * Deletes one of the user's comments and removes it from the list once the server agrees.
     */
    private void startRemove(final CommentList.Comment item) {
        String tmp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // Unlike the other requests, the sid comes back from RequestSigner and is then stored
        // under "sid", and the call goes to UpdateuserAPI.
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(tmp), uuid, params, "apitoken", "time", tmp);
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
                              BaseInfo mdata = (BaseInfo) o;
                              if (mdata.getStatus() == 1) {
                                  ToastHelper.showToastShort("删除成功");
                                  // The item is removed only after the server reports success; on
                                  // failure the row stays and the server message is shown.
                                  mCommentList.remove(item);
                                  mCommentAdapter.notifyDataSetChanged();
                              } else {
                                  ToastHelper.showToastShort(mdata.getMessage());
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                              ToastHelper.showToastShort("删除失败,请稍后重试");
                          }
                      });
    }

    @Override
    public void finishLoadData() {
        // Scrolls only when the caller asked for the comments and at least one comment loaded, so
        // an empty list does not move.
        if (GotoComment && mCommentList.size() > 0) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START puts the target's top edge at the top of the list rather than
                    // scrolling it just into view.
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            // The first comment follows the two header rows (article, related news).
            smoothScroller.setTargetPosition(2);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Nothing runs after a further page loads; any follow-up belongs here.
     */
    @Override
    public void finishLoadMoreData() {

    }

    @OnClick({R.id.tv_comment, R.id.fl_comment_icon, R.id.news_digg, R.id.news_fav, R.id.news_share})
    public void onViewClicked(View view) {
        Intent mntent;
        switch (view.getId()) {
            case R.id.tv_comment:
                // A missing article counts as closed, so tapping before loadData succeeds shows
                // the closed notice and no dialog.
                if (mDetail != null && mDetail.getCancomment() == 1) {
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
                    // jump past the article to the comments, or back to the top
                    if (llmc.findFirstVisibleItemPosition() == 0 && llmc.findLastVisibleItemPosition() == 0) {
                        mRvComment.scrollToPosition(2);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
            case R.id.news_digg:
            case R.id.news_fav:
                // Like and favourite share one path, and this flag picks the API, the notice and
                // the button to update.
                boolean fav = view.getId() == R.id.news_fav;
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    mntent = ToastIntentHelper.showToastAndNewIntent(fav ? "登陆后才能收藏" : "登陆后才能点赞");
                    mntent.setClass(this, UserLoginActivity.class);
                    startActivity(mntent);
                    break;
                }
                // Taps are ignored silently until both the article and the user's state have
                // loaded.
                if (mDetail != null && mDigg != null) {
                    StartMark(fav);
                }
                break;
            case R.id.news_share:
                // Nothing is shared before the article has loaded.
                if (mDetail != null) {
                    StringBuilder mBuilder1 = new StringBuilder();
                    ShareUrlBuilder.appendShareUrl("http://wap.news.example", mBuilder1, "/Show/news?infoid=");
                    // The share link is the builder's fixed prefix followed by this article's id,
                    // which NewsIdFormatter appends.
                    String href = NewsIdFormatter.appendNewsId(mDetail, mBuilder1);
                    // The picture goes along only when the article has one and it has been fetched.
                    Bitmap bmp = getShareBitmap();
                    // A null description becomes an empty string so the share dialog always gets
                    // text.
                    String des = mDetail.getDes() == null ? "" : mDetail.getDes();
                    // Shares the image only when the article has an image address and the header
                    // has a bitmap; otherwise both the address and the bitmap are left empty.
                    if (mDetail.getImg() != null && mDetail.getImg().length() > 0 && bmp != null) {
                        getShareTools().showShareDialog(mDetail.getTitle(), href, mDetail.getImg(), des, bmp, mDetail.getId(), 0);
                    } else {
                        getShareTools().showShareDialog(mDetail.getTitle(), href, "", des, null, mDetail.getId(), 0);
                    }
                }
                break;
        }
    }
}
