/*
 * Shows the details of one exam and starts it or routes the user elsewhere when the start button
 * is tapped. Once the view is created, lazyLoad decides whether to fetch. loadData requests the
 * exam detail on an IO thread, stores the result in mExamInfo and renders it through
 * finishLoadData on the main thread. onViewClicked reads the cached mExamInfo's status and
 * selfexam values to choose one of three paths: start the exam through StartAswer, open
 * AnswerActivity directly, or show the result screen. A single ProgressDialog is shared by every
 * request and is cancelled in each success and error handler.
 */
package com.smart.core.QAsystem;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ParamBuilderHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Lazily loaded fragment. hasLoaded and userVisible are inherited from RxLazyFragment and combine
 * with the two flags below to control when a network fetch happens.
 */
public class ExamInfoFragment extends RxLazyFragment {

    @BindView(R.id.qa_info_img)
    public ImageView qa_info_img;
    @BindView(R.id.qa_info_title)
    public TextView qa_info_title;
    @BindView(R.id.qa_info_des)
    public TextView qa_info_des;
    @BindView(R.id.qa_info_duration)
    public TextView qa_info_duration;
    @BindView(R.id.qa_info_endtime)
    public TextView qa_info_endtime;

    private ProgressDialog mProgressDialog;

    /**
     * Last exam detail received with status 1 and non-null data. It stays null until the first
     * such response, and a later failed request leaves the previous value in place.
     */
    private ExamInfo.ExamInfoData mExamInfo;
    /**
     * Exam id used as the "examid" request parameter and passed on as the "send_int" extra to
     * every screen this fragment opens.
     */
    private int examid=0;

    /**
     * When false, lazyLoad fetches on every call regardless of visibility or earlier loads.
     */
    private boolean islazyload=true;
    /**
     * Becomes true after the first fetch starts, so later lazyLoad calls redraw the cached data
     * instead of requesting it again.
     */
    private boolean isInit=false;

    /**
     * Sets the exam id and lazy mode on the new instance through setters rather than arguments,
     * and enables multi mode on the base class.
     */
    public static ExamInfoFragment newInstance(int examid,boolean islazyload){
        ExamInfoFragment fragment=new ExamInfoFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        fragment.setExamid(examid);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Gives the cover image a 16:9 height based on screen width minus 24dp. With integer
        // division, a 1000px width becomes 1000/16 = 62, and 62 * 9 = 558px.
        LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams) qa_info_img.getLayoutParams();
        int width=DisplayUtil.getScreenWidth(getContext())- DisplayUtil.dp2px(getContext(),24);
        linearParams.height=(width/16)*9;
        qa_info_img.setLayoutParams(linearParams);
        // Marks the views as ready so the lazyLoad call below can pass its hasLoaded check.
        hasLoaded=true;
        lazyLoad();
    }

    @Override
    public void loadData() {
        // Builds the request: a random uuid, an apitoken signed from the timestamp and uuid, and
        // the examid. sid is added only when the user lookup returns non-null.
        String time=DateUtil.getTempDate();
        HashMap<String,Object> mParams=new HashMap<>();
        String uuid=UuidParamHelper.putRandomUuid(mParams,"uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time),uuid,mParams,"apitoken","time",time);
        if (UserInfoStore.putValueAndGetCurrentUser(examid,mParams,"examid")!=null){
            SidParamHelper.putSid(mParams,"sid");
        }

        // bindToLifecycle ties the request to the fragment's lifecycle. The call runs on an IO
        // thread, and its callbacks run on the main thread so they can touch views.
        RetrofitHelper.getQAAPI()
                .getexamdetail(mParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // On a null response, or a status other than 1, mExamInfo is left as it
                        // was. The dialog is still hidden, and finishLoadData redraws whatever
                        // data is cached.
                        if (response!=null) {
                            ExamInfo mResponse=(ExamInfo) response;
                            if(mResponse.getStatus() == 1 && mResponse.getData()!=null){
                                mExamInfo=mResponse.getData();
                            } else {
                                ToastHelper.showToastShort(""+mResponse.getMessage());
                            }
                        }
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error the dialog closes and only a toast is shown.
                        // finishLoadData is not called, so the views keep their current content.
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
     * Renders mExamInfo into the views and does nothing while it is null. It is called after each
     * successful response and again by lazyLoad when the fragment becomes visible after the first
     * load.
     */
    public void finishLoadData() {
        if (mExamInfo!=null){
            if (mExamInfo.getDefaultpic()!=null && mExamInfo.getDefaultpic().length()>0){//展示默认图片
                // Loads the picture as a bitmap with rounded corners of radius 7. Both the
                // original and transformed images are cached on disk, and the default image is
                // shown while loading.
                GlideApp.with(this)
                        .asBitmap()
                        .load(mExamInfo.getDefaultpic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(),7))
                        .dontAnimate()
                        .into(qa_info_img);
            } else {
                qa_info_img.setBackgroundResource(R.mipmap.defaut640_360);
            }

            qa_info_title.setText(""+mExamInfo.getName());
            qa_info_des.setText(""+mExamInfo.getDetails());
            // A limittime of 0 displays the no-limit string. Otherwise the value is shown in
            // minutes.
            if (mExamInfo.getLimittime()==0){
                qa_info_duration.setText("限制时长："+this.getContext().getResources().getString(R.string.QA_no_limit));
            } else {
                qa_info_duration.setText("限制时长："+mExamInfo.getLimittime()+"分钟");
            }
            if (mExamInfo.getEndtime()==0){
                qa_info_endtime.setText("答题截止："+this.getContext().getResources().getString(R.string.QA_no_limit));
            } else {
                // The end time arrives in seconds and is converted to milliseconds as a long
                // before formatting. An endtime of 0 means the exam has no deadline.
                qa_info_endtime.setText("答题截止："+DateUtil.getDateThree2(mExamInfo.getEndtime() * 1000L));
            }
        }
    }

    public void finishLoadMoreData() {

    }

    /**
     * Creates the dialog on first use and reuses it afterwards. It can be dismissed with back, but
     * not by touching outside it.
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

    /**
     * Relies on showProgressBar having created the dialog first, which lazyLoad, onViewClicked and
     * StartAswer each do before starting a request.
     */
    @Override
    public void hideProgressBar(){
        mProgressDialog.cancel();
    }

    /**
     * In lazy mode a fetch happens only when hasLoaded and userVisible are both true and isInit is
     * still false. If all three are true, the cached data is redrawn instead. Any other
     * combination returns without doing anything.
     */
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
        // Resetting hasLoaded and setting isInit stops later visibility changes from fetching
        // again.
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

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_examinfo;
    }

    /**
     * Only the start button is bound. The chosen path depends on the exam data already loaded.
     */
    @OnClick({R.id.qa_info_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qa_info_start:
                if (mExamInfo != null){
                    // Status 1 means the exam is open, status 2 means it has ended, and any other
                    // value is reported as the exam not existing.
                    if (mExamInfo.getStatus()==1){
                        // selfexam 0 first registers the start with the server. Value 2 opens the
                        // answer screen directly. Any other value opens the result screen and
                        // reports the exam as already completed.
                        if (mExamInfo.getSelfexam()==0){
                            StartAswer();
                        } else if (mExamInfo.getSelfexam()==2){
                            // Passes the exam id, subject count and time limit. If the host is a
                            // QATypeActivity, it is closed so that going back skips this screen.
                            Intent intent=new Intent(getContext(), AnswerActivity.class);
                            intent.putExtra("send_int",examid);
                            intent.putExtra("send_int_string",mExamInfo.getSubjectnum());
                            intent.putExtra("send_float",mExamInfo.getLimittime());
                            this.startActivity(intent);
                            if (getContext() instanceof QATypeActivity) {
                                ((QATypeActivity) getContext()).finish();
                            }
                        } else {
                            // Reuses QATypeActivity as a container and asks it to host
                            // ExamResultFragment, with the result title as the screen title.
                            Intent intent=new Intent(getContext(), QATypeActivity.class);
                            intent.putExtra("send_int",examid);
                            intent.putExtra("send_int_string",mExamInfo.getSubjectnum());
                            intent.putExtra("send_title",getResources().getString(R.string.QA_result));
                            intent.putExtra("send_fragmenttype","ExamResultFragment");
                            this.startActivity(intent);
                            if (getContext() instanceof QATypeActivity) {
                                ((QATypeActivity) getContext()).finish();
                            }
                            ToastHelper.showToastShort("已完成答题");
                        }
                    } else if (mExamInfo.getStatus()==2){
                        ToastHelper.showToastShort("答题已结束");
                    } else {
                        ToastHelper.showToastShort("答题不存在");
                    }
                } else {
                    // If no exam data has arrived yet, the tap triggers a new fetch with the
                    // dialog shown.
                    ToastHelper.showToastShort("暂无答题信息，请稍后重试");
                    showProgressBar();
                    loadData();
                }
                break;
        }
    }



    /**
     * Tells the server the exam is starting and opens the answer screen only if the reply has
     * status 1. It reads mExamInfo in its callback, so it is only reached through onViewClicked
     * after a null check.
     */
    private void StartAswer() {
        showProgressBar();
        String time= DateUtil.getTempDate();
        HashMap<String,Object> mParams=new HashMap<>();
        String uuid= UuidParamHelper.putRandomUuid(mParams,"uuid");
        String apitoken=RequestSigner.signAndReturnSid(new StringBuilder(time),uuid,mParams,"apitoken","time",time);
        StringBuilder sbParams=ParamBuilderHelper.putAndReturnBuilder(mParams,"sid",apitoken);
        sbParams.append(examid).append("");
        mParams.put("examid",sbParams.toString());
        RetrofitHelper.getQAAPI()
                .startexam(mParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        // Sends the same extras as the direct selfexam 2 path, so AnswerActivity
                        // gets identical input either way.
                        if (info.getStatus() == 1) {// 成功
                            Intent intent=new Intent(getContext(), AnswerActivity.class);
                            intent.putExtra("send_int",examid);
                            intent.putExtra("send_int_string",mExamInfo.getSubjectnum());
                            intent.putExtra("send_float",mExamInfo.getLimittime());
                            ExamInfoFragment.this.startActivity(intent);
                            if (getContext() instanceof QATypeActivity) {
                                ((QATypeActivity) getContext()).finish();
                            }
                        } else {
                           // Reports the server's message for a failed start. The dialog is hidden
                           // afterwards on both branches.
                           ToastMessageHelper.appendMessageAndToast(info, new StringBuilder(), "");
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("开始答题失败");
                    }
                });
    }
}
