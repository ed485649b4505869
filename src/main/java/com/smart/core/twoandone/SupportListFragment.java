/*
 * Shows a list of support records fetched from a remote search API, with a search box header whose
 * text filters the results and a footer that pages in more records. finishCreateView sets up the
 * RecyclerView, the header/footer adapter, scroll-based paging and pull-to-refresh, then calls
 * lazyLoad, which decides whether to fetch now. loadData replaces the shared newsList with the
 * first page, and loadMoreData appends pages keyed by the last item's id. Both send the same
 * signed parameter set and end in finishLoadData or finishLoadMoreData, which redraw the list and
 * reset the progress and refresh state.
 */
package com.smart.core.twoandone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.Mysupportinfo;
import com.smart.core.cmsdata.model.v1_2.SupportList;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupportListFragment extends RxLazyFragment {

    /**
     * Size of a full page. A load-more response with fewer items (for example 5 < 8) is taken as
     * the last page and removes the footer.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Set once the first loadData has been started from lazyLoad. After that, a lazy fragment that
     * becomes visible again only redraws the list instead of fetching.
     */
    private boolean isInit=false;


    /**
     * True while a pull-to-refresh is running. The touch listener returns it, so the list consumes
     * and ignores touches until finishLoadData sets it back to false.
     */
    private boolean mIsRefreshing = false;
    private View headView=null;
    private View loadMoreView = null;
    private SupportListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener=null;

    /**
     * Backing list shared with mAdapter, which is built on this same instance. Every load changes
     * it in place and then notifies the header/footer adapter.
     */
    private List<Mysupportinfo.Support> newsList = new ArrayList<>();
    private boolean islazyload=true;

    private EditText top_search;
    private TextView mian_search;
    private AutoHintLayout top_search_layout;
    private TransitionSet mSet;

    /**
     * Current search text, sent as the phone parameter on every request. It starts empty and is
     * only updated when the typed text actually changes.
     */
    private String phone="";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new SupportListAdapter(mRecyclerView, newsList);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent in=new Intent();
                in.setClass(getContext(), Target_HelperDetailActivity.class);
                // The tapped Support is passed whole as an extra, so it must implement
                // Serializable or this cast throws.
                in.putExtra("send_object", (Serializable) newsList.get(position));
                startActivity(in);
            }
        });

        // 为RecycleView添加头部和底部
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        // The RecyclerView sees only the wrapper, which is why the rest of this class notifies
        // mHeaderFooterViewAdapter rather than mAdapter.
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();

       //添加滑动监听器
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // Once a request is sent, its success, error and completion handlers each hide the
                // footer again.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);


        //刷新时禁止滑动
        SetRecycleNoScroll();

        //设置下拉刷新
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                //重置当前页数
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
        // hasLoaded marks the view as ready. lazyLoad then fetches at once for a non-lazy
        // fragment; a lazy one fetches only when the inherited userVisible flag is also true and
        // no first load has run.
        hasLoaded = true;
        lazyLoad();

    }
    private void SetRecycleNoScroll() {
        //刷新时禁止滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so scrolling is blocked exactly while a
                // refresh is running.
                return mIsRefreshing;
            }
        });
    }


    private void createHeadView(){
        // Inflated against the RecyclerView without attaching it, so its layout params fit the
        // list. The header/footer adapter adds it below.
        headView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_seach,mRecyclerView,false);
        top_search=headView.findViewById(R.id.top_search);
        top_search_layout=headView.findViewById(R.id.top_search_layout);
        mian_search=headView.findViewById(R.id.mian_search);
        // This button appears beside the focused search box. Clicking it drops focus, hides the
        // keyboard and returns the box to full width with empty text.
        mian_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_search.clearFocus();
                hideSoftKeybord();
                expand();
            }
        });
        Drawable drawable= getResources().getDrawable(R.drawable.support_seach);
        // Scales the search icon to 47% of its intrinsic width and 50% of its height. For example,
        // 40x40 becomes 18x20, because the int cast truncates 18.8.
        drawable.setBounds( 0, 0, (int)(drawable.getIntrinsicWidth()*0.47), (int)(drawable.getIntrinsicHeight()*0.5 ));
        top_search.setCompoundDrawables(drawable,null,null,null);

        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        // Starts with no right margin, so the box spans the full width until it gains focus.
        layoutParams.setMargins(0,0, DisplayUtil.dp2px(getContext(),0),0);
        top_search_layout.setLayoutParams(layoutParams);
        top_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Gaining focus narrows the box by a 45 dp right margin to make room for
                    // mian_search.
                    reduce();
                }
            }
        });
        top_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads only when the text differs from the last filter. Setting the same value
                // sends no request (for example, expand clearing an already empty box), while each
                // real edit sends one loadData.
                if (!phone.equals(s.toString())){
                    phone=s.toString();
                    loadData();
                }

            }
        });
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }
    private void createLoadMoreView(){
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);
        // Added once here and hidden until paging starts. loadMoreData removes it on the last
        // page, and finishLoadData adds it back when the footer list is empty.
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

    }
    /**
     * 收缩动画
     */
    private void expand() {
        // Clearing the text also fires afterTextChanged, which reloads the unfiltered list if a
        // filter was set.
        top_search.setText("");
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        layoutParams.setMargins(0,0, 0,0);
        top_search_layout.setLayoutParams(layoutParams);
        mian_search.setVisibility(View.GONE);

        mSet = new AutoTransition();
        mSet.setDuration(300);
        // Requests a 300 ms AutoTransition on the search layout for the pending margin and
        // visibility change.
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);

        // Re-applies the same 47% by 50% icon bounds used when the header was built.
        Drawable drawable= getResources().getDrawable(R.drawable.support_seach);
        drawable.setBounds( 0, 0, (int)(drawable.getIntrinsicWidth()*0.47), (int)(drawable.getIntrinsicHeight()*0.5 ));
        top_search.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * 复原搜索动画
     */
    private void reduce(){
        top_search_layout.stop();
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        // The 45 dp right margin is the space mian_search takes once it is made visible; expand
        // sets it back to 0.
        layoutParams.setMargins(0,0, DisplayUtil.dp2px(getContext(),45),0);
        top_search_layout.setLayoutParams(layoutParams);
        mian_search.setVisibility(View.VISIBLE);

        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);

        Drawable drawable= getResources().getDrawable(R.drawable.support_seach);
        drawable.setBounds( 0, 0, (int)(drawable.getIntrinsicWidth()*0.47), (int)(drawable.getIntrinsicHeight()*0.5 ));
        top_search.setCompoundDrawables(drawable,null,null,null);
    }
    /**
     * 隐藏键盘
     */
    private void hideSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the activity window, using its decor view's window token and
        // no flags.
        imm.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView()
                .getWindowToken(), 0);
    }


    /**
     * Sets the flag that lazyLoad checks. With false, the fragment fetches as soon as its view is
     * created.
     */
    public static SupportListFragment newInstance(boolean islazyload) {
        SupportListFragment fragment = new SupportListFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }


    @Override
    public void loadData() {
        // Each request carries a timestamp, a random uuid stored under "uuid" and a sid returned
        // by RequestSigner from the time, uuid and map, then the current filter. loadMoreData
        // builds the same set plus lid.
        String time = DateUtil.getTempDate();
        HashMap<String,Object> parameter = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(parameter, "uuid");
        String sign = RequestSigner.signAndReturnSid(new StringBuilder(time), uuid, parameter, "apitoken", "time", time);
        parameter.put("sid",sign);
        parameter.put("phone",phone);
        // bindToLifecycle ties the request to the fragment's lifecycle. The call runs on the io
        // scheduler, and the result is handled on the main thread so views can be touched.
        RetrofitHelper.getSupportAPI().searchsupports(parameter)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o!=null){
                            SupportList list=(SupportList)o;
                            // Only status 1 changes the list: with data it replaces the contents,
                            // and with null data it clears them. Any other status keeps the
                            // previous items but still ends the load below.
                            if (list.getStatus()==1){
                                if (list.getData()!=null){
                                    newsList.clear();
                                    if (list.getData()!=null){
                                        newsList.addAll(list.getData());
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
                        // A failed request ends the load the same way, so it still releases the
                        // refresh spinner and the touch block.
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
     * Ends a first-page load: it stops the pull-to-refresh spinner and restores the load-more
     * footer if the last-page logic removed it. It then redraws the whole list and clears
     * mIsRefreshing, so touches reach the list again.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size()==0) {
            if (loadMoreView!=null){
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }


    public void loadMoreData() {
        // Paging needs the last loaded item, so with an empty list no request is sent.
        if (newsList.size()>0){
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String,Object> parameter = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(parameter, "uuid");
            String sign = RequestSigner.signAndReturnSid(new StringBuilder(time), uuid, parameter, "apitoken", "time", time);
            parameter.put("sid",sign);
            parameter.put("phone",phone);
            // Paging is keyed by lid, the id of the last item in newsList, rather than by a page
            // number.
            parameter.put("lid",newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getSupportAPI().searchsupportsmore(parameter)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o!=null){
                                SupportList list=(SupportList)o;
                                if (list.getStatus()==1){
                                    // Null data means there is nothing more, so the footer is
                                    // hidden and removed. finishLoadData restores it on the next
                                    // first-page load.
                                    if (list.getData()==null){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }else{
                                        // A short page, for example 3 items, is treated as the
                                        // last one. A full page of 8 keeps the footer for another
                                        // request.
                                        if (list.getData().size()<PAGE_SIZE){
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(list.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list is left unchanged and the adapter is not notified.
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
     * Redraws the list with the appended items, then hides the footer and the progress view.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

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

    @Override
    public void lazyLoad() {
        // For a lazy fragment, a fetch needs hasLoaded and userVisible both true and no earlier
        // first load. If all three flags are true (the view was recreated while visible after the
        // first load), only finishLoadData runs. Non-lazy fragments skip these checks.
        if (islazyload){
            if (!hasLoaded || !userVisible || isInit){
                if (hasLoaded && userVisible && isInit){
                    finishLoadData();
                }
                return;
            }
        }
        showProgressBar();
        loadData();
        // Clearing hasLoaded and setting isInit keeps later lazyLoad calls on a lazy fragment from
        // fetching again; finishCreateView sets hasLoaded once more when the view is rebuilt.
        hasLoaded=false;
        isInit=true;

    }
}
