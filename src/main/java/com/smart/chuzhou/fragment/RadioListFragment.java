/*
 * Shows a list of live entries requested with type "audio" in a vertical RecyclerView, with
 * swipe-to-refresh. finishCreateView wires the adapter, the click handling and the refresh
 * listener, then shows the spinner and calls loadData. Each successful response replaces the
 * contents of mlist, and finishLoadData redraws the wrapper adapter and clears the refreshing
 * flag. While mIsRefreshing is true, touches on the list are consumed. A tap on an entry of ctype
 * 11 or 12 opens a player screen with only the entries of that ctype and the tapped entry's
 * position among them.
 */
package com.smart.chuzhou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.LiveActivity;
import com.smart.chuzhou.activity.RadioPlayActivity;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.RadiolistFragmentAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RadioListFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Set once finishCreateView has started the first load.
     */
    private boolean isInit = false;
    /**
     * True from a swipe refresh until finishLoadData runs. The touch listener reads it to block
     * list touches, and the static accessors expose it.
     */
    private boolean mIsRefreshing = false;
    private final static int PAGE_SIZE = 8;
    private RadiolistFragmentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * The same list object is handed to mAdapter. loadData clears and refills it in place and
     * never replaces it.
     */
    private List<LiveList.Liveinfor> mlist= new ArrayList();

    /**
     * Only sets setMulti(false) and passes no arguments; the list itself is loaded in
     * finishCreateView.
     */
    public static RadioListFragment newInstance() {
        RadioListFragment fragment = new RadioListFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RadiolistFragmentAdapter(mRecyclerView,mlist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // Filters mlist to entries of the tapped ctype, then finds the tapped entry's
                // index in that filtered list by id. For example, with ctypes [12, 11, 12, 11] and
                // a tap on position 3, list holds positions 1 and 3, and index becomes 1.
                if (mlist.get(position).getCtype()==11) {
                    List<LiveList.Liveinfor> list = new ArrayList<>();
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).getCtype()==11){
                            list.add(mlist.get(i));
                        }
                    }
                    // index stays 0 if no id matches. The loop does not stop early, so with
                    // duplicate ids the last match wins.
                    int index = 0;
                    for (int i=0;i<list.size();i++){
                        if (mlist.get(position).getId()==list.get(i).getId()){
                            index = i;
                        }
                    }

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveActivity.class);
                    intent.putExtra("send_int", index);
                    // The filtered ArrayList is cast to Serializable to travel in the Intent.
                    // LiveActivity gets it under send_object, with the start position under
                    // send_int.
                    intent.putExtra("send_object", (Serializable) list);
                    startActivity(intent);
                }else {
                    // ctype 12 repeats the same filter-and-index steps but opens RadioPlayActivity
                    // under the keys index and bean.
                    if (mlist.get(position).getCtype()==12){
                        List<LiveList.Liveinfor> list = new ArrayList<>();
                        for (int i = 0; i < mlist.size(); i++) {
                            if (mlist.get(i).getCtype()==12){
                                list.add(mlist.get(i));
                            }
                        }
                        int index = 0;
                        for (int i=0;i<list.size();i++){
                            if (mlist.get(position).getId()==list.get(i).getId()){
                                index = i;
                            }
                        }
                        Intent intent = new Intent(getActivity(), RadioPlayActivity.class);
                        intent.putExtra("index", index);
                        intent.putExtra("bean", (Serializable) list);
                        startActivity(intent);
                    }else {
                        // Any other ctype ignores the tap.
                        return;
                    }
                }
            }
        });
        // The RecyclerView gets the wrapper rather than mAdapter, which is why finishLoadData
        // notifies mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so that the touch listener blocks taps while mlist is being
                // cleared and refilled.
                mIsRefreshing = true;
                loadData();
            }
        });
        // Only the first load shows the circular spinner; later reloads rely on the swipe
        // indicator.
        showProgressBar();
        loadData();
        isInit = true;
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so during a swipe refresh the list can't be
                // scrolled or tapped.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {

    }


    private void createLoadMoreView() {

    }

    /**
     * Called from both the success and the error paths. mRefreshLayout is null-checked because
     * RadioListFragment_ViewBinding.unbind sets it to null. Clearing mIsRefreshing last re-enables
     * touches on the list.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }


    @Override
    public void loadData() {
        // tempDate is read once and passed to RequestParamSigner both inside the StringBuilder and
        // as the value for the time key, together with the uuid and the apitoken key name.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate),
                uuid, params, "apitoken",
                "time", tempDate);
        params.put("type", "audio");


        // The request runs on the io scheduler and results arrive on the main thread.
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        RetrofitHelper.getLiveAPI().getList(params)
                .compose(this.<LiveList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object liveList) throws Exception {
                        // A null result leaves the old items in place. Otherwise the list is
                        // replaced, not appended to, so repeated refreshes don't duplicate
                        // entries.
                        if (liveList != null){
                            mlist.clear();
                            LiveList liveList1 = (LiveList)liveList;
                            mlist.addAll(liveList1.getData());
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the current items stay and only the loading UI is reset.
                        finishLoadData();
                        hideProgressBar();

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion only hides the spinner; the list has already been redrawn in
                        // the success handler.
                        hideProgressBar();
                    }
                });






    }


    /**
     * Static accessors read or write a given instance's state. getList2 returns the same mlist
     * object the adapter was given.
     */
    public static boolean isRefreshing(RadioListFragment temp) {
        return temp.mIsRefreshing;
    }

    /**
     * mProgress is null-checked because it is unset before binding and after unbind.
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
    /**
     * Writes the flag directly and echoes the value back. Setting it to true blocks list touches
     * until finishLoadData resets it.
     */
    public static boolean setRefreshing(RadioListFragment temp, boolean isRefreshing) {
        temp.mIsRefreshing = isRefreshing;
        return isRefreshing;
    }

    public static List getList2(RadioListFragment temp){
        return temp.mlist;
    }
}
