/*
 * Lists the logged-in user's own tip-offs, with pull-to-refresh and paging. loadData and
 * loadMoreData both build signed parameters carrying the user's sid and pass them to request,
 * which calls my_ugc and merges the answer into newsList: a first page replaces the list, a later
 * page appends to it. The load-more footer in mHeaderFooterViewAdapter also serves as the flag for
 * further pages: a short page removes it, and the next full reload adds it back. Tapping an
 * attachment plays a video or opens the picture viewer.
 */
package com.smart.chuzhou.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.MyBaoliaoAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "My tip-offs": the current user's own tip-offs from the media host (mmp/my_ugc, pages of 8 with
 * the last id as cursor), shown like the tip-off feed. Opened from UploadAllActivity, which needs a
 * login.
 */
public class MyBaoliaoActivity extends RxBaseActivity {
    /**
     * A page shorter than this ends paging; for example, 5 items back removes the footer, and
     * loadMoreData stops asking for more.
     */
    private static final int PAGE_SIZE = 8;

    private RecyclerView mRecyclerView;
    private CircleProgressView mProgress;
    private SwipeRefreshLayout mRefreshLayout;
    private View loadMoreView;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener;
    private List<MyBaoliao.Baoliao> newsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_baoliao;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.recycle);
        mProgress = findViewById(R.id.circle_progress);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        MyBaoliaoAdapter adapter = new MyBaoliaoAdapter(mRecyclerView, newsList, new MyBaoliaoAdapter.MyHelpClickListener() {
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, MyBaoliao.Baoliao item, int position) {
                // position indexes the item's attachments, not newsList.
                MyBaoliao.Attachlist attach = item.getAttachlist().get(position);
                // The literal is on the left of equals, so a null file type falls through to the
                // picture viewer.
                if ("video".equals(attach.getFiletype())) {
                    if (!StringUtil.isEmpty(attach.getFilepath())) {
                        DialogFragment fragment = PlayVideoDialogFragment.newInstance(attach.getFilepath());
                        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
                        fragment.show(getSupportFragmentManager(), "PlayVideoDialogFragment");
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                } else {
                    // Every attachment path goes to the viewer, videos included, which opens at
                    // the tapped one.
                    ArrayList<String> urls = new ArrayList<>();
                    for (MyBaoliao.Attachlist a : item.getAttachlist()) {
                        urls.add(a.getFilepath());
                    }
                    ScanPictureActivity.startActivity(MyBaoliaoActivity.this, urls, position);
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer is attached from the start so paging is allowed, but it stays hidden until a
        // page is loading.
        loadMoreView.setVisibility(View.GONE);
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The scroll listener's count is reset before the list reloads from its first
                // page.
                mLoadMoreOnScrollListener.resetCurrentCount();
                loadData();
            }
        });
        showProgressBar();
        loadData();
    }

    @Override
    public void initToolBar() {
    }

    private HashMap<String, Object> signedParams() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder().append(time), uuid, params, "apitoken", "time", time);
        // Every request sends the current user's sid, so the server returns only that user's
        // items.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        return params;
    }

    @Override
    public void loadData() {
        request(signedParams(), false);
    }

    private void loadMoreData() {
        // There is nothing to page from when the list is empty, and once a short page has removed
        // the footer there are no more pages to ask for.
        if (newsList.size() == 0 || mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            return;
        }
        loadMoreView.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = signedParams();
        // The id of the last item shown is the cursor for the next page.
        params.put("id", newsList.get(newsList.size() - 1).getId());
        request(params, true);
    }

    private void request(HashMap<String, Object> params, final boolean more) {
        // The base URL comes from StringUtil.checkUrl, which is given a fixed default and the host
        // list saved in preferences.
        RetrofitHelper.MMPUploadAPI(StringUtil.checkUrl("http://upload.example:9090",
                PreferencesHelper.getInstance().getRmtlist()))
                .my_ugc(params)
                .compose(this.<MyBaoliao>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyBaoliao>() {
                    @Override
                    public void accept(MyBaoliao result) throws Exception {
                        if (result.getStatus() == 1 && result.getList() != null) {
                            // A reload replaces the list and puts back the footer that a short
                            // page may have removed, which turns paging on again.
                            if (!more) {
                                newsList.clear();
                                if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
                                    mHeaderFooterViewAdapter.addFooterView(loadMoreView);
                                }
                            }
                            newsList.addAll(result.getList());
                            // The short-page test also runs on reloads, so a first page with fewer
                            // than PAGE_SIZE items turns paging off at once.
                            if (result.getList().size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                        } else if (!more) {
                            newsList.clear();
                            ToastHelper.showToastShort("" + result.getMessage());
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error keeps the items already loaded and only ends the
                        // spinners before showing a toast.
                        finishLoadData();
                        showLoadFail();
                    }
                });
    }

    private void showLoadFail() {
        ToastHelper.showToastShort("网络错误，请稍后重试");
    }

    @Override
    public void finishLoadData() {
        // Runs after every answer: it ends the pull-to-refresh, hides the load-more row, redraws
        // through the wrapping adapter so footer positions stay consistent, and hides the centre
        // progress.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        loadMoreView.setVisibility(View.GONE);
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public void showProgressBar() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    public void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }
}
