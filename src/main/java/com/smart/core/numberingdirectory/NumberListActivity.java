/*
 * Shows a paged list of directory phone entries for the category id passed as the "send_int"
 * extra. It loads the first page on start and on pull-to-refresh, and further pages when the
 * scroll listener asks for more. Both loads change the shared mlist in place, and
 * NumberListAdapter reads that list directly; they then notify the header/footer wrapper adapter
 * so the rows redraw. Tapping a row opens NumberDetailsActivity. Tapping the phone icon shows
 * TelDialogFragment when there are several numbers, or confirms and dials a single number, asking
 * for CALL_PHONE first when needed; the phone field carries that number across the permission
 * request.
 */
package com.smart.core.numberingdirectory;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NumberListActivity extends RxBaseActivity {
    /**
     * A more-page with fewer items than this (e.g. 5 < 8) is treated as the last page, so the
     * load-more footer is removed.
     */
    private static final int PAGE_SIZE = 8;//分页数量
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    private NumberListAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * True while a pull-to-refresh load is in flight; the touch listener swallows list touches
     * during that time and finishLoadData clears it.
     */
    private boolean mIsRefreshing = false;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.main_topimg)
    public ImageView mainTopimg;
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.live_share)
    public ImageView liveShare;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Footer row shown while a more-page loads; it is inflated once and re-added to the wrapper
     * adapter after a refresh if a last-page response removed it.
     */
    private View loadMoreView = null;
    /**
     * Backing list shared by reference with NumberListAdapter, so loads change it in place instead
     * of replacing it; assigning a new list here would leave the adapter showing the old one.
     */
    private List<NumberListBean.NumberList>  mlist=new ArrayList<>();
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Number chosen in the confirm dialog, kept in a field so onRequestPermissionsResult can dial
     * it once the permission is granted.
     */
    private String phone;

    @Override
    public void initToolBar() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_number_list;
    }
    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no permission, unlike
     * callDirectly, which places the call.
     */
    public void callPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
    @Override
    public void initViews(Bundle saveInstanceState) {
        // The screen title comes from the "send_string" extra of the launching intent.
        titleview.setText(getIntent().getStringExtra("send_string"));
        liveShare.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Order matters: the recycler view and wrapper adapter must exist before loadData, whose
        // callback notifies the wrapper.
        initRecyclerView();
        initRefreshLayout();
        loadData();
    }
    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the flag blocks list touches until finishLoadData clears it.
                mIsRefreshing = true;
                loadData();
            }
        });
    }
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while a refresh is running.
                if(mIsRefreshing){return true;}else{return false;}
            }
        });
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets mlist itself, so every later change to mlist shows up after a notify on
        // the wrapper.
        mAdapter = new NumberListAdapter(mRecyclerView,mlist,new NumberListAdapter.MyItemClickListener(){
            @Override
            public void onTelClick(BaseRecyclerViewAdapter.BaseViewHolder holder,NumberListBean.NumberList item) {
                // More than one number: let the user pick in TelDialogFragment.
                if(item.getPhones()!=null&&item.getPhones().size()>1){
                    TelDialogFragment telDialogFragment=new TelDialogFragment();
                    telDialogFragment.setDatas(item.getPhones());
                    telDialogFragment.show(getSupportFragmentManager(),"TelDialogFragment");
                }else{
                    // Exactly one number: confirm, then dial; a null or empty phone list does
                    // nothing.
                    if(item.getPhones()!=null&&item.getPhones().size()>0){
                    // Stored in the field rather than a local so the permission callback can reuse
                    // it.
                    phone=item.getPhones().get(0);
                    new AlertDialog.Builder(NumberListActivity.this)
                            .setMessage("确认拨打此电话号码吗？")
                            .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    onCall(phone);
                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                }}
            }
        });
        //设置Item项的点击事件
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent=new Intent(NumberListActivity.this,NumberDetailsActivity.class);
                // The clicked entry's id goes to the details screen under "send_int".
                intent.putExtra("send_int",mlist.get(position).getId());
                startActivity(intent);
            }
        });
        // Wraps the list adapter so the load-more footer can sit after the rows; the wrapper, not
        // mAdapter, is the adapter set on the view and the one notified after loads.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createLoadMoreView();
        SetRecycleNoScroll();
        // Each onLoadMore starts a more-page request and shows the footer while it runs.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);

            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }
    private void createLoadMoreView() {
        // Inflated with the list as parent but not attached, so layout params fit the list while
        // the wrapper adapter owns the view.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Hidden until a more-load actually starts.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void finishLoadData() {
        // Stops the swipe spinner if this load came from a pull.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // A more-load that reached the last page removes the footer; a refresh puts it back so
        // paging can start again.
        if(mHeaderFooterViewAdapter.getFooterViews().size()==0) {
            if(loadMoreView!=null){
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Cleared last, after the notify, so touches resume only once the new rows are bound.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Hides the footer after the appended page has been drawn.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void loadData()  {
        // Builds the query from the current time string, a fresh uuid and the signer's entries,
        // then asks getphonelist for the first page of category cid.
        String tmpStr = DateUtil.getTempDate();
        HashMap<String, Object> paramsMap = new HashMap<>();
        String random = UuidParamHelper.putRandomUuid(paramsMap, "uuid");
        StringBuilder token = new StringBuilder(tmpStr);
        RequestParamSigner.signAndPutParams(token, random, paramsMap, "apitoken", "time", tmpStr);
        // cid is 0 when the extra is missing.
        paramsMap.put("cid",getIntent().getIntExtra("send_int",0));
        // Bound to the activity lifecycle, with the network call on the io scheduler and the
        // results on the main thread, where the views are touched.
        RetrofitHelper.getNumberingDirectoryAPI().getNumberList(paramsMap)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NumberListBean newData = (NumberListBean) o;
                            // Only status 1 with non-null data replaces the list; any other reply
                            // keeps the old rows but still ends the refresh.
                            if (newData.getStatus() == 1) {
                                if(newData.getData()!=null){
                                    // Clear then addAll keeps the same list instance the adapter
                                    // holds.
                                    getItemList(NumberListActivity.this).clear();
                                    getItemList(NumberListActivity.this).addAll(newData.getData());
                                }

                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors still end the refresh, so the spinner stops and touches are
                        // allowed again.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
    /**
     * Fetches the page after the last loaded entry, keyed by its id, and appends it to mlist.
     */
    public void loadMoreData() {
        // With nothing loaded there is no last id to page from, so no request is sent.
        if (mlist.size() < 1 ) return;
        String tmpStr = DateUtil.getTempDate();
        HashMap<String, Object> paramsMap = new HashMap<>();
        String random = UuidParamHelper.putRandomUuid(paramsMap, "uuid");
        StringBuilder token = new StringBuilder(tmpStr);
        RequestParamSigner.signAndPutParams(token, random, paramsMap, "apitoken", "time", tmpStr);
        // The last entry's id acts as the cursor: with 8 entries loaded, the id of mlist.get(7) is
        // sent.
        paramsMap.put("id", mlist.get(mlist.size() - 1).getId());
        RetrofitHelper.getNumberingDirectoryAPI().getNumberListMore(paramsMap)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NumberListBean newData = (NumberListBean) o;
                            if (newData.getStatus() == 1) {
                                // No data means the end of the list, so the footer is hidden and
                                // removed to stop further paging.
                                if(newData.getData()==null){
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }else{
                                    // A short page, e.g. 3 items when PAGE_SIZE is 8, also marks
                                    // the end; its items are still appended below.
                                    if(newData.getData().size()<PAGE_SIZE){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                getItemList(NumberListActivity.this).addAll(newData.getData());
                                }
                            }
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the footer is hidden but stays in the adapter, so a later
                        // scroll can request the page again.
                        loadMoreView.setVisibility(View.GONE);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion also hides the footer.
                        loadMoreView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * These static accessors reach the activity's private fields; getItemList returns the live
     * list the adapter reads.
     */
    public static List getItemList(NumberListActivity mnumberlist) {
        return mnumberlist.mlist;
    }
    public static View getLoadMoreView(NumberListActivity mnumberlist) {
        return mnumberlist.loadMoreView;
    }
    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(NumberListActivity mnumberlist) {
        return mnumberlist.mHeaderFooterViewAdapter;
    }
    public static String getPhone(NumberListActivity mnumberlist) {
        return mnumberlist.phone;
    }
    /**
     * Stores the number and returns the same value.
     */
    public static String setPhone(NumberListActivity mnumberlist, String phone) {
        mnumberlist.phone = phone;
        return phone;
    }
    public static boolean isRefreshing(NumberListActivity mnumberlist) {
        return mnumberlist.mIsRefreshing;
    }
    /**
     * Stores the flag and returns the same value.
     */
    public static boolean setRefreshing(NumberListActivity mnumberlist, boolean refreshing) {
        mnumberlist.mIsRefreshing = refreshing;
        return refreshing;
    }
    /**
     * Places the call at once with ACTION_CALL, which needs CALL_PHONE; the dialog path reaches it
     * through onCall, which checks that permission first.
     */
    private void callDirectly(String phone) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_CALL);
        Uri uri = Uri.parse("tel:" + phone);
        i.setData(uri);
        startActivity(i);
    }

    public void onCall(String phone) {
        // Runtime permissions apply from API 23; on older versions the call is placed straight
        // away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                //设置权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                // Returns without calling; onRequestPermissionsResult dials the stored phone if
                // the user grants the permission.
                return;
            }
        }
        callDirectly(phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty result array (a cancelled request) is handled like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDirectly(phone);
                } else {
                    ToastHelper.showToastShort("请允许拨号权限后再试");
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
