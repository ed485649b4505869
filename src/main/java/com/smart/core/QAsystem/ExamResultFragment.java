/*
 * Shows a user's finished exam: start and end times, time spent, total, correct and wrong counts,
 * and a grid of per-question entries. finishCreateView sets up the grid and icon labels, then
 * calls lazyLoad. loadData fetches the user's exam details in the background and passes them to
 * finishLoadData, which fills the labels and refreshes the adapter. mDetails is the single list
 * shared with QuestionAdapter, so it is cleared and refilled in place instead of being replaced.
 * Loading follows the same lazy-load flags and shared progress dialog as the exam info screen.
 */
package com.smart.core.QAsystem;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamResultFragment extends RxLazyFragment {

    @BindView(R.id.qa_result_starttime)
    public TextView qa_result_starttime;
    @BindView(R.id.qa_result_overtime)
    public TextView qa_result_overtime;
    @BindView(R.id.qa_result_durtime)
    public TextView qa_result_durtime;
    @BindView(R.id.qa_result_recycler)
    public RecyclerView qa_result_recycler;
    @BindView(R.id.qa_result_total)
    public TextView qa_result_total;
    @BindView(R.id.qa_result_time)
    public TextView qa_result_time;
    @BindView(R.id.qa_result_result)
    public TextView qa_result_result;
    @BindView(R.id.qa_result_right)
    public TextView qa_result_right;
    @BindView(R.id.qa_result_error)
    public TextView qa_result_error;

    private ProgressDialog mProgressDialog;

    /**
     * Last successful response data. It is null until the first response with status 1 and
     * non-null data.
     */
    private Userexamdetails.Examdetails mExamInfo;

    private int examid = 0;
    /**
     * Total question count supplied by the caller, used only for the "共N题" label.
     */
    private int max = 0;
    /**
     * The same list instance is handed to the adapter, so it must be updated in place for
     * notifyDataSetChanged to show new items.
     */
    private List<Userexamdetails.Details> mDetails=new ArrayList<>();
    private QuestionAdapter mAdapter;

    private boolean islazyload = true;
    private boolean isInit = false;

    /**
     * Sets the exam id, question total and lazy mode through setters, and enables multi mode on
     * the base class.
     */
    public static ExamResultFragment newInstance(int examid,int max,boolean islazyload){
        ExamResultFragment fragment=new ExamResultFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        fragment.setExamid(examid);
        fragment.setMax(max);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        //界面处理
        qa_result_recycler.setHasFixedSize(true);
        // Lays out the question entries in five columns.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),5);
        qa_result_recycler.setLayoutManager(layoutManager);
        mAdapter=new QuestionAdapter(qa_result_recycler,mDetails);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Opens one question's result. "send_float" carries the 1-based question number
                // (position 0 becomes 1), and "send_int_string" carries that entry's subject id.
                Intent intent=new Intent(ExamResultFragment.this.getContext(), QuestionResultActivity.class);
                intent.putExtra("send_int",examid);
                intent.putExtra("send_float",position+1);
                intent.putExtra("send_int_string",mDetails.get(position).getSubjectid());
                ExamResultFragment.this.startActivity(intent);
            }
        });
        qa_result_recycler.setAdapter(mAdapter);

        // Each icon is scaled to half its intrinsic size, for example 64x64 becomes 32x32.
        // setCompoundDrawables uses these bounds as set, so they must be assigned before the call.
        Drawable time=getResources().getDrawable(R.drawable.qa_time);
        time.setBounds(0,0,(int)(time.getIntrinsicWidth()*0.5),(int)(time.getIntrinsicHeight()*0.5));
        qa_result_time.setCompoundDrawables(time,null,null,null);
        qa_result_time.setCompoundDrawablePadding(10);
        Drawable result=getResources().getDrawable(R.drawable.qa_result);
        result.setBounds(0,0,(int)(result.getIntrinsicWidth()*0.5),(int)(result.getIntrinsicHeight()*0.5));
        qa_result_result.setCompoundDrawables(result,null,null,null);
        qa_result_result.setCompoundDrawablePadding(10);
        Drawable right=getResources().getDrawable(R.drawable.qa_right);
        right.setBounds(0,0,(int)(right.getIntrinsicWidth()*0.5),(int)(right.getIntrinsicHeight()*0.5));
        qa_result_right.setCompoundDrawables(right,null,null,null);
        qa_result_right.setCompoundDrawablePadding(10);
        Drawable error=getResources().getDrawable(R.drawable.qa_error);
        error.setBounds(0,0,(int)(error.getIntrinsicWidth()*0.5),(int)(error.getIntrinsicHeight()*0.5));
        qa_result_error.setCompoundDrawables(error,null,null,null);
        qa_result_error.setCompoundDrawablePadding(10);

        // Marks the views as ready so lazyLoad can start the first fetch.
        hasLoaded=true;
        lazyLoad();

    }

    @Override
    public void loadData() {
        String time=DateUtil.getTempDate();
        HashMap<String,Object> mParams=new HashMap<>();
        String uuid=UuidParamHelper.putRandomUuid(mParams,"uuid");
        // Same parameter set as the exam info request: uuid, signed apitoken and timestamp,
        // examid, and sid only when the user lookup returns non-null.
        RequestParamSigner.signAndPutParams(new StringBuilder(time),uuid,mParams,"apitoken","time",time);
        if (UserInfoStore.putValueAndGetCurrentUser(examid,mParams,"examid")!=null){
            SidParamHelper.putSid(mParams,"sid");
        }

        RetrofitHelper.getQAAPI()
                .getuserexamdetails(mParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response!=null) {
                            Userexamdetails mResponse=(Userexamdetails) response;
                            if(mResponse.getStatus() == 1 && mResponse.getData()!=null){
                                mExamInfo=mResponse.getData();
                            } else {
                                ToastHelper.showToastShort(""+mResponse.getMessage());
                            }
                        }
                        // After every non-error response, the dialog is hidden and the cached data
                        // is redrawn, even if this response was rejected.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("获取答题信息失败");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Does nothing until data has arrived. Times are in seconds and are multiplied by 1000L to
     * give milliseconds for formatting.
     */
    public void finishLoadData() {
        if (mExamInfo!=null){

            qa_result_starttime.setText(getResources().getString(R.string.QA_answer_starttime)+DateUtil.getDateThree2(mExamInfo.getStarttime()*1000L));

            long endtime=mExamInfo.getEndtime();
            // An end time of 0 means no end was recorded, so both the end time and the duration
            // show "无".
            if (endtime==0){
                qa_result_overtime.setText(getResources().getString(R.string.QA_answer_endtime)+"无");
                qa_result_durtime.setText(getResources().getString(R.string.QA_answer_durtime)+"无");
            } else {
                qa_result_overtime.setText(getResources().getString(R.string.QA_answer_endtime)+DateUtil.getDateThree2(mExamInfo.getEndtime()*1000L));
                String durTime=Getdurtime(mExamInfo.getEndtime()-mExamInfo.getStarttime());
                qa_result_durtime.setText(getResources().getString(R.string.QA_answer_durtime)+durTime);
            }
            qa_result_total.setText("共"+max+"题");
            qa_result_right.setText("答对"+mExamInfo.getCorrects()+"题");
            qa_result_error.setText("答错"+mExamInfo.getErrors()+"题");

            // The grid list is replaced only by a non-empty details list. An empty or missing one
            // keeps the previous entries, and the adapter is refreshed either way.
            if (mExamInfo.getDetails()!=null && mExamInfo.getDetails().size()>0){
                mDetails.clear();
                mDetails.addAll(mExamInfo.getDetails());
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Turns a span in seconds into text. Under one minute it shows seconds, so 45 gives "45秒".
     * Otherwise it shows whole minutes, dropping the remainder, so 150 gives "2分钟".
     */
    private String Getdurtime(long seconds){
        String dur="";
        long min=seconds/60;
        if ((int)min==0){
            dur=seconds%60+"秒";
        } else {
            dur=min+"分钟";
        }
        return dur;
    }

    public void finishLoadMoreData() {

    }

    /**
     * Creates the dialog once and reuses it. It can be dismissed with back, but not by touching
     * outside it.
     */
    public void showProgressBar(){
        if(mProgressDialog==null){
            mProgressDialog=new ProgressDialog(getContext());
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideProgressBar(){
        mProgressDialog.cancel();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void lazyLoad() {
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
        // These flag changes make sure later lazyLoad calls do not fetch again.
        hasLoaded=false;
        isInit=true;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setExamid(int examid) {
        this.examid = examid;
    }

    public int getExamid() {
        return examid;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_result;
    }


}
