/*
 * Shows a live screen as a three-column grid of sub-columns, topped by a header that holds a
 * horizontal list of live items. finishCreateView builds the grid adapter first, wraps it in the
 * header/footer adapter, and only then adds the header, since createHeadView calls addHeaderView
 * on that wrapper. loadData sends two independent requests: one fills mlist for the header and the
 * other fills newsList for the grid. Only the grid request ends the loading state through
 * finishLoadData. Pull-to-refresh sets mIsRefreshing, which blocks touches on the grid until
 * finishLoadData clears it.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.LiveActivity;
import com.smart.chuzhou.activity.RadioPlayActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.adapter.section.LiveVodAdapter;
import com.smart.chuzhou.adapter.section.LivelistFragmentAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivelistFragment extends RxLazyFragment{
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Sent as the "lmid" request parameter in loadData; nothing in this class uses it as a page
     * size.
     */
    private static final int PAGE_SIZE = 8;
    private RecyclerView centercycle;
    private int preCount = 0;
    /**
     * Grid adapter over newsList; it is shown through mHeaderFooterViewAdapter, not set on the
     * RecyclerView directly.
     */
    private LiveVodAdapter mGirdadapter;
    private boolean isInit = false;
    /**
     * Set by the refresh listener and cleared in finishLoadData; while it is true, the touch
     * listener consumes every touch on the grid.
     */
    private boolean mIsRefreshing = false;
    private LivelistFragmentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private View centerView = null;
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();
    private List<Object> girdlist = new ArrayList<>();
    public static LivelistFragment newInstance() {
        LivelistFragment newFragment = new LivelistFragment();
        newFragment.setMulti(false);
        return newFragment;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_live;
    }
    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager musicBoardLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(musicBoardLayoutManager);
        mGirdadapter = new LiveVodAdapter(mRecyclerView, newsList);
        // The first callback argument is used as the position in newsList. A type of 0 opens the
        // target with "ListvodFragment", a type of 1 with "FragmentColNews", and any other type
        // does nothing.
        mGirdadapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int viewType, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if(newsList.get(viewType).getType() == 0){
                    NewsUtil.GoTypeinforActivity(getContext(),newsList.get(viewType).getId(),"ListvodFragment",newsList.get(viewType).getName(),1);
                }else if(newsList.get(viewType).getType() == 1){
                    NewsUtil.GoTypeinforActivity(getContext(),newsList.get(viewType).getId(),"FragmentColNews",newsList.get(viewType).getName(),1);
                }
            }
        });
        // The wrapper lets the header view sit above the grid items, so the grid is refreshed
        // through this wrapper's notifyDataSetChanged.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mGirdadapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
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
        // The first load shows the circular progress indicator instead of the swipe spinner;
        // finishLoadData hides either one.
        showProgressBar();
        loadData();
        isInit = true;
    }

    private void SetRecycleNoScroll() {
        //刷新时禁止recyclerview触摸滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                // Returning true marks the event as handled, so the grid cannot scroll while a
                // refresh is running; returning false lets it scroll normally.
                return mIsRefreshing;
            }
        });
    }

    /**
     * 创建头布局
     */
    private void createHeadView() {
        // Inflated with the grid as parent but not attached, so that the grid's layout params
        // apply; the header adapter attaches it.
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.livetop_layout, mRecyclerView, false);
        centercycle = (RecyclerView) centerView.findViewById(R.id.news_center);
        centercycle.setHasFixedSize(true);
        LinearLayoutManager musicBoardLayoutManager2 = new LinearLayoutManager(getActivity());
        musicBoardLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        centercycle.setLayoutManager(musicBoardLayoutManager2);
        mAdapter = new LivelistFragmentAdapter(centercycle, mlist);
        // Builds a playlist of only the items whose ctype matches the clicked one and opens the
        // matching player at the clicked item's place in it. For example, with ctypes [11, 12, 11]
        // and a click at position 2, listitem holds items 0 and 2 and index1 becomes 1. If several
        // items share the id, the last match wins; if none matches, index1 stays 0.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int viewType, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if(mlist.get(viewType).getCtype() == 11){
                    int index1 = 0;
                    List<LiveList.Liveinfor> listitem = new ArrayList<>();
                    for (int j=0;j<mlist.size();j++){
                        if(mlist.get(j).getCtype() == 11){
                            listitem.add(mlist.get(j));
                        }
                    }
                    for (int j=0;j<listitem.size();j++){
                        if(mlist.get(viewType).getId() == listitem.get(j).getId()){
                            index1 = j;
                        }
                    }
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), LiveActivity.class);
                    intent1.putExtra("send_int", index1);
                    // The list is passed as Serializable, so its element type must be serializable
                    // for the Intent extra.
                    intent1.putExtra("send_object", (Serializable) listitem);
                    startActivity(intent1);
                }else if(mlist.get(viewType).getCtype() == 12){
                    int index1 = 0;
                    List<LiveList.Liveinfor> listitem = new ArrayList<>();
                    for (int j=0;j<mlist.size();j++){
                        if(mlist.get(j).getCtype() == 12){
                            listitem.add(mlist.get(j));
                        }
                    }
                    for (int j=0;j<listitem.size();j++){
                        if(mlist.get(viewType).getId() == listitem.get(j).getId()){
                            index1 = j;
                        }
                    }
                    // Unlike the ctype 11 branch, the list goes in a Bundle under "bean" and the
                    // position under "index".
                    Intent send = new Intent(getActivity(), RadioPlayActivity.class);
                    Bundle bundle6 = new Bundle();
                    bundle6.putSerializable("bean", (Serializable) listitem );
                    send.putExtra("index",index1);
                    send.putExtras(bundle6);
                    startActivity(send);

                }
            }
        });
        centercycle.setAdapter(mAdapter);
        // mHeaderFooterViewAdapter must already exist here, which is why finishCreateView creates
        // it before calling this method.
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }
    private void createLoadMoreView() {

    }

    /**
     * Called from both the success and the error path of the grid request. It stops whichever
     * spinner is showing, redraws the grid and header, and re-enables touch scrolling. The null
     * check covers calls made after the views have been unbound.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    public void loadData() {
        // The same timestamp is used to sign both requests and is sent with each of them as
        // "time".
        String time = DateUtil.getTempDate();
        HashMap<String, Object> TemParams = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(TemParams, "uuid");
        // The token is an MD5 over the timestamp followed by the app's api token, combined with
        // the request's own uuid.
        TemParams.put("apitoken", StringUtil.md5(new StringBuilder(time).append(MyApplication.getInstance().getApitoken()).toString(), uuid));
        TemParams.put("time",time);
        RetrofitHelper.getLiveAPI()
                .getList(TemParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   // A null result keeps the previous mlist, but the header is
                                   // still redrawn. Errors from this request are ignored and do
                                   // not end the loading state.
                                   if (object != null) {
                                       mlist.clear();
                                       LiveList mdata = (LiveList) object;
                                       mlist.addAll(mdata.getData());
                                   }
                                   mAdapter.notifyDataSetChanged();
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

        HashMap<String, Object> params = new HashMap<>();
        String randomUuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // Signs this request with the same timestamp, using its own uuid, and puts the "apitoken"
        // and "time" values into params.
        RequestParamSigner.signAndPutParams(new StringBuilder(time), randomUuid, params, "apitoken","time",time);
        params.put("lmid", PAGE_SIZE);
        params.put("haslist", 0);
        params.put("hasbanner", 0);
        RetrofitHelper.getLminfolistAPI()
                .getsublmlist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   // Only a non-null result reaches finishLoadData. A status other
                                   // than 1 keeps the previous newsList, while status 1 with no
                                   // data empties the grid.
                                   if (object != null) {
                                       LmInforList mdata = (LmInforList) object;
                                       if (mdata.getStatus() == 1) {
                                           if (mdata.getData() != null) {
                                               newsList.clear();
                                               if (mdata.getData().getLmlist() != null)
                                                   newsList.addAll(mdata.getData().getLmlist());
                                           } else {
                                               newsList.clear();
                                           }
                                       }
                                       finishLoadData();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On failure the old newsList is kept, but the loading state
                                   // still ends, so the user can refresh again.
                                   finishLoadData();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                               }
                           }

                );
    }
    /**
     * Null-checked because the bound views are cleared on unbind, and a request can finish after
     * that.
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

}
