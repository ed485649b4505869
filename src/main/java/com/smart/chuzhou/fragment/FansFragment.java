/*
 * Shows a paged list of user records tied to one account id in a RecyclerView, fetched from one of
 * three endpoint pairs chosen by the type field. finishCreateView wires the list, a footer
 * load-more row, a scroll listener and pull-to-refresh, then starts the first load. loadData
 * replaces newsList with the first page and ends in finishLoadData; loadMore appends the page
 * after the last item and ends in finishLoadMoreData. newsList is shared by reference with
 * FansListAdapter, so each change to it is followed by notifyDataSetChanged on the wrapping
 * adapter. fansid and type must be set before the view is created, as newInstance does, because
 * the first load reads them.
 */
package com.smart.chuzhou.fragment;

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
import com.smart.chuzhou.adapter.section.FansListAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.FansInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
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

public class FansFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;
    private boolean isInit = false;
    /**
     * Set true only by pull-to-refresh and cleared at the end of finishLoadData; the initial load
     * in finishCreateView leaves it false, so the list stays touchable then.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row shown while a next page is fetched; removed from the adapter when a page comes
     * back short and re-added by finishLoadData after the next full load.
     */
    private View loadMoreView = null;

    private FansListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * A load-more result with fewer items than this counts as the last page: e.g. 5 items back is
     * under 8, so the footer is hidden and taken out of the adapter.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Backing data for FansListAdapter: loadData clears and refills it, loadMore appends to it,
     * and the row click handler reads it by position.
     */
    private List<FansInfoList.FansInfo> newsList = new ArrayList<>();

    /**
     * Values 0, 1 and 2 select the getfanslist/getfansmore, getefanslist/getefansmore and
     * getfollows/getfollowsmore calls; any other value makes loadData and loadMore send no
     * request.
     */
    private int type = 0;
    private String title = "";
    /**
     * Sent as the "id" parameter on every request.
     */
    private int fansid = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }
    @Override
    public void finishCreateView(Bundle state) {

        mRecyclerView.setHasFixedSize(true);
        // The same layout manager is handed to LoadMoreOnScrollListener so it measures scroll
        // position against this list's layout.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds newsList itself, so later changes to the list show up after a notify
        // without passing data again.
        mAdapter = new FansListAdapter(mRecyclerView,newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The clicked position indexes newsList directly; the row's uid and username are
                // passed to open that user's page.
                NewsUtil.GoTypeinforActivity(getContext(), newsList.get(position).getUid(),"FansInfoFragment",newsList.get(position).getUsername(),0);
            }
        });
        // The plain adapter is wrapped so a footer can be added; the RecyclerView gets the
        // wrapper, so every data-change notification must go through mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        // Must run after the wrapper exists, because createLoadMoreView adds the footer to it.
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is made visible after the call, even when loadMore returns at once on
                // an empty list.
                loadMore();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches stay blocked until its result handler reaches
                // finishLoadData.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // Resets the scroll listener's count so load-more tracking starts again from
                    // the reloaded first page.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
        // The spinner shown here is hidden by finishLoadData from either the result or the error
        // handler.
        showProgressBar();
        loadData();
        isInit = true;
    }
    // Blocks touches on the list while a refresh is in progress.
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the RecyclerView never sees it while the
                // flag is set.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // The RecyclerView is given as parent only for layout params; attachToRoot is false
        // because the wrapper adapter attaches the view as a footer.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Hidden until a load-more starts; it stays in the adapter so it can be shown without
        // re-adding.
        loadMoreView.setVisibility(View.GONE);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFansid() {
        return fansid;
    }

    public void setFansid(int fansid) {
        this.fansid = fansid;
    }

    /**
     * Builds an instance with fansid and type already set, since finishCreateView's first loadData
     * sends fansid and switches on type.
     */
    public static FansFragment newInstance(int fansid,int type) {
        FansFragment fansFragment = new FansFragment();
        fansFragment.setMulti(false);
        fansFragment.setFansid(fansid);
        fansFragment.setType(type);
        return fansFragment;
    }
    /**
     * Sends a request for the first page and replaces the list. A status of 1 puts the returned
     * data in place of the old items. Any other status empties the list. A null response leaves
     * the list unchanged. An error also runs finishLoadData, so the spinner stops.
     */
    @Override
    public void loadData() {

        // Each request builds a fresh map: a random value under "uuid", then RequestParamSigner
        // writes entries under "apitoken" and "time" from the same timestamp and uuid.
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        String uuid = UuidParamHelper.putRandomUuid(options, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempdate), uuid, options, "apitoken", "time", tempdate);
        options.put("id",fansid);
        // Only 0, 1 and 2 have a case; the three branches differ only in which endpoint method is
        // called.
        switch (type) {
            case 0:
                RetrofitHelper.getActionAPI()
                        .getfanslist(options)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object o) throws Exception {
                                           if (o != null) {
                                               // The endpoint emits Object, so the result is cast;
                                               // if the cast throws, RxJava passes the exception to
                                               // the error consumer below, which still calls
                                               // finishLoadData.
                                               FansInfoList fansList = (FansInfoList) o;
                                               if (fansList.getStatus() == 1) {
                                                   newsList.clear();
                                                   newsList.addAll(fansList.getData());
                                               }else {
                                                   newsList.clear();
                                               }
                                           }
                                           // Runs for null and non-null results alike, so the
                                           // refresh indicator and spinner always stop once a
                                           // result arrives.
                                           finishLoadData();
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        finishLoadData();
                                    }
                                },
                                new Action() {
                                    // Nothing is done on completion because the result handler
                                    // already finished the load.
                                    @Override
                                    public void run() throws Exception {
                                    }
                                });
                break;
            case 1:
                // Same handling as case 0, against the getefanslist endpoint.
                RetrofitHelper.getActionAPI()
                        .getefanslist(options)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object o) throws Exception {
                                           if (o != null) {
                                               FansInfoList fansList = (FansInfoList) o;
                                               if (fansList.getStatus() == 1) {
                                                   newsList.clear();
                                                   newsList.addAll(fansList.getData());
                                               }else {
                                                   newsList.clear();
                                               }
                                           }
                                           finishLoadData();
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        finishLoadData();
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                    }
                                });
                break;
            case 2:
                // Same handling as case 0, against the getfollows endpoint.
                RetrofitHelper.getActionAPI()
                        .getfollows(options)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object o) throws Exception {
                                           if (o != null) {
                                               FansInfoList fansList = (FansInfoList) o;
                                               if (fansList.getStatus() == 1) {
                                                   newsList.clear();
                                                   newsList.addAll(fansList.getData());
                                               }else {
                                                   newsList.clear();
                                               }
                                           }
                                           finishLoadData();
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        finishLoadData();
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                    }
                                });
                break;
        }

    }

    public void loadMore() {
        // Paging needs the last item's id, so with an empty list no request is made.
        if (newsList.size() > 0) {
            // The central spinner is shown in addition to the footer row; both are hidden when the
            // request ends.
            showProgressBar();


            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> options = new HashMap<String, Object>();
            String uuid = UuidParamHelper.putRandomUuid(options, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(tempdate), uuid, options, "apitoken", "time", tempdate);
            options.put("id",fansid);
            // The id of the last loaded item is sent as a string under "plid" as the paging key,
            // e.g. a last id of 57 sends "57".
            options.put("plid",""+newsList.get(newsList.size() - 1).getId());
            switch (type) {
                case 0:
                    RetrofitHelper.getActionAPI()
                            .getfansmore(options)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                           @Override
                                           public void accept(Object o) throws Exception {
                                               if (o != null) {
                                                   FansInfoList fansList = (FansInfoList) o;


                                                   if (fansList.getStatus() == 1) {
                                                       // A short page means no more pages: the footer is
                                                       // hidden and removed, and only finishLoadData after
                                                       // a full reload puts it back.
                                                       if (fansList.getData().size()<PAGE_SIZE) {
                                                           loadMoreView.setVisibility(View.GONE);
                                                           mHeaderFooterViewAdapter.removeFootView();
                                                       }
                                                       // Appended rather than replaced; a status other than
                                                       // 1 leaves the list unchanged.
                                                       newsList.addAll(fansList.getData());
                                                   }
                                               }
                                               // Redraws with the appended items and hides the
                                               // footer and spinner; a null result reaches this
                                               // too.
                                               finishLoadMoreData();
                                           }
                                       },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // An error hides the footer and spinner without a
                                            // redraw, since the list was not changed.
                                            loadMoreView.setVisibility(View.GONE);
                                            hideProgressBar();
                                        }
                                    },
                                    new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // Completion hides them again after the result handler
                                            // has already done so.
                                            loadMoreView.setVisibility(View.GONE);
                                            hideProgressBar();
                                        }
                                    });
                    break;
                case 1:
                    // Same handling as case 0, against the getefansmore endpoint.
                    RetrofitHelper.getActionAPI()
                            .getefansmore(options)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                           @Override
                                           public void accept(Object o) throws Exception {
                                               if (o != null) {
                                                   FansInfoList fansList = (FansInfoList) o;


                                                   if (fansList.getStatus() == 1) {
                                                       if (fansList.getData().size()<PAGE_SIZE) {
                                                           loadMoreView.setVisibility(View.GONE);
                                                           mHeaderFooterViewAdapter.removeFootView();
                                                       }
                                                       newsList.addAll(fansList.getData());
                                                   }
                                               }
                                               finishLoadMoreData();
                                           }
                                       },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            loadMoreView.setVisibility(View.GONE);
                                            hideProgressBar();
                                        }
                                    },
                                    new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            loadMoreView.setVisibility(View.GONE);
                                            hideProgressBar();
                                        }
                                    });
                    break;
                case 2:
                    // Same handling as case 0, against the getfollowsmore endpoint.
                    RetrofitHelper.getActionAPI()
                            .getfollowsmore(options)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                           @Override
                                           public void accept(Object o) throws Exception {
                                               if (o != null) {
                                                   FansInfoList fansList = (FansInfoList) o;


                                                   if (fansList.getStatus() == 1) {
                                                       if (fansList.getData().size()<PAGE_SIZE) {
                                                           loadMoreView.setVisibility(View.GONE);
                                                           mHeaderFooterViewAdapter.removeFootView();
                                                       }
                                                       newsList.addAll(fansList.getData());
                                                   }
                                               }
                                               finishLoadMoreData();
                                           }
                                       },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            loadMoreView.setVisibility(View.GONE);
                                            hideProgressBar();
                                        }
                                    },
                                    new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            loadMoreView.setVisibility(View.GONE);
                                            hideProgressBar();
                                        }
                                    });
                    break;
            }

        }
    }
    public void showProgressBar() {
        // The view fields are nulled on unbind, so this check lets a late network result run
        // without touching the view.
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

    public void finishLoadData() {
        // Stops the pull-to-refresh indicator only when it is showing; the first load does not
        // start it.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Puts the footer back if a short load-more page removed it, so scrolling past a reloaded
        // first page can show it again.
        if(mHeaderFooterViewAdapter.getFooterViews().size()==0) {
            if(loadMoreView!=null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }

        // Notified on the wrapper, which is the adapter the RecyclerView holds.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last, which lets touches reach the list again only after the new data is bound.
        mIsRefreshing = false;
    }
    public void finishLoadMoreData() {
        // Unlike finishLoadData, this leaves the footer list and the refresh flag alone; it only
        // redraws and hides the indicators.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }


}
