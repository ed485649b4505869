/*
 * Shows one circle post with its comments in a RecyclerView: the post is the first of two header
 * views, the comments follow, and a load-more footer sits at the end. finishCreateView wires the
 * adapters, builds the headers and footer, then calls loadData, which loads the first comment page
 * and then the post details, and sendRecord. Later pages are fetched with the last loaded
 * comment's id as the cursor. Likes, new comments and deletions each send a request signed with a
 * time string, a random uuid and an apitoken, and update the model and views only when the
 * response status is 1. The caller must set item before the view is created, because the header
 * and every request read it.
 */
package com.smart.chuzhou.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.SignBuilderHelper;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.CommentAdapter;
import com.smart.chuzhou.adapter.section.GridAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/********
 * 圈子文章详情页
 *
 **************/

public class CircleReplyFragment extends RxLazyFragment {

    private int preCount = 0;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    /**
     * Server page size for comments; a "more" response with fewer than 8 entries is taken to mean
     * the last page was reached.
     */
    private static final int PAGE_SIZE = 8;

    private int mLmID;

    @BindView(R.id.comment_bar)
    public View comment_bar;

    @BindView(R.id.comment_edittext)
    public EditText commentContent;
    @BindView(R.id.comment_send)
    public ImageView comment_send;

    private boolean isInit = false;
    /**
     * Set by RefreshListener and cleared by finishLoadData; while true, the touch listener from
     * SetRecycleNoScroll swallows touches on the list.
     */
    private boolean mIsRefreshing = false;


    /**
     * Post header view; it must be inflated before any $ lookup, because $ searches only inside
     * it.
     */
    private View headView = null;
    /**
     * Second header, placed between the post and the comments; together with headView it shifts
     * comment adapter positions by two.
     */
    private View titleView = null;
    /**
     * Footer shown while a next page is loading; it is removed once a short page arrives and
     * re-added by finishLoadData.
     */
    private View loadMoreView = null;


    /**
     * Renders newsList directly, so adding to or removing from that list and then notifying the
     * adapter updates the rows.
     */
    private CommentAdapter mAdapter = null;
    /**
     * Wraps mAdapter so the two headers and the footer share the RecyclerView with the comment
     * rows.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * The post being shown; it is read by createHeadView, loadData and sendRecord, so it has to be
     * set through newInstance or setItem before finishCreateView runs.
     */
    private CircleItem.Circle item;

    /**
     * Shared by the comment adapter, the paging callbacks and startRemove; loadData replaces its
     * contents and loadMoreComments appends to it.
     */
    private List<CommentList.Comment> newsList = new ArrayList<>();

    /**
     * Only created when the post has more than one image; it feeds the image grid in the header.
     */
    private GridAdapter adapter;


    /**
     * 标题
     */
    private TextView title;
    /**
     * 发布时间
     */
    private TextView time;
    /**
     * 评论
     */
    private TextView comment;
    /**
     * 点赞数
     */
    private TextView digg;

    private TextView hits;
    /**
     * 头像
     */
    private ImageView headimage;

    /**
     * Like button in the header; its background shows whether the current user has liked the post.
     */
    private ImageView dianzan;
    /**
     * 置顶
     */
    private TextView istop;
    /**
     * 内容
     */
    private TextView content;


    /**
     * vod_bg exists only in the video layout, and myhelp_oneimg only in the no-video layout; each
     * stays null in the other case.
     */
    private ImageView vod_bg, bottom_comment, myhelp_oneimg;
    private SmartGridView talk_gridviwe;
    /**
     * 点击事件是否指向评论列表
     */
    private boolean GotoComment = false;

    /**
     * Clickable area in the video layout that opens the player dialog.
     */
    private View rl_video;

    /**
     * Builds the fragment and sets item, the column id and the scroll-to-comments flag before any
     * view exists, which finishCreateView needs.
     */
    public static CircleReplyFragment newInstance(CircleItem.Circle news, Boolean gotoComment, int lmId) {
        CircleReplyFragment fragment = new CircleReplyFragment();
        fragment.setItem(news);
        fragment.setmLmID(lmId);
        fragment.setGotoComment(gotoComment);
        fragment.setMulti(true);
        return fragment;
    }


    /**
     * While a pull-to-refresh is running, the listener returns true, which consumes every touch so
     * the list cannot be scrolled against data that is being replaced.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }


    /*****
     * 赞操作
     */
    private void StartCircleCommentZan() {
        //获取时间串和验证
        String tempDate = DateUtil.getTempDate();
        // Params are the signing fields (uuid, apitoken, time) plus the post id, the user's sid
        // and the toggle type.
        HashMap<String, Object> commentParams = new HashMap<>();
        // The uuid the helper returns is passed to the signer below, so the signature and the uuid
        // param match.
        String uuid = UuidParamHelper.putRandomUuid(commentParams, "uuid");
        //签名
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, commentParams, "apitoken", "time"
                , tempDate);
        commentParams.put("id", item.getId());
        // Runs only after the click handler has checked that a user is logged in; otherwise
        // getCurrentUser would be null here.
        commentParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Type flips the current state: a post already liked (isdigg 1) sends 0 to unlike, any
        // other value sends 1 to like.
        commentParams.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getCircleAPI()
                .diggzone(commentParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object news) throws Exception {
                        // A non-null response is cast to BaseInfo; a status other than 1 only
                        // shows the server message and leaves the model unchanged.
                        if (null != news) {
                            BaseInfo result = (BaseInfo) news;
                            if (result.getStatus() == 1) {
                                // The branch is picked from the cached isdigg, not from the
                                // response, so the model must not change between the request and
                                // this callback. For example, isdigg 1 with diggs 5 becomes isdigg
                                // 0, diggs 4 and a grey counter.
                                if (getCircleItem().getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    getCircleItem().setIsdigg(0);
                                    getCircleItem().setDiggs(getCircleItem().getDiggs() - 1);
                                    getDianzan().setBackgroundResource(R.drawable.bottom_good_image);
                                    getDiggView().setText("" + getCircleItem().getDiggs());
                                    getDiggView().setTextColor(getContext().getResources().getColor(R.color.color_b0b0b0));
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    getCircleItem().setIsdigg(1);
                                    getCircleItem().setDiggs(getCircleItem().getDiggs() + 1);
                                    getDianzan().setBackgroundResource(R.drawable.bottom_good_image_nor);
                                    getDiggView().setText("" + getCircleItem().getDiggs());
                                    getDiggView().setTextColor(getContext().getResources().getColor(R.color.red));
                                }
                            } else {
                                ToastHelper.showToastShort(result.getMessage());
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
     * Like toggle for a single comment row; it updates the comment object and that row's holder in
     * place instead of rebinding the list.
     */
    private void StartCommentZan(final BaseViewHolder holder, final CommentList.Comment commentItem) {
        //获取时间串和验证
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> commentParams = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(commentParams, "uuid");
        //签名
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, commentParams, "apitoken", "time", tempDate);
        commentParams.put("id", commentItem.getId());
        commentParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Same rule as for the post: 0 removes an existing like, 1 adds one.
        commentParams.put("type", commentItem.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .diggcomment(commentParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object news) throws Exception {

                        if (null != news) {
                            BaseInfo result = (BaseInfo) news;
                            if (result.getStatus() == 1) {
                                // The branch follows the comment's cached isdigg; the count moves
                                // by one and the row's icon is swapped to match the new state.
                                if (commentItem.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    commentItem.setIsdigg(0);
                                    commentItem.setDiggs(commentItem.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    // setCompoundDrawables draws a drawable at its bounds, so the
                                    // bounds must be set; here they are half the intrinsic size,
                                    // for example 48x48 becomes 24x24.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    TextView tvLikes = ((TextView) holder.getView(R.id.tv_like_count));
                                    tvLikes.setCompoundDrawables(drawable, null, null, null);
                                    holder.setText(R.id.tv_like_count, commentItem.getDiggs() + "");
                                } else {

                                    ToastHelper.showToastShort("点赞成功");
                                    commentItem.setIsdigg(1);
                                    commentItem.setDiggs(commentItem.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    TextView tvLikes = ((TextView) holder.getView(R.id.tv_like_count));
                                    tvLikes.setCompoundDrawables(drawable, null, null, null);
                                    holder.setText(R.id.tv_like_count, commentItem.getDiggs() + "");
                                }

                            } else {
                                // A status other than 1 keeps the comment unchanged and shows the
                                // server message.
                                ToastHelper.showToastShort(result.getMessage());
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
     * Inflates the header that matches the post type, binds its views, fills in user, time, counts
     * and media, then adds it and the title view as headers. mHeaderFooterViewAdapter must already
     * exist when this runs.
     */
    private void createHeadView() {
        // Without a post no header is added; the list then starts with the comments.
        if (null == item) return;
        // An empty or null media URL selects the image layout; any non-empty URL selects the video
        // layout. The media block further down uses the same test, so the views it touches are
        // always the ones bound here.
        if (null == item.getMediaurl() || 0 >= item.getMediaurl().length()) {//无视频
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_reply_item_layout, mRecyclerView, false);
            // $ searches headView, so these lookups only work after the inflate on the line above.
            talk_gridviwe = $(R.id.circle_gridviwe);
            myhelp_oneimg = $(R.id.myhelp_oneimg);
        } else {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_reply_voditem_layout, mRecyclerView, false);
            vod_bg = $(R.id.homepage_sub_item_img);
            rl_video = $(R.id.rl_video);
            // The cover is half the screen wide with a 4:3 ratio; on a 1080-pixel screen that is
            // 540 by 405.
            int widthPixels = DisplayUtil.getScreenWidth(getContext()) / 2;
            RelativeLayout.LayoutParams rl_p = new RelativeLayout.LayoutParams(widthPixels, widthPixels * 3 / 4);
            rl_p.setMargins(0, 20, 20, 20);
            vod_bg.setLayoutParams(rl_p);
            vod_bg.setLayoutParams(rl_p);
        }
        // The views below are looked up in both layouts, so both header layouts must contain these
        // ids.
        bottom_comment = $(R.id.bottom_comment);

        headimage = $(R.id.circle_headimage);
        dianzan = $(R.id.bottom_good_image);

        title = $(R.id.circle_nickname);
        time = $(R.id.circle_posttime);
        comment = $(R.id.bottom_comments);
        digg = $(R.id.bottom_good_count);
        hits = $(R.id.bottom_hits);
        istop = $(R.id.item_zd);
        content = $(R.id.circle_text_content);
        // A null or empty avatar URL falls back to the default icon instead of starting a load.
        if (item.getUserface() != null && item.getUserface().length() > 0) {
            GlideRequestHelper.applyCacheOptions(
                    GlideApp
                            .with(this.getContext())
                            .load(item.getUserface())
                            .fitCenter(), DiskCacheStrategy.ALL, R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(this.getContext()))
                    .into(headimage);
        } else {
            headimage.setImageResource(R.mipmap.default_myicon);
        }
        // The like state chooses the icon and counter color: liked shows the "nor" icon with a red
        // count, otherwise the plain icon with a grey count.
        if (item.getIsdigg() == 1) {
            dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
            digg.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            dianzan.setBackgroundResource(R.drawable.bottom_good_image);
            digg.setTextColor(getContext().getResources().getColor(R.color.color_b0b0b0));
        }
        title.setText(item.getUsername());
        // The post time is stored in seconds; multiplying by 1000L gives milliseconds and does the
        // math in long, so large timestamps do not overflow int.
        time.setText(DateUtil.getDateThree1(item.getTime() * 1000L));
        content.setText(item.getContent());
        hits.setText(item.getHits() + "");
        digg.setText(item.getDiggs() + "");
        comment.setText(item.getReplys() + "");
        // The reply count is set but hidden together with the comment icon, because this page
        // already shows the comment list.
        comment.setVisibility(View.GONE);
        bottom_comment.setVisibility(View.GONE);

        if (item.getIstop() == 1) {
            istop.setVisibility(View.VISIBLE);
        } else {
            istop.setVisibility(View.GONE);
        }
        // An empty body hides the text view so it takes no space.
        if (item.getContent() == null || item.getContent().length() <= 0) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
        }


        // Liking requires a logged-in user, because StartCircleCommentZan reads the current user's
        // sid without a null check.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartCircleCommentZan();
                } else {
                    ToastHelper.showToastShort("登录后才能点赞");
                }
            }
        });

        // Video branch: the cover loads into vod_bg, and tapping rl_video plays the URL in a
        // dialog.
        if (null != item.getMediaurl() && item.getMediaurl().length() > 0) {
            GlideRequestHelper.applyCacheOptions(
                    GlideApp
                            .with(this.getContext())
                            .load(item.getMediaurl())
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                    .into(vod_bg);

            rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The URL is read again at click time from the current item, so an empty value
                    // shows a toast instead of opening the player.
                    if (!StringUtil.isEmpty(getCircleItem().getMediaurl())) {
                        PlayVideoDialog pdialog = new PlayVideoDialog((Activity) getContext(), getCircleItem().getMediaurl());
                        pdialog.show();
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
            });

        } else {
            // The image layout has three cases: more than one image uses the grid, exactly one
            // uses the single scaled image, and none or null hides both.
            if (null != item.getImgs() && 1 < item.getImgs().size()) {
                adapter = new GridAdapter(getContext(), item.getImgs(), new GridAdapter.MyClickListener() {
                    @Override
                    public void onItemImgClick(List<String> images, int position) {
                        // Opens the picture viewer with the full image list, starting at the
                        // tapped position.
                        ScanPictureActivity.startActivity(getContext(), getCircleItem().getImgs(), position);
                    }
                });
                talk_gridviwe.setAdapter(adapter);
                talk_gridviwe.setVisibility(View.VISIBLE);
                myhelp_oneimg.setVisibility(View.GONE);
            } else {
                if (null != item.getImgs() && 1 == item.getImgs().size()) {
                    // The single image uses the same half-width 4:3 box as the video cover, for
                    // example 540 by 405 on a 1080-pixel screen.
                    int widthPixels = DisplayUtil.getScreenWidth(getContext()) / 2;
                    LinearLayout.LayoutParams rl_p = new LinearLayout.LayoutParams(widthPixels, widthPixels * 3 / 4);
                    rl_p.setMargins(0, 20, 20, 20);
                    myhelp_oneimg.setLayoutParams(rl_p);

                    GlideRequestHelper
                            .applyCacheOptions(
                                    GlideApp
                                            .with(this.getContext())
                                            .load(item.getImgs().get(0))
                                            .fitCenter(), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                            .into(myhelp_oneimg);
                    talk_gridviwe.setVisibility(View.GONE);
                    myhelp_oneimg.setVisibility(View.VISIBLE);
                    myhelp_oneimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScanPictureActivity.startActivity(getContext(), getCircleItem().getImgs(), 0);
                        }
                    });
                } else {
                    // Covers a null or empty image list; both image views are hidden.
                    if (null == item.getImgs() || 1 > item.getImgs().size()) {
                        talk_gridviwe.setVisibility(View.GONE);
                        myhelp_oneimg.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The post header goes in first, so it is adapter position 0 and the title view is
        // position 1.
        mHeaderFooterViewAdapter.addHeaderView(headView);

        titleView = LayoutInflater.from(getActivity()).inflate(R.layout.baoliaoreply_center_layout, mRecyclerView, false);


        mHeaderFooterViewAdapter.addHeaderView(titleView);
    }

    /**
     * The footer starts hidden; LoadMoreListener shows it when a next page is requested.
     */
    private void createLoadMoreView() {
        this.loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        this.mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        this.loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 加载更多评论
     */
    public void loadMoreComments() {
        // With no comments loaded there is no last id to page from, so nothing is requested.
        if (newsList.size() > 0) {
            //获取时间串和验证
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> commentParams = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(commentParams, "uuid");
            //签名
            RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, commentParams, "apitoken", "time", tempDate);
            commentParams.put("id", item.getId());
            // Paging is by cursor: the server gets the id of the last comment held and returns the
            // ones that come after it.
            commentParams.put("plid", newsList.get(newsList.size() - 1).getId());
            // The sid is added only for a logged-in user; anonymous users can still page.
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SidParamHelper.putSid(commentParams, "sid");
            }
            RetrofitHelper.getCircleAPI().getzonecommentmore(commentParams)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object commentList) throws Exception {
                            if (null != commentList) {
                                CommentList commentList1 = (CommentList) commentList;
                                if (commentList1.getStatus() == 1) {
                                    // A short page ends paging; for example 5 results with a page
                                    // size of 8 hide and remove the footer, so no further load is
                                    // shown.
                                    if (commentList1.getData().size() < PAGE_SIZE) {//不足一页，没有更多评论
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    // The new page is appended after the existing comments;
                                    // finishLoadMoreData then notifies the wrapper adapter so the
                                    // rows appear.
                                    newsList.addAll(commentList1.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the list stays as it was; only the footer and the spinner
                            // are hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * Order matters here: the adapters must exist before createHeadView adds headers, and the
     * headers and footer must be in place before loadData fills the list.
     */
    @Override
    public void finishCreateView(Bundle state) {
        //初始化定义评论列表头部布局
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // newsList is passed by reference, so later changes to the field's contents reach this
        // adapter.
        mAdapter = new CommentAdapter(getContext(), R.layout.item_comment, newsList, new MyItemClickListener());
        mAdapter.setOnItemClickListener(new ReplyItemClickListener());
        // The wrapper, not mAdapter, is attached to the RecyclerView, so changes to the headers or
        // footer need notifications on the wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // Headers are added first and the footer after them.
        createHeadView();
        createLoadMoreView();

        // The scroll listener calls loadMoreComments when it decides the end of the list has been
        // reached.
        mLoadMoreOnScrollListener = new LoadMoreListener(mLayoutManager);
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);


        // Installs the touch blocker that reads mIsRefreshing.
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new RefreshListener());
        // The spinner shown here is hidden by finishLoadData on success and on error.
        showProgressBar();
        loadData();

        //上报浏览记录
        sendRecord();

        isInit = true;


        // Sending requires a logged-in user, because sendComment reads the user's sid; anonymous
        // users are sent to the login screen.
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.getInstance().getCurrentUser() != null) {
                    String commentText = commentContent.getText().toString();
                    // Input shorter than two characters is rejected; one character or an empty
                    // field shows a toast and nothing is sent.
                    if (TextUtils.isEmpty(commentText) || (commentText.length() < 2)) {
                        ToastHelper.showToastShort("评论字数不能小于两个字");
                    } else {
                        callSendComment(commentText);
                    }
                } else {
                    ToastHelper.showToastShort(R.string.comment_need_login);
                    Intent intent = new Intent(getContext(), UserLoginActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_layout;
    }


    /**
     * Loads the first page of comments and, right after subscribing, the post details; both run at
     * the same time and update different parts of the screen.
     */
    @Override
    public void loadData() {
        //获取时间串和验证
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> commentParams = new HashMap<>();
        // The signature is built inline here: apitoken is the md5 of the time string plus the
        // app's token, using the random uuid sent alongside it.
        commentParams.put("id", item.getId());
        commentParams.put("time", tempDate);
        String uuid = UUID.randomUUID().toString();
        commentParams.put("uuid", uuid);
        String apiTokenAdd = tempDate + MyApplication.getInstance().getApitoken();
        commentParams.put("apitoken", StringUtil.md5(apiTokenAdd, uuid));
        // The sid is optional and is added only when a user is logged in.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(commentParams, "sid");
        }
        RetrofitHelper.getCircleAPI().getzonecomment(commentParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object respond) throws Exception {
                        if (null != respond) {
                            CommentList RespondLoadData = (CommentList) respond;
                            // Only a response with status 1 replaces the list; any other status
                            // keeps the current comments, and the spinners are still stopped.
                            if (RespondLoadData.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(RespondLoadData.getData());
                            }
                        }

                        // finishLoadData runs on both success and error, so the refresh and
                        // progress indicators always stop.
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
        // Post details are fetched to refresh the like icon, view count and like count in the
        // header.
        loaddetailCircle(item.getId());//获取详情数据
    }

    /**
     * Posts a new comment for the current post; this is reached only from the send button after
     * the login and length checks.
     */
    private void sendComment(String Content) {
        String tempDate = DateUtil.getTempDate();
        // The params map holds strings, so every value, including the source marker "2", is passed
        // as text.
        HashMap<String, String> commentParams = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(commentParams, "uuid");
        StringBuilder commentText = SignBuilderHelper.signAndReturnBuilder(new StringBuilder(tempDate), uuid, commentParams, "apitoken", "time"
                , tempDate);
        commentText.append(item.getId());
        commentParams.put("id", commentText.toString());
        // Requires a logged-in user; the send button checks this before calling in.
        commentParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        commentParams.put("from", "2");
        commentParams.put("content", Content);

        RetrofitHelper.getCircleAPI().commentzone(commentParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object res) throws Exception {
                        BaseInfo result = (BaseInfo) res;
                        if (result.getStatus() == 1) {
                            ToastHelper.showToastShort("评论成功");
                            // On success only the input is cleared; the comment list is not
                            // reloaded here.
                            commentContent.setText("");
                        } else {
                            // On failure the server message goes through the toast helper together
                            // with an empty builder and an empty suffix.
                            ToastMessageHelper.appendMessageAndToast(result, new StringBuilder(), "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("评论失败");
                    }
                });

    }


    /**
     * Fires a signed view request for the post. Every callback is empty, so neither the result nor
     * a failure changes the screen.
     */
    private void sendRecord() {
        final String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("id", item.getId());
        datas.put("time", tempDate);
        String uuid = UUID.randomUUID().toString();
        datas.put("uuid", uuid);
        String apiTokenAdd = tempDate + MyApplication.getInstance().getApitoken();
        datas.put("apitoken", StringUtil.md5(apiTokenAdd, uuid));
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(datas, "sid");
        }
        RetrofitHelper
                .getCircleAPI()
                .viewzone(datas)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object circleDetail) throws Exception {
                    }
                }, new Consumer<Throwable>() {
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
     * 异步加载完数据后所要执行的动作
     */
    public void finishLoadData() {
        // A pull-to-refresh only stops the spinner; the jump to the comments below happens only on
        // loads that did not start from a pull.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        } else {
            // When opened with the comment flag, the list scrolls so the first comment is at the
            // top of the screen.
            if (GotoComment) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                    @Override
                    public int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                // Position 2 is the first comment row, after the post header at 0 and the title
                // view at 1; snap-to-start aligns it with the top edge.
                smoothScroller.setTargetPosition(2);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            }

        }
        // A short page may have removed the footer; a fresh first page puts it back so paging can
        // start again.
        if (0 == mHeaderFooterViewAdapter.getFooterViews().size() && null != loadMoreView) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag lets touches reach the list again.
        mIsRefreshing = false;
    }

    /**
     * Common ending for paging: redraws the rows through the wrapper and hides the footer and
     * spinner, whether the page was full, short or rejected.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    /**
     * 下拉刷新接口
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // The flag is raised before the reload so touches are blocked until finishLoadData
            // clears it.
            mIsRefreshing = true;
            loadData();
            if (null != mLoadMoreOnScrollListener) {
                // Resets the scroll listener's count with resetCurrentCount to match the reloaded
                // first page.
                mLoadMoreOnScrollListener.resetCurrentCount();
            }
        }

    }

    /**
     * 滑动到底部加载更多接口
     */
    class LoadMoreListener extends LoadMoreOnScrollListener {

        public LoadMoreListener(LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        /**
         * Starts the next-page request and shows the footer; the request callbacks hide the footer
         * again.
         */
        @Override
        public void onLoadMore() {
            loadMoreComments();
            // The footer is made visible after the request is started; callbacks run on the main
            // thread, so they cannot run before this line.
            loadMoreView.setVisibility(View.VISIBLE);

        }

    }

    /*****
     * 在头布局中查找view
     */
    public <T extends View> T $(@IdRes int id) {
        // The cast is unchecked: the type at the call site decides T, and a view of the wrong
        // class fails there with a ClassCastException. An id that is not in headView gives null.
        return (T) headView.findViewById(id);
    }

    public void showProgressBar() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }


    /**
     * Hides and stops the spinner; it is called by both load paths on success and on error.
     */
    @Override
    public void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }


    public CircleItem.Circle getItem() {
        return item;
    }

    public void setItem(CircleItem.Circle item) {
        this.item = item;
    }

    public void setmLmID(int lmID) {
        this.mLmID = lmID;
    }

    public boolean isGotoComment() {
        return GotoComment;
    }

    public void setGotoComment(boolean GotoComment) {
        this.GotoComment = GotoComment;
    }

    /***********
     * 获取文章详情数据
     */
    public void loaddetailCircle(int id) {
        // Same signing as the other requests; whether the sid is added depends on the value
        // returned by the store call below.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> commentParams = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(commentParams, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, commentParams, "apitoken", "time", tempDate);
        // The call receives the post id and the params map under "id"; the sid is added only when
        // it returns non-null.
        if (UserInfoStore.putValueAndGetCurrentUser(id, commentParams, "id") != null)
            SidParamHelper.putSid(commentParams, "sid");

        RetrofitHelper.getCircleAPI().getdetail(commentParams).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   CircleDetail circleDetail = (CircleDetail) result;
                                   // The like icon, view count and like count are refreshed from
                                   // the details; the counter color and the cached item are not
                                   // changed here.
                                   if (circleDetail != null && circleDetail.getData() != null) {
                                       if (circleDetail.getData().getIsdigg() == 1)
                                           getDianzan().setBackgroundResource(R.drawable.bottom_good_image_nor);
                                       else
                                           getDianzan().setBackgroundResource(R.drawable.bottom_good_image);
                                       getHitsView().setText("" + circleDetail.getData().getHits());
                                       getDiggView().setText("" + circleDetail.getData().getDiggs());
                                   }

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }
        );
    }

    private void callSendComment(String commentText) {
        sendComment(commentText);
    }

    private ImageView getDianzan() {
        return dianzan;
    }

    private TextView getHitsView() {
        return hits;
    }

    private TextView getDiggView() {
        return digg;
    }

    private CircleItem.Circle getCircleItem() {
        return item;
    }

    private List<CommentList.Comment> getNewsList() {
        return newsList;
    }

    private void callCommentZan(BaseViewHolder holder, CommentList.Comment commentItem) {
        StartCommentZan(holder, commentItem);
    }

    private void callStartRemove(CommentList.Comment commentItem) {
        startRemove(commentItem);
    }

    private CommentAdapter getCommentAdapter() {
        return mAdapter;
    }

    /**
     * Deletes one comment; the signing helper also returns the sid that is sent with the request.
     */
    private void startRemove(final CommentList.Comment commentItem) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> commentParams = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(commentParams, "uuid");
        String sid = RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, commentParams, "apitoken", "time"
                , tempDate);
        commentParams.put("sid", sid);
        commentParams.put("id", commentItem.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(commentParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object res) throws Exception {
                        if (null != res) {
                            BaseInfo result = (BaseInfo) res;
                            if (result.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // The deleted comment is removed from the shared list by object,
                                // so it must be the same instance the adapter showed.
                                getNewsList().remove(commentItem);
                                // The inner adapter is notified here, not the wrapper that paging
                                // and loading notify.
                                getCommentAdapter().notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(result.getMessage());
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

    /**
     * Handles taps on a whole comment row and opens the reply dialog for it; adapter position 2
     * maps to newsList index 0.
     */
    private class ReplyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //减去两个头布局的下标
            ReplyDialogFragment.newInstance(getNewsList().get(position - 2)).show(getChildFragmentManager(), "ReplyDialogFragment");
        }
    }

    /**
     * Callbacks from inside a comment row: opening a reply, liking, and deleting.
     */
    private class MyItemClickListener implements CommentAdapter.MyItemClickListener {


        @Override
        public void onItemClick(CommentList.Comment comment) {
            ReplyDialogFragment.newInstance(comment).show(getChildFragmentManager(), "ReplyDialogFragment");
        }

        /**
         * This overload is the like action for a row; guests are sent to the login screen instead.
         */
        @Override
        public void onItemClick(BaseViewHolder holder, CommentList.Comment comment) {
            if (MyApplication.getInstance().getCurrentUser() == null) {
                Intent intent = ToastIntentHelper.showToastAndNewIntent("登陆后才能点赞");
                intent.setClass(getContext(), UserLoginActivity.class);
                startActivity(intent);
            } else {
                // newsList is initialized when the fragment is constructed, so this test passes
                // whenever the field still holds that list.
                if (null != getNewsList()) {
                    callCommentZan(holder, comment);
                }
            }
        }

        /**
         * Deleting asks for confirmation first; only the positive button sends the request, and
         * cancel does nothing.
         */
        @Override
        public void onDeleteClick(BaseViewHolder holder, final CommentList.Comment commentItem) {
            new AlertDialog.Builder(getContext())
                    .setMessage("确认删除此条评论吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callStartRemove(commentItem);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
