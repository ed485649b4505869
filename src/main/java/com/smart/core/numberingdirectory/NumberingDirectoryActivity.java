/*
 * Shows a two-column grid of directory entries fetched from the server, and opens
 * NumberListActivity for the tapped entry with its name and id as extras. initViews wires the back
 * button, builds the list and pull-to-refresh handling, then calls loadData. Both the success and
 * error paths of loadData end in finishLoadData, which stops the spinner, re-attaches the footer
 * if needed and redraws. The mlist field is shared by reference with the adapter, so loadData
 * fills it in place. mIsRefreshing is raised by a pull-down and cleared in finishLoadData; while
 * it is true, the list ignores touches.
 */
package com.smart.core.numberingdirectory;

import android.content.Intent;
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

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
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

public class NumberingDirectoryActivity extends RxBaseActivity {
    public static final int defaultIndex = 0;
    private NumberingDirectoryAdapter mAdapter;

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.main_topimg)
    public ImageView mainTopimg;
    @BindView(R.id.live_share)
    public ImageView liveShare;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    /**
     * The same list instance is handed to NumberingDirectoryAdapter, so it must be cleared and
     * refilled rather than reassigned. A new list object would leave the adapter showing the old
     * one.
     */
    private List<NumberingDirectoryList.DirectoryList> mlist = new ArrayList<>();

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleview.setText("号码通");
        liveShare.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order matters: initRecyclerView creates mHeaderFooterViewAdapter and loadMoreView, which
        // finishLoadData dereferences, so both must exist before loadData can deliver a result.
        initRecyclerView();
        initRefreshLayout();
        loadData();
    }

    // Swallows touch events on the list while a refresh is in progress
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list neither scrolls nor handles taps
                // while mIsRefreshing is set. Returning false passes the event on normally.
                return mIsRefreshing;
            }
        });
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Two spans per row, so entries fill the grid left to right in pairs.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new NumberingDirectoryAdapter(mRecyclerView, mlist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent(NumberingDirectoryActivity.this,NumberListActivity.class);
                // The tapped entry's name and id travel as extras under the keys send_string and
                // send_int; renaming a key here changes what the started activity receives.
                intent.putExtra("send_string",mlist.get(position).getName());
                intent.putExtra("send_int",mlist.get(position).getId());
                startActivity(intent);
            }
        });

        // The wrapper is what the RecyclerView actually displays, so later notifications go to it
        // rather than to mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // createLoadMoreView adds its footer to mHeaderFooterViewAdapter, so it has to run after
        // the wrapper is created above.
        createLoadMoreView();

        SetRecycleNoScroll();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // This only shows the footer view; finishLoadMoreData is what hides it again.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading, so the touch listener blocks the list until finishLoadData
                // clears the flag.
                mIsRefreshing = true;
                NumberingDirectoryActivity.this.loadData();
            }
        });
    }

    private void createLoadMoreView() {
        // The RecyclerView is passed as parent only for layout params; attachToRoot is false
        // because the footer is placed by the wrapper adapter, not added directly.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        // The footer starts hidden, and onLoadMore is what makes it visible.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_numbering_directory;
    }

    @Override
    public void loadData() {
        // The apitoken parameter is StringUtil.md5 applied to the current time string joined with
        // the app's token, plus the random uuid that putRandomUuid stores in params under "uuid"
        // and returns. The same time string is also sent as "time".
        String time = DateUtil.getTempDate();
        String uuidParamsHelper = null;
        HashMap<String, Object> params = new HashMap<>();
        uuidParamsHelper = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuidParamsHelper));
        params.put("time", time);

        // bindToLifecycle ties the request to the activity's lifecycle. The network work runs on
        // the io scheduler, and the callbacks run on the main thread because they touch views.
        RetrofitHelper.getNumberingDirectoryAPI()
                .getNumberingDirectoryList(params)
                .compose(this.<NumberingDirectoryList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NumberingDirectoryList>() {
                    @Override
                    public void accept(NumberingDirectoryList numberingDirectoryList) throws Exception {
                        if(numberingDirectoryList!=null){
                            // Only a response with status 1 and non-null data replaces the list. A
                            // null response, any other status or null data keeps the previous
                            // entries, but the load is still finished below.
                            if(numberingDirectoryList.getStatus()==1&&numberingDirectoryList.getData()!=null){
                                mlist.clear();
                                mlist.addAll(numberingDirectoryList.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error also ends the load, so the spinner and the touch block are
                        // released; the error itself is not shown.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The footer is re-added only when the wrapper has none, so repeated calls never stack
        // duplicate footers.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        // Cleared last, so touches return only after the data change has been posted.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }
}
