/*
 * Shows the live content feed of one interactive event as a paged list with pull-to-refresh.
 * finishCreateView builds the list adapter, wraps it in a header/footer adapter, and adds a scroll
 * listener that asks for further pages and the refresh gesture; it then calls lazyLoad, which
 * starts the first loadData once the view exists and, in lazy mode, once the inherited userVisible
 * flag is set. newsList is shared with the adapter, and the paging cursor lives in mincommentid.
 * loadData replaces the list starting from cursor 0, while loadMoreData appends the page after the
 * stored cursor. finishLoadData and finishLoadMoreData reset the spinner, refresh indicator and
 * footer after each answer.
 */
package com.smart.core.interactive;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterLiveingFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Set by the first fetch in lazyLoad so later calls do not fetch again; nothing in this class
     * sets it back to false.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh gesture until finishLoadData runs; while true, the touch
     * listener swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer inflated from layout_load_more; it is visible only while a further page is being
     * requested.
     */
    private View loadMoreView = null;
    private InterLiveItemAdapter mAdapter = null;
    /**
     * Wraps mAdapter so the footer can follow the items; this wrapper, not mAdapter, is set on the
     * RecyclerView and is the one notified of changes.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Backing list handed to mAdapter by reference, so clear and addAll here are what the list
     * shows once the wrapper is notified; it is only changed in callbacks observed on the main
     * thread.
     */
    private List<LiveItemList.LiveItem> newsList = new ArrayList<LiveItemList.LiveItem>();
    
    /**
     * When false, lazyLoad fetches on every call regardless of visibility or earlier loads.
     */
    private boolean islazyload = true;
    private int eventid = 0;
    /**
     * Paging cursor taken from each successful answer and sent back as mincontentid to fetch the
     * next page; loadData always sends 0 instead.
     */
    private int mincommentid = 0;
    /**
     * Page length loadMoreData expects: a page with fewer items, say 5 of 8, is taken as the end
     * of the feed.
     */
    private static final int PAGE_SIZE=8;
    
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_inter_live;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new InterLiveItemAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                    }
        	});

        // Must exist before createLoadMoreView runs, because that method adds the footer to this
        // wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {

                    // loadMoreData only starts an asynchronous request, so the footer is shown
                    // right after the request begins and is hidden again by finishLoadMoreData or
                    // by the error and completion handlers.
                    InterLiveingFragment.this.loadMoreData();loadMoreView.setVisibility(View.VISIBLE);
                
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A refresh reloads from cursor 0 and resets the scroll listener's count, so paging starts
        // over against the new list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;

                loadData();

                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
        // Marks the view as ready so lazyLoad may fetch; lazyLoad clears it again once it has
        // fetched.
        hasLoaded = true;
        lazyLoad();
    }

    // Blocks touch scrolling on the list while a refresh is in progress
    private void SetRecycleNoScroll(){
    	// Returning true consumes the event, so the list ignores touches until finishLoadData
    	// clears mIsRefreshing.
    	mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing;
			}
		});
    	
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflated with the list as parent but not attached (false), so it gets the list's layout
        // params before the wrapper adds it as a footer.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * The event id selects whose content is requested; with isLazyLoad true, the first request
     * waits until lazyLoad finds the fragment visible.
     */
    public static InterLiveingFragment newInstance(boolean isLazyLoad, int eventid) {

        InterLiveingFragment fragment = new InterLiveingFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(isLazyLoad);
        fragment.setEventid(eventid);
        return fragment;
    }

    @Override
    public void loadData() {

        // Each request carries a fresh timestamp and a random value under the key uuid; both are
        // passed to the signing helper, together with the key names apitoken and time, before the
        // event id is added.
        String datetime1 = DateUtil.getTempDate();
        HashMap<String, Object> params1 = new HashMap<>();

        String uuidStr = UuidParamHelper.putRandomUuid(params1, "uuid");
        StringBuilder apitoken = new StringBuilder(datetime1);
        RequestParamSigner.signAndPutParams(apitoken, uuidStr, params1, "apitoken", "time", datetime1);
        
        params1.put("id", eventid);
        // Cursor 0 asks for the first page; the answer replaces the list instead of being
        // appended.
        params1.put("mincontentid", 0);

        // The request runs on an io thread and its result is delivered on the main thread, where
        // newsList and the adapter may be touched; bindToLifecycle ends the subscription with the
        // fragment's lifecycle.
        RetrofitHelper.getInteractiveAPI().getContent(params1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // A null result leaves the list as it was; status 1 replaces the list and
                        // stores the new cursor, and any other status empties it. In each case
                        // finishLoadData then resets the UI.
                        if (result != null) {
                            com.smart.core.interactive.LiveItemList resutlList = (com.smart.core.interactive.LiveItemList) result;
                            if (resutlList.getStatus() == 1) {
                            	mincommentid=resutlList.getData().getMincontentid();
                                newsList.clear();
                                newsList.addAll(resutlList.getData().getList());
                            } else {
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure keeps the current list but still ends the refresh state;
                        // otherwise touches would stay blocked.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
    public void loadMoreData() {
    	
    	// With an empty list no request is made, since there is no first page whose cursor could
    	// be continued.
    	if (newsList.size() > 0) {
    		showProgressBar();
    		String datetime1 = DateUtil.getTempDate();
    		HashMap<String, Object> params1 = new HashMap<>();
    		
    		String uuidStr = UuidParamHelper.putRandomUuid(params1, "uuid");
    		StringBuilder apitoken = new StringBuilder(datetime1);
    		RequestParamSigner.signAndPutParams(apitoken, uuidStr, params1, "apitoken", "time", datetime1);
    		
    		params1.put("id", eventid);
    		// Continues from the last stored cursor: if the previous answer carried 120, this
    		// request sends 120 back.
    		params1.put("mincontentid", mincommentid);
    		
    		RetrofitHelper.getInteractiveAPI().getContent(params1)
    		.compose(bindToLifecycle())
    		.subscribeOn(Schedulers.io())
    		.observeOn(AndroidSchedulers.mainThread())
    		.subscribe(new Consumer<Object>() {
    			@Override
    			public void accept(Object result) throws Exception {
    				if (result != null) {
    					
    					com.smart.core.interactive.LiveItemList resutlList = (com.smart.core.interactive.LiveItemList) result;
    					if (resutlList.getStatus() == 1) {
    						// The cursor advances only on status 1; other statuses and null
    						// results leave both the list and the cursor unchanged.
    						mincommentid=resutlList.getData().getMincontentid();
    						// A short page means there is nothing more to load
    						if (resutlList.getData().getList().size() < PAGE_SIZE) {
								loadMoreView.setVisibility(View.GONE);
								  // After a short page the footer is taken out of the wrapper;
								  // finishLoadData adds it back after the next full reload.
								  mHeaderFooterViewAdapter.removeFootView();
							}
    						// New items are appended after the existing ones; the wrapper is
    						// notified in finishLoadMoreData.
    						newsList.addAll(resutlList.getData().getList());
    					} 
    				
    				}
    				finishLoadMoreData();
    			}
    		}, new Consumer<Throwable>() {
    			@Override
    			public void accept(Throwable throwable) throws Exception {
    				 // An error hides the footer and spinner without touching the list or the
    				 // cursor.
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
    public void finishLoadData() {
        // The null check skips this step once unbind has cleared the view fields.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts back the footer that a short page removed, so paging can show it again after a
        // reload.
        if(mHeaderFooterViewAdapter.getFooterViews().size()==0&&loadMoreView!=null){
        	mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag lets the list receive touches again.
        mIsRefreshing = false;
    }
    public void finishLoadMoreData() {
    	mHeaderFooterViewAdapter.notifyDataSetChanged();
    	// Hides the footer that onLoadMore showed for this request.
    	loadMoreView.setVisibility(View.GONE);
    	hideProgressBar();
    }

    @Override
    public void lazyLoad() {
        // In lazy mode a fetch starts only when hasLoaded and userVisible are true and isInit is
        // false; when all three are true it only ends the refresh state. For example, if the
        // fragment is created while hidden, the call from finishCreateView returns; a later call
        // once it is visible fetches, and the flags set afterwards stop any further fetches.
        // Outside lazy mode every call fetches.
        if (islazyload) {
            if (!hasLoaded || !userVisible || isInit) {

                if (hasLoaded && userVisible && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgressBar();
        loadData();
        hasLoaded = false;
        isInit = true;
    }

    public void showProgressBar() {
        // Nothing happens when mProgress is null, as it is after unbind.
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

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }




}
