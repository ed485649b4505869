/*
 * Shows the current user's comment messages in a swipe-to-refresh list and opens the matching
 * reply screen on tap. finishCreateView wraps MyMessageAdapter in a HeaderFooterViewAdapter with a
 * load-more footer and then calls loadData. loadData fetches the list with signed parameters,
 * refills newsList in place and ends in finishLoadData, which refreshes the adapter and stops the
 * spinners. Tapping a row records it as read through DBHelper and calls loaddetailCircle, which
 * fetches the zone detail behind a dialog. The like button goes through StartNewsCommentZan, which
 * patches the row in place; newsList is the one list shared by the adapter and every callback.
 */
package com.smart.chuzhou.fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.adapter.section.MyMessageAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.MyMessageList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The four annotated view fields are assigned by CommnetMessageFragment_ViewBinding and set back
 * to null when it unbinds.
 */
public class CommnetMessageFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView((R.id.circle_progress))
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView((R.id.check_rl))
    public View check_rl;

    /**
     * Modal dialog shown only around the detail request; it is separate from the inline mProgress
     * spinner used for list loads.
     */
    private ProgressDialog mProgressDialog;

    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True from the start of a swipe refresh until finishLoadData; while true, the touch listener
     * from SetRecycleNoScroll swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer inflated by createLoadMoreView and hidden by default; onLoadMore shows it and
     * notifyListChanged hides it.
     */
    private View loadMoreView = null;

    public MyMessageAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * The same instance is handed to MyMessageAdapter, so loadData must clear and refill it rather
     * than assign a new list, or the adapter would keep showing stale rows.
     */
    private List<MyMessageList.MyMessage> newsList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        // The layout must contain the recycle, circle_progress, swipe_refresh_layout and check_rl
        // ids, because the view binding requires all four.
        return R.layout.fragment_mycollect;
    }

    public static CommnetMessageFragment newInstance() {
        CommnetMessageFragment fragment = new CommnetMessageFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MyMessageAdapter(mRecyclerView, newsList, new MyMessageAdapter.MyMessageClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
                //设置阅过
                if (!newsList.get(position).isReaded()) {
                    // The row is flagged read and its label turned gray only when the local insert
                    // reports success, so a failed insert leaves the row unread.
                    boolean add = DBHelper.getInstance().addComment(newsList.get(position).getId());
                    if(add){
                        newsList.get(position).setReaded(true);
                        // Only message rows have the read label, so other holder types skip the
                        // view update but keep the data change.
                        if(holder instanceof MyMessageAdapter.MyMessageViewHolder){
                            MyMessageAdapter.MyMessageViewHolder viewHolder = (MyMessageAdapter.MyMessageViewHolder)holder;
                            viewHolder.read.setText("已读");
                            viewHolder.read.setTextColor(getResources().getColor(R.color.text_gray));
                        }
                    }
                }
                // The detail request runs on every tap, whether or not the row was already read.
                loaddetailCircle(newsList.get(position));
            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, MyMessageList.MyMessage a) {
                StartNewsCommentZan(holder,a);
            }
        });

        // Applies the same read marking and detail request as the callback above, for clicks
        // delivered through the generic BaseRecyclerViewAdapter listener.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                //设置阅过
                if (!newsList.get(position).isReaded()) {
                    boolean add = DBHelper.getInstance().addComment(newsList.get(position).getId());
                    if(add){
                        newsList.get(position).setReaded(true);
                        if(holder instanceof MyMessageAdapter.MyMessageViewHolder){
                            MyMessageAdapter.MyMessageViewHolder viewHolder = (MyMessageAdapter.MyMessageViewHolder)holder;
                            viewHolder.read.setText("已读");
                            viewHolder.read.setTextColor(getResources().getColor(R.color.text_gray));
                        }
                    }
                }
                loaddetailCircle(newsList.get(position));
            }
        });

        // The RecyclerView is given the wrapper and not mAdapter, so every data-change
        // notification in this class goes to mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        // Must run after mHeaderFooterViewAdapter exists, because it adds the footer to that
        // wrapper.
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // notifyListChanged hides the footer and the next line shows it again, so after a
                // load-more trigger the footer ends up visible; no extra page is requested here.
                notifyListChanged();
                loadMoreView.setVisibility(View.VISIBLE);
            }

        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches are blocked for the whole request; finishLoadData
                // clears it on both success and error.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
        // Only the first load uses the inline spinner; later refreshes rely on the
        // SwipeRefreshLayout indicator.
        showProgressBar();
        loadData();
        isInit = true;

    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list neither scrolls nor takes taps
                // while a refresh is in flight.
                return mIsRefreshing;
            }
        });
    }

    /**
     * Toggles the like on one comment. type is 0 when the item is already liked (isdigg 1) and 1
     * otherwise; for example, isdigg 1 with 5 diggs sends type 0, and on success the item becomes
     * isdigg 0 with 4 diggs.
     */
    private void StartNewsCommentZan(BaseRecyclerViewAdapter.BaseViewHolder holder, MyMessageList.MyMessage News) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        // Signing runs on params as they stand here, before id, sid and type are added.
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
        params.put("id", News.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", News.getIsdigg() == 1 ? 0 : 1);

        // bindToLifecycle ties the request to the fragment lifecycle; the call runs on the io
        // scheduler and the callbacks run on the main thread so they can touch views.
        RetrofitHelper.getLminfolistAPI().diggcomment(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                // A null response changes nothing; status 1 means success, and any other status
                // shows the server's message.
                if(value != null){
                    BaseInfo info = (BaseInfo) value;
                    if(info.getStatus() == 1){
                        // Branches on the state before the request, so the local count moves by
                        // exactly one in the opposite direction.
                        if(News.getIsdigg() == 1){
                            ToastHelper.showToastShort("已取消");
                            News.setIsdigg(0);
                            News.setDiggs(News.getDiggs()-1);
                            Drawable zan = getContext().getResources().getDrawable(R.drawable.zan);
                            // setCompoundDrawables needs explicit bounds; the icon is drawn at 60%
                            // of its intrinsic size, so a 40x40 icon becomes 24x24 after the int
                            // cast.
                            zan.setBounds(0, 0, (int) (zan.getIntrinsicWidth()*0.6), (int) (zan.getIntrinsicHeight()*0.6));
                            if(holder instanceof MyMessageAdapter.MyMessageViewHolder){
                                MyMessageAdapter.MyMessageViewHolder viewHolder = (MyMessageAdapter.MyMessageViewHolder)holder;
                                viewHolder.zan.setCompoundDrawables(zan,null,null,null);
                                viewHolder.zan.setText(News.getDiggs()+"");
                            }
                        }else{
                            ToastHelper.showToastShort("点赞成功");
                            News.setIsdigg(1);
                            News.setDiggs(News.getDiggs()+1);
                            // The liked state uses zan_nor and the unliked state uses zan,
                            // matching the other branch.
                            Drawable zan = getContext().getResources().getDrawable(R.drawable.zan_nor);
                            zan.setBounds(0, 0, (int) (zan.getIntrinsicWidth()*0.6), (int) (zan.getIntrinsicHeight()*0.6));
                            if(holder instanceof MyMessageAdapter.MyMessageViewHolder){
                                MyMessageAdapter.MyMessageViewHolder viewHolder = (MyMessageAdapter.MyMessageViewHolder)holder;
                                viewHolder.zan.setCompoundDrawables(zan,null,null,null);
                                viewHolder.zan.setText(News.getDiggs()+"");
                            }
                        }
                    }else{
                        ToastHelper.showToastShort(info.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });

    }

    private void createHeadView() {

    }

    private void createLoadMoreView() {
        // Inflated against the RecyclerView for layout params but not attached, since the footer
        // wrapper owns it.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Redraws every row, header and footer, then hides the footer and the inline spinner.
     */
    public void notifyListChanged() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();

    }

    /**
     * Builds the dialog once and reuses it; the back key can dismiss it, but a touch outside
     * cannot.
     */
    public void ShowProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void HideProgressBar() {
        // Expects ShowProgressBar to have run first; loaddetailCircle always calls it before its
        // request is made.
        mProgressDialog.cancel();
    }

    public void showProgressBar() {
        // Guarded because the bound view is set to null when the binding is cleared.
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
    public void loadData() {
        // Fetches the whole list with no page parameters; the sid sent is the value returned by
        // the signing helper.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate));

        RetrofitHelper.UpdateuserAPI().getcommentlist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        if (value != null) {
                            MyMessageList response = (MyMessageList) value;
                            // On status 1 the list is replaced by the data after it passes through
                            // NewsUtil.isReadComment; any other status empties the list, and a
                            // null response leaves it unchanged.
                            if (response.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(NewsUtil.isReadComment(response.getData()));
                            } else {
                                newsList.clear();
                            }

                        }
                        // Called on both the success and error paths, so the spinners always stop
                        // and touches are re-enabled.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts the load-more footer back if the wrapper has lost it; its visibility is left as it
        // is.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last so touches stay blocked until the adapter has been refreshed.
        mIsRefreshing = false;

    }


    /**
     * Opens the reply screen for a message's zone. It requests the detail by the message's zoneid
     * with the current user's sid, showing the modal dialog until a response or error arrives.
     */
    public void loaddetailCircle(MyMessageList.MyMessage News) {
        ShowProgressBar();
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
        params.put("id", News.getZoneid());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCircleAPI().getdetail(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                // The dialog is closed before the result is checked, so it closes on both
                // outcomes.
                HideProgressBar();
                CircleDetail response = (CircleDetail) value;
                // A null body or null data is treated like a network failure and only shows a
                // toast.
                if(response == null|| response.getData()==null){
                    ToastHelper.showToastShort("网络状态差，请稍后重试");
                }else{
                    //进入评论回复
                    NewsUtil.GoCircleReplyActivity(getContext(),response.getData(),true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络状态差，请稍后重试");
                HideProgressBar();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

}
