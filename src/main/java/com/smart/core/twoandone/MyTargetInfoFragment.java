/*
 * Shows the current user's own target record: a header with two people's photos and contact
 * details, a description and a grid of attached files, above a product list whose rows open a
 * product detail screen. loadData sends a signed request, stores the reply in mAllInfo and
 * newsList, and then finishLoadData redraws the list and fills the header from mAllInfo. Loading
 * starts from lazyLoad once the view is ready, from pull-to-refresh, and from every resume after
 * the first. While a pull-to-refresh runs, touches on the list are swallowed.
 */
package com.smart.core.twoandone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.MyAllInfo;
import com.smart.core.cmsdata.model.v1_2.MyTargetinfo;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTargetInfoFragment extends RxLazyFragment {

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    /**
     * Set once the first load has started; after that, lazyLoad only redraws cached data instead
     * of fetching again.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData; the list's touch listener returns it,
     * blocking scrolls and taps meanwhile.
     */
    private boolean mIsRefreshing = false;

    @Override
    public void hideProgressBar() {
        // The null check covers calls made while the view is not bound, since unbind sets
        // mProgress to null.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    private View loadMoreView = null;
    private ProductsAdapter mAdapter = null;
    private View headView = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private MyAllInfo.AllInfo mAllInfo;
    /**
     * Refilled in place and never reassigned, so the instance given to ProductsAdapter and read by
     * the click handler is the one that gets updated.
     */
    private List<MyTargetinfo.Products> newsList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }


    /**
     * Lets onResume skip the first resume, which follows view creation, and reload on every later
     * one.
     */
    private boolean isfirst = true;
    @Override
    public void finishCreateView(Bundle state) {
        this.mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        this.mRecyclerView.setLayoutManager(manager);
        mAdapter = new ProductsAdapter(this.mRecyclerView, this.newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ProductInfoActivity.class);
                intent.putExtra("send_int", newsList.get(position).getProductid());
                startActivity(intent);

            }
        });

        // Must exist before createHeadView and createLoadMoreView, because both add their views to
        // this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        this.mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
            }
        });
        // Marks the view as ready for lazyLoad; with lazy loading on, the fetch also waits for
        // userVisible.
        hasLoaded = true;
        lazyLoad();
    }

    /**
     * Returning true consumes the touch, so the list cannot be scrolled or tapped while a
     * pull-to-refresh is loading.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }


    private ImageView support_icon;
    private TextView support_name;
    private TextView support_phone;
    private TextView support_certcode;
    private TextView support_address;
    private TextView helper_name;
    private ImageView helper_icon;
    private TextView helper_phone;
    private TextView helper_certcode;
    private TextView helper_address;
    private TextView target_des;
    private TextView no_result;
    private RecyclerView target_gridviwe;
    private SupportGridAdapter adapter;

    /**
     * Inflates the header once and keeps references to its views, so finishLoadData can refill
     * them on every load without another lookup.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.my_targetinfo_top, mRecyclerView, false);
        support_icon = (ImageView) headView.findViewById(R.id.support_icon);
        support_name = (TextView) headView.findViewById(R.id.support_name);
        support_phone = (TextView) headView.findViewById(R.id.support_phone);
        support_certcode = (TextView) headView.findViewById(R.id.support_certcode);
        support_address = (TextView) headView.findViewById(R.id.support_address);

        helper_name = (TextView) headView.findViewById(R.id.helper_name);
        helper_icon = (ImageView) headView.findViewById(R.id.helper_icon);
        helper_phone = (TextView) headView.findViewById(R.id.helper_phone);
        helper_certcode = (TextView) headView.findViewById(R.id.helper_certcode);
        helper_address = (TextView) headView.findViewById(R.id.helper_address);
        target_des = (TextView) headView.findViewById(R.id.target_des);
        no_result = (TextView) headView.findViewById(R.id.no_result);
        target_gridviwe = (RecyclerView) headView.findViewById(R.id.target_gridviwe);

        mHeaderFooterViewAdapter.addHeaderView(headView);

    }

    /**
     * The footer is added hidden; finishLoadData only re-adds it when the footer list has become
     * empty.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Passing false makes lazyLoad fetch at once, without waiting for visibility.
     */
    public static MyTargetInfoFragment newInstance(boolean isLazyLoad) {
        MyTargetInfoFragment fragment = new MyTargetInfoFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(isLazyLoad);
        return fragment;
    }


    private boolean islazyload = true;


    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {
        // With lazy loading on, a fetch needs hasLoaded, userVisible and isInit still false. Once
        // isInit is set, a call with the view ready and visible only redraws cached data. Example:
        // a view created while hidden returns here; becoming visible fetches; a rebuilt view shown
        // later calls finishLoadData without a request.
        if (this.islazyload) {
            if (!hasLoaded || !userVisible || isInit) {
                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgressBar();
        loadData();

        // Cleared so that repeated visibility changes do not refetch; finishCreateView sets it
        // again if the view is rebuilt.
        hasLoaded = false;
        isInit = true;

    }

    public void finishLoadData() {

        // Ends the pull-to-refresh spinner if this load came from a refresh.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Puts the load-more footer back if the footer list has been emptied since it was created.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Re-enables touches on the list that were blocked during a pull-to-refresh.
        mIsRefreshing = false;

        // mAllInfo keeps the last successful reply, so after a failed call or a non-1 status the
        // header is redrawn from older data, even though the product list may already be empty.
        if (mAllInfo != null) {

            //关注人信息
            if (mAllInfo.getSupport().getPhoto() != null && mAllInfo.getSupport().getPhoto().length() > 0) {
                // The support record's photo goes into helper_icon and, below, the target's photo
                // into support_icon; the text fields further down follow the same pairing.
                GlideApp.with(getContext())
                        .load(mAllInfo.getSupport().getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(helper_icon);
            } else {
                helper_icon.setBackgroundResource(R.mipmap.default_myicon);
            }

            //求助人信息
            if (mAllInfo.getTarget() != null && mAllInfo.getTarget().getPhoto() != null && mAllInfo.getTarget().getPhoto().length() > 0) {
                GlideApp.with(getContext())
                        .load(mAllInfo.getTarget().getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(support_icon);
            } else {
                support_icon.setBackgroundResource(R.mipmap.default_myicon);
            }

            support_name.setText(mAllInfo.getTarget().getName());
            support_phone.setText("电话：" + mAllInfo.getTarget().getPhone());
            support_certcode.setText("证件号：" + mAllInfo.getTarget().getCertcode());
            support_address.setText("地址：" + mAllInfo.getTarget().getAddresss());

            helper_name.setText(mAllInfo.getSupport().getName());
            helper_phone.setText("电话：" + mAllInfo.getSupport().getPhone());
            helper_certcode.setText("证件号：" + mAllInfo.getSupport().getCertcode());
            helper_address.setText("地址：" + mAllInfo.getSupport().getAddress());


            target_des.setText(mAllInfo.getTarget().getDescription());

            //求助信息
            target_gridviwe.setLayoutManager(new GridLayoutManager(getContext(), 3));
            target_gridviwe.setHasFixedSize(false);
            // A new grid adapter is built on every redraw, bound to the target's current file
            // list, and its click listener is attached afresh.
            adapter = new SupportGridAdapter(target_gridviwe, mAllInfo.getTarget().getFiles());
            target_gridviwe.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    // A file name ending in .mp4 opens the video player with that single URL;
                    // anything else opens the picture viewer with the whole file list, starting at
                    // the tapped index.
                    if (mAllInfo.getTarget().getFiles().get(position).endsWith(".mp4")) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PlayVideoActivity.class);
                        intent.putExtra("send_string", mAllInfo.getTarget().getFiles().get(position));
                        startActivity(intent);
                    } else {
                        ScanPictureActivity.startActivity(getContext(), mAllInfo.getTarget().getFiles(), position);
                    }
                }
            });
            // The empty message depends on the product list, not on the file grid.
            if (newsList.size() > 0) {
                no_result.setVisibility(View.GONE);
            } else {
                no_result.setVisibility(View.VISIBLE);
            }
        }



    }


    @Override
    public void loadData() {

        // The same timestamp is sent as time and hashed with the application's api token and a
        // fresh uuid into apitoken, so all three values must come from this one call.
        String currentTime = DateUtil.getTempDate();

        HashMap<String, Object> params = new HashMap<>();

        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken(), uuid));

        // 时间戳
        params.put("time", currentTime);

// 只在已登录用户有sid字段
        if (MyApplication.getInstance().getCurrentUser() != null) {
            // Logged-out users send no sid at all, rather than an empty one.
            SidParamHelper.putSid(params, "sid");
        }
        // The request runs on the io scheduler and its result arrives on the main thread;
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        RetrofitHelper.getSupportAPI().gettargetselfinfo(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {

                                   if (object != null) {
                                       MyAllInfo allinfo = (MyAllInfo) object;
                                       // Status 1 replaces both the cached info and the product
                                       // list; any other status empties the list but keeps the old
                                       // mAllInfo; a null reply changes neither.
                                       if (allinfo.getStatus() == 1) {
                                           mAllInfo = allinfo.getData();
                                           newsList.clear();
                                           newsList.addAll(allinfo.getData().getProducts());
                                       } else {
                                           newsList.clear();
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }

                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Errors still end the refresh and the spinner, and redraw with
                                   // whatever data was cached.
                                   finishLoadData();
                                   hideProgressBar();

                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {


                               }
                           }
                );

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because creation already goes through lazyLoad; each later
        // resume, such as returning from a detail screen, fetches fresh data.
        if (isfirst) {
            isfirst = false;
        } else {
            loadData();
        }
    }

}
