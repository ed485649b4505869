/*
 * Shows a category's subjects as a two-column grid, with the first two subjects lifted into a
 * header row above it. finishCreateView wires the grid adapter inside a header/footer wrapper,
 * adds the header, then starts loadData; pull-to-refresh calls loadData again. loadData sends a
 * signed request for the current cid and, on success or on error, hands off to finishLoadData,
 * which splits newsList into the header pair in newsListtop and the grid rest. Both lists are
 * shared by these steps and by the click handlers, and mIsRefreshing blocks grid touches from a
 * refresh start until finishLoadData.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.TypeSubjectAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取专题列表API
 */
public class TypeSubjectListFragment extends RxLazyFragment{
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private TypeSubjectAdapter mGirdadapter;
    /**
     * True from a swipe refresh until finishLoadData; the grid's touch listener returns this
     * value, so touches are consumed while it is set.
     */
    private boolean mIsRefreshing = false;
    private int preCount = 0;
    private boolean isInit = false;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * 新闻数据集合 RecycleView的Adapter绑定这个集合
     */
    private List<SubjectContent.Subject> newsList = new ArrayList<>();
    /**
     * Holds the two subjects shown in the header, taken off the front of newsList by
     * finishLoadData and put back in front at the start of each response.
     */
    private List<SubjectContent.Subject> newsListtop = new ArrayList<>();

    private View centerView = null;
    /**
     * Category id sent as the "cid" request parameter; set through newInstance.
     */
    private int cid = 0;
    private boolean islazyload=true;

    /**
     * Builds the fragment for one category; catid becomes the cid that loadData sends.
     */
    public static TypeSubjectListFragment newInstance(int catid,boolean islazyload) {
        TypeSubjectListFragment pullListFragment = new TypeSubjectListFragment();
        pullListFragment.setMulti(false);
        pullListFragment.setCid(catid);
        pullListFragment.setIslazyload(islazyload);
        return pullListFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_type_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {

        mRecyclerView.setHasFixedSize(true);
        // Two items per row; the header added later lives in the wrapper adapter above the grid
        // items.
        GridLayoutManager mLayoutMgr = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutMgr);
        mGirdadapter = new TypeSubjectAdapter(mRecyclerView, newsList);
        mGirdadapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // position is looked up in newsList, which by then no longer holds the two header
                // subjects; those open through the header image listeners instead.
                NewsUtil.GoTypeinforActivity(TypeSubjectListFragment.this.getContext(), newsList.get(position).getId(),"TypeSubjectInfoFragment",newsList.get(position).getTitle(),0);
            }
        });
        // The wrapper must exist before createHeadView, which adds the header to it; the
        // RecyclerView gets the wrapper, not the grid adapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mGirdadapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so the grid ignores touches while the list is being replaced;
                // finishLoadData clears it.
                mIsRefreshing = true;
                loadData();
            }
        });
        showProgressBar();
        loadData();
        isInit = true;

    }
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {//返回true则禁止滚动
                // mIsRefreshing is cleared in finishLoadData, which both the success and the error
                // callback reach, so touches come back after either outcome.
                return mIsRefreshing;
            }
        });
    }

    private ImageView boss_faceimg, boss_faceimg2;
    private TextView boss_name, boss_position, boss_name2, boss_position2;

    /**
     * Inflates the header with two image-and-text slots; their texts and images are filled only by
     * finishLoadData once two subjects exist.
     */
    private void createHeadView() {
        centerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.people_top, mRecyclerView, false);

        boss_faceimg = (ImageView) centerView.findViewById(R.id.boss_faceimg);
        boss_faceimg2 = (ImageView) centerView.findViewById(R.id.boss_faceimg2);
        boss_name = (TextView) centerView.findViewById(R.id.boss_name);
        boss_position = (TextView) centerView.findViewById(R.id.boss_position);
        boss_name2 = (TextView) centerView.findViewById(R.id.boss_name2);
        boss_position2 = (TextView) centerView.findViewById(R.id.boss_position2);
        boss_faceimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // newsListtop holds either zero or two items, so this guard ignores taps until a
                // load has returned at least two subjects.
                if(newsListtop!=null&&newsListtop.size()>=2){
                    NewsUtil.GoTypeinforActivity(TypeSubjectListFragment.this.getContext(),newsListtop.get(0).getId(),"TypeSubjectInfoFragment",newsListtop.get(0).getTitle(),0);
                }

            }
        });
        boss_faceimg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(newsListtop!=null&&newsListtop.size()>=2){
                    NewsUtil.GoTypeinforActivity(TypeSubjectListFragment.this.getContext(),newsListtop.get(1).getId(),"TypeSubjectInfoFragment",newsListtop.get(1).getTitle(),0);
                }
            }
        });
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    private void createLoadMoreView() {
    }
    /**
     * Moves the first two subjects into the header. For example, with 10 subjects from the server
     * the header shows items 0 and 1 and the grid shows the other 8. With fewer than two, nothing
     * moves and the header views keep their values; the spinner and the refresh lock end either way.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // Cleared first because loadData already put the previous pair back at the front of
        // newsList.
        newsListtop.clear();
        if(newsList.size()>=2){
            newsListtop.add(newsList.get(0));
            newsListtop.add(newsList.get(1));
            // Index 0 is removed twice because the first removal shifts the old item 1 down to 0.
            newsList.remove(0);
            newsList.remove(0);
        }
        if(newsListtop.size()==2){
            boss_name.setText(newsListtop.get(0).getTitle());
            boss_name2.setText(newsListtop.get(1).getTitle());
            boss_position.setText(newsListtop.get(0).getDes());
            boss_position2.setText(newsListtop.get(1).getDes());
            // A null or empty image URL sets the default drawable as background instead of
            // starting a Glide load.
            if (newsListtop.get(0).getImg()!=null&&newsListtop.get(0).getImg().length() > 0) {

                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext())
                                .load(newsListtop.get(0).getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut375_667)
                        .into(boss_faceimg);
            } else {
                boss_faceimg.setBackgroundResource(R.mipmap.defaut375_667);
            }
            if (newsListtop.get(1).getImg()!=null&&newsListtop.get(1).getImg().length() > 0) {

                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext())
                                .load(newsListtop.get(1).getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut375_667)
                        .into(boss_faceimg2);
            } else {
                boss_faceimg2.setBackgroundResource(R.mipmap.defaut375_667);
            }
        }
        // Notifies through the wrapper so both the header and the shortened grid redraw.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    public void loadData() {

        // The same tempDate seeds the signature builder and is passed to the signer together with
        // the key names "apitoken" and "time".
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> param = new HashMap<>();
        // A new random uuid is put into the map on every call and also fed to the signer.
        String uuid = UuidParamHelper.putRandomUuid(param, "uuid");
        StringBuilder token = new StringBuilder(tempDate);
        RequestParamSigner.signAndPutParams(token, uuid, param, "apitoken", "time", tempDate);
        param.put("cid", cid);
        // bindToLifecycle ties the subscription to the fragment's lifecycle; the request runs on
        // the io scheduler and the callbacks on the main thread, where the views are changed.
        RetrofitHelper.getLminfolistAPI().getspeciallist(param)
                .compose(this.<SubjectContent>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubjectContent>() {
                    @Override
                    public void accept(SubjectContent content) throws Exception {
                        // Puts the current header pair back in front, so a response that does not
                        // replace the list leaves the full order for finishLoadData to split
                        // again. Example: 8 grid items plus 2 header items become 10, then split
                        // back into 2 and 8.
                        newsList.addAll(0, newsListtop);
                        if(content!=null){
                            // Only status 1 replaces the list; with status 1 and no data the list
                            // empties, and finishLoadData then leaves the header views unchanged.
                            if(content.getStatus()==1){
                                if(content.getData()!=null) {
                                    newsList.clear();
                                    if (content.getData() != null) {
                                        newsList.addAll(content.getData());
                                    }
                                }else{
                                    newsList.clear();
                                }
                            }

                        }
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same restore as on success, so a failed refresh keeps showing the
                        // previous subjects.
                        newsList.addAll(0, newsListtop);
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }


    /**
     * mProgress is null once the view binding has been released, so a late call does nothing.
     */
    public void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
}
