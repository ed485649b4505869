/*
 * Shows the signed-in user's own recommendations in a pull-to-refresh list. initViews wires up the
 * back button and the title, builds the list and the refresh layout, then calls loadData once.
 * Pulling down sets mIsRefreshing and calls loadData again. loadData builds a timestamped,
 * token-signed request map and fetches on an IO thread. Back on the main thread it refills mlist,
 * which the adapter holds by reference. finishLoadData then stops the spinner, redraws through the
 * header/footer wrapper and clears mIsRefreshing, which also lifts the touch block set by
 * SetRecycleNoScroll.
 */
package com.smart.core.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_2.RecommendList;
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

public class MyRecommendActivity extends RxBaseActivity {
	
	private static final int PAGE_SIZE = 8;
	@BindView(R.id.back)
	public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private boolean                                       isInit                   = false;
    private boolean                                       mIsRefreshing            = false;
    private RecommendAdapter mAdapter                 = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * The same list instance is handed to RecommendAdapter, so loadData must clear and refill it
     * in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<RecommendList.Recommend> mlist=new ArrayList<>();
    
    /**
     * Returning true from onTouch consumes the event, so while a refresh is running every touch on
     * the list is swallowed; once mIsRefreshing is false, touches pass through normally.
     */
    private void SetRecycleNoScroll() {
    	mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
	}
    
    /*加载结束*/
    @Override
    public void finishLoadData()
    {
        // The spinner is only turned off if it is actually showing, and the null check covers a
        // call after the views have been unbound.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
        {
            mRefreshLayout.setRefreshing(false);
        }
        // The RecyclerView's adapter is the wrapper, not mAdapter, so the change notice goes to
        // the wrapper.
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        // Clearing the flag here is what lets touches reach the list again after a
        // pull-to-refresh.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_my_recommend;
    }

    @Override
    public void initRecyclerView()
    {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Passing true makes the adapter use the "my" rendering branch; the text-click callback
        // opens the detail screen with the tapped item's id under "send_int".
        mAdapter = new RecommendAdapter(mRecyclerView,mlist,true,new RecommendAdapter.MyTextClickListener() {
			@Override
			public void onTextClick(int position) {
				Intent intent=new Intent();
				intent.setClass(MyRecommendActivity.this, RecommendDetailActivity.class);
				intent.putExtra("send_int", mlist.get(position).getId());
				MyRecommendActivity.this.startActivity(intent);
			}
		});
        // The wrapper must exist before any load finishes, because finishLoadData dereferences
        // mHeaderFooterViewAdapter without a null check.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        SetRecycleNoScroll();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder)
            {
    			Intent intent=new Intent();
    			intent.setClass(MyRecommendActivity.this, RecommendDetailActivity.class);
    			intent.putExtra("send_int", mlist.get(position).getId());
    			MyRecommendActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initRefreshLayout()
    {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The flag is set before the request starts so the touch block is active for the
                // whole reload.
                mIsRefreshing = true;
               loadData();
            }
        });
    }

    @Override
    public void initToolBar()
    {
    }

	@Override
	public void initViews(Bundle savedInstanceState) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleview.setText("我的建议");
		// initRecyclerView has to run before loadData, since the load callbacks call
		// finishLoadData, which needs the wrapper adapter built there.
		initRecyclerView();
        initRefreshLayout();
        loadData();
        isInit = true;
	}

	@Override
	public void loadData() {
		// The same time string both goes into the apitoken hash and is sent as "time"; the uuid
		// returned by the helper is the one it put into the map and is reused as the second md5
		// argument.
		String time = DateUtil.getTempDate();
		HashMap<String, Object> map = new HashMap<>();
		String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
		map.put("apitoken",		   
				StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid));
		map.put("time", time);
		// The session id is added only when a user is logged in; anonymous requests go out without
		// it.
		if (MyApplication.getInstance().getCurrentUser()!=null) {
			SidParamHelper.putSid(map,"sid");
		}
		 // bindToLifecycle ties the request to the activity's lifecycle; the work runs on the IO
		 // scheduler and results come back on the main thread, so mlist and the views are only
		 // touched on the UI thread.
		 RetrofitHelper.getRecommendAPI().getmylist(map)					
												.compose(this.bindToLifecycle())
												.subscribeOn(Schedulers.io())
												.observeOn(AndroidSchedulers.mainThread())
												.subscribe(new Consumer<Object>() {
													@Override
													public void accept(Object o) throws Exception {
														// The list is replaced only for a non-null response
														// with status 1 and non-null data; in every other
														// case the old items stay, but finishLoadData still
														// runs so the spinner stops.
														if (o!=null) {
															RecommendList list=(RecommendList) o;
															if (list.getStatus()==1) {
																if (list.getData()!=null) {
																	mlist.clear();
																	mlist.addAll(list.getData());															
																}
															}
														}
														finishLoadData();		
													}
												}, new Consumer<Throwable>() {
													@Override
													public void accept(Throwable e) throws Exception {
														// Errors also end the load, so the refresh indicator
														// does not hang and the touch block is released.
														finishLoadData();
													}
												}, new Action() {
													@Override
													public void run() throws Exception {}
												});	
	}	
}
