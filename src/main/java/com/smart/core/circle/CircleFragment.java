/*
 * Shows one circle's posts in a linear RecyclerView wrapped in a header/footer adapter. The first
 * page loads on creation, and further pages are appended when scrolling reaches the end. Both list
 * calls build their query with listParams. The load-more call also sends the id of the last post
 * held, so circleList is both the adapter's data and the paging cursor. Taps on a post, its
 * pictures, its video cover or its like button reach this class through the adapter's listener. A
 * like changes the post object in place and repaints only that row. newInstance must set lmid and
 * isShowAdd before the view is created, because finishCreateView and listParams read them.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UploadImgActivity;
import com.smart.chuzhou.activity.UploadVodActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.UploadTypeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The posts of one circle type (zoneid = lmid, all sub-types): pull to refresh, load-more after the
 * last post's id, like, and the upload entry when the host shows it. A post opens its detail with
 * comments.
 */
public class CircleFragment extends RxListFragment {

    /**
     * Bound by CircleFragment_ViewBinding, and visible only when isShowAdd is true.
     */
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;

    /** A load-more page shorter than this is the last one. */
    private static final int PAGE_SIZE = 8;
    /**
     * The circle id. It is sent as zoneid in every list request and passed to the upload screens
     * as send_int. It stays 0 until setLmid is called.
     */
    private int lmid = 0;
    private boolean isShowAdd = false;
    private CircleAdapter mAdapter = null;
    /**
     * The adapter holds this same list object. loadData clears and refills it, loadMoreData
     * appends to it, and the row click reads it by position, so it must never be replaced by a new
     * list.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();

    /**
     * Stores the circle id and the upload flag on a new instance through setters before it is
     * shown.
     */
    public static CircleFragment newInstance(int lmid, boolean isShowAdd) {
        CircleFragment fragment = new CircleFragment();
        fragment.setMulti(false);
        fragment.setLmid(lmid);
        fragment.setShowAdd(isShowAdd);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    /**
     * Order matters here. The layout manager and the wrapped adapter must exist before
     * initLoadMore attaches a scroll listener built on that same layoutManager. Both must also
     * exist before loadData, whose result reaches the screen through finishLoadData.
     */
    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter calls this listener for taps inside a row. Tapping a user icon does nothing.
        mAdapter = new CircleAdapter(mRecyclerView, circleList, new CircleAdapter.MyZanClickListener() {
            @Override
            public void onUserIconClick(CircleItem.Circle circle) {
            }

            @Override
            public void onItemClick(CircleItem.Circle circle) {
                NewsUtil.GoCircleReplyActivity(getContext(), circle, false);
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle circle, int position) {
                // -1 is the video cover, any other value an index into the post's pictures.
                if (position == -1) {
                    // A post without a media url shows a toast instead of opening Smallvideo,
                    // which would have nothing to play.
                    if (!StringUtil.isEmpty(circle.getMediaurl())) {
                        // Smallvideo reads the post back from send_object and plays its mediaurl.
                        Intent intent = new Intent(getContext(), Smallvideo.class);
                        intent.putExtra("send_object", circle);
                        intent.putExtra("send_int", 0);
                        startActivity(intent);
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                } else {
                    // Here position is an index into circle.getImgs(), and the picture viewer
                    // opens at that picture.
                    ScanPictureActivity.startActivity(getContext(), circle.getImgs(), position);
                }
            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle circle) {
                // Login is checked here because startZan reads the current user's sid without a
                // null check.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    startZan(holder, circle);
                } else {
                    ToastHelper.showToastShort("登录后才能点赞");
                }
            }
        });
        // A row tap outside the handled views opens the same detail screen, and the position it
        // receives is used directly as an index into circleList.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.GoCircleReplyActivity(getContext(), circleList.get(position), false);
            }
        });
        // The RecyclerView gets this wrapper, not mAdapter, because the wrapper holds the
        // load-more footer that loadMoreData removes once the last page arrives.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // The listener fires when scrolling nears the end. It starts the next-page request and
        // shows the footer's loading view.
        initLoadMore(new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        });
        blockTouchWhileRefreshing();
        initRefresh();
        // The progress bar shown here is hidden by loadData's completion action. That action runs
        // only when the request completes, not after an error.
        showProgressBar();
        loadData();

        circle_upload.setVisibility(isShowAdd ? View.VISIBLE : View.GONE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a logged-in user. Without one, only a toast is shown and no
                // dialog opens.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登录后才能发布内容");
                    return;
                }
                UploadTypeDialog dialog = new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                    @Override
                    public void ClickType(int type) {
                        Intent intent = new Intent();
                        // Type 1 opens the picture upload screen and any other type the video
                        // upload screen. Both get the circle id in send_int, 0 in send_int_string
                        // and "circle" in send_string.
                        intent.setClass(getContext(), type == 1 ? UploadImgActivity.class : UploadVodActivity.class);
                        intent.putExtra("send_int", lmid);
                        intent.putExtra("send_int_string", 0);
                        intent.putExtra("send_string", "circle");
                        startActivity(intent);
                    }
                }, true);
                dialog.show(getChildFragmentManager(), "upload");
            }
        });
    }

    /**
     * Builds a new map on every call, so loadMoreData can add its id without affecting any other
     * request. The map holds a fresh random uuid, the signed token fields and time, zoneid = lmid
     * and subid = 0. The sid is added only for a logged-in user.
     */
    private HashMap<String, Object> listParams() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // The time string and the uuid made just above are the ones the signer gets, so each
        // request has its own pair.
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("zoneid", lmid);
        params.put("subid", 0);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(params, "sid");
        }
        return params;
    }

    /**
     * On status 1 the whole list is replaced, which is what pull-to-refresh relies on. Any other
     * status keeps the old posts and toasts the server message. A null reply does neither.
     * finishLoadData runs on every outcome, so the refresh state always ends.
     */
    @Override
    public void loadData() {
        RetrofitHelper.getCircleAPI().getzoneinfolist(listParams())
                .compose(this.<CircleItem>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleItem>() {
                    @Override
                    public void accept(CircleItem data) throws Exception {
                        if (data != null && data.getStatus() == 1) {
                            // Clearing before addAll keeps a refresh from duplicating posts. A
                            // null data array leaves the list empty.
                            circleList.clear();
                            if (data.getData() != null) {
                                circleList.addAll(data.getData());
                            }
                        } else if (data != null) {
                            ToastHelper.showToastShort("" + data.getMessage());
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After an error the old posts stay, and the failure view is shown on top.
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });
    }

    /**
     * With no posts held there is no last id to page from, so the footer is hidden and no request
     * is sent.
     */
    public void loadMoreData() {
        if (circleList.size() == 0) {
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        HashMap<String, Object> params = listParams();
        // The id of the last held post is the cursor. For example, if the list ends with post id
        // 120, the request carries id=120 and the reply is appended after it.
        params.put("id", circleList.get(circleList.size() - 1).getId());
        RetrofitHelper.getCircleAPI().getzoneinfolistmore(params)
                .compose(this.<CircleItem>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleItem>() {
                    @Override
                    public void accept(CircleItem data) throws Exception {
                        if (data != null && data.getStatus() == 1) {
                            // A short page marks the end of the list. With PAGE_SIZE 8, a reply of
                            // 5 posts, or a null data array, removes the footer, while a reply of
                            // 8 keeps it. A status other than 1 changes nothing.
                            if (data.getData() == null || data.getData().size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                            if (data.getData() != null) {
                                circleList.addAll(data.getData());
                            }
                        }
                        // Runs on every successful reply, whatever its status, so the load-more
                        // state always ends.
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed page leaves the list as it was and only ends the load-more
                        // state.
                        finishLoadMoreData();
                    }
                });
    }

    /** Likes the post, or takes the like back when the user had liked it; the row shows the new state. */
    private void startZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CircleItem.Circle circle) {
        // Precondition: a user is logged in, because the sid is read from the current user without
        // a check. onItemZanClick ensures this.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("id", circle.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Sends type 0 to take back a like the post already has, and type 1 to add one.
        params.put("type", circle.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getCircleAPI().diggzone(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        if (info.getStatus() != 1) {
                            ToastHelper.showToastShort(info.getMessage());
                            return;
                        }
                        // The new state is worked out from the post when the reply arrives. For
                        // example, with isdigg 1 and diggs 5, the request sends type 0. On
                        // success, liked is false, isdigg becomes 0 and diggs becomes 4, and the
                        // count turns grey.
                        boolean liked = circle.getIsdigg() != 1;
                        ToastHelper.showToastShort(liked ? "点赞成功" : "已取消");
                        circle.setIsdigg(liked ? 1 : 0);
                        circle.setDiggs(circle.getDiggs() + (liked ? 1 : -1));
                        ImageView icon = null;
                        android.widget.TextView count = null;
                        // Only CircleAdapter's picture and video row holders carry the like views.
                        // For any other holder the model still changes but nothing is repainted.
                        if (holder instanceof CircleAdapter.CircleItemViewHolder) {
                            icon = ((CircleAdapter.CircleItemViewHolder) holder).dianzan;
                            count = ((CircleAdapter.CircleItemViewHolder) holder).digg;
                        } else if (holder instanceof CircleAdapter.CircleVodViewHolder) {
                            icon = ((CircleAdapter.CircleVodViewHolder) holder).dianzan;
                            count = ((CircleAdapter.CircleVodViewHolder) holder).digg;
                        }
                        if (icon != null) {
                            // When liked, the row shows bottom_good_image_nor and a red count.
                            // When not liked, it shows bottom_good_image and a color_b0b0b0 count.
                            icon.setBackgroundResource(liked ? R.drawable.bottom_good_image_nor : R.drawable.bottom_good_image);
                            count.setText(circle.getDiggs() + "");
                            count.setTextColor(getResources().getColor(liked ? R.color.red : R.color.color_b0b0b0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The post object is changed only on a status 1 reply, so after a network
                        // error its like state is unchanged.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                });
    }

    @Override
    public void finishLoadData() {
        // Ends the pull-to-refresh state that loadData began.
        finishReload();
    }

    /**
     * Read by finishCreateView and by every list request, so it must be set before the view is
     * created.
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    /**
     * Read only in finishCreateView, where it decides whether the upload button is visible.
     */
    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }
}
