/*
 * Runs one timed exam session screen: it fetches questions one at a time from the QA API, shows
 * each with its optional video, audio or image and its answer controls, and submits the chosen
 * answer. Control loops through loadData or loadnext, which store the server's subject in
 * mOneSubjectInfo and call finishLoadData to redraw. Then onViewClicked builds an answer and
 * StartAnswer posts it. A status of 1 moves to the next question, and 100 calls Completeexam,
 * which opens the result screen and finishes. Each request map gets a random uuid and a signature
 * over the current time before examid is added. A Handler-driven countdown in datitime ticks once
 * per second when a time limit is set.
 */
package com.smart.core.QAsystem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.VoiceView;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerActivity extends RxBaseActivity {
    /**
     * Lists the lettered options for single and multiple choice questions; it is hidden for judge
     * questions, which use check_ok and check_cancel instead.
     */
    @BindView(R.id.qa_question_recyclerView)
    public RecyclerView qa_question_recyclerView;
    @BindView(R.id.qa_question_title)
    public TextView qa_question_title;
    /**
     * Plays a question's .mp4 attachment; initPlayer fixes its height to a 16:9 value, and the
     * full-screen callback swaps its layout params.
     */
    @BindView(R.id.qa_question_video)
    public IJKPlayerView mPlayerView;
    @BindView(R.id.qa_question_img)
    public ImageView qa_question_img;
    /**
     * Plays a question's .mp3 attachment; it is paused whenever a new question is drawn, on stop,
     * on back and on destroy.
     */
    @BindView(R.id.qa_question_voice)
    public VoiceView qa_question_voice;
    //toolbar的title
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    //哪一门考试
    private int examid = 0;
    //当前第几题的id
    private int curid = 0;
    //考试最有多少题
    private int maxid = 0;
    //当前题目顺序
    private int num =1;
    //考试最长用时  分钟
    private int maxtime = 0;
    //剩余时间  秒
    private long datitime = 0;
    //高度缓存
    private int nTempHeight;
    //选项
    private CheckAdapter mAdapter;
    //保存所有的选项内容
    private List<CheckItem> mListStr = new ArrayList<>();
    /**
     * Player layout params captured in initPlayer after the height is set, and reapplied when full
     * screen ends.
     */
    public RelativeLayout.LayoutParams playerLayoutParams;
    /**
     * Scroll view layout params as inflated, kept so that leaving full screen restores the size
     * and margins that the MATCH_PARENT params replaced.
     */
    public LinearLayout.LayoutParams scrollLayoutParams;
    /**
     * Question currently shown; it stays null until a fetch returns status 1, and submit retries
     * the fetch instead of answering while it is null.
     */
    private OneSubject.OneSubjectInfo mOneSubjectInfo;
    /**
     * Created lazily by showProgressBar and reused for every request.
     */
    private ProgressDialog mProgressDialog;
    //倒计时：109 延时一秒后发出 110，110 刷新一次计时
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 109 schedules 110 one second later, and 110 runs StartTimer, which decrements
            // and, if time remains, sends 109 again; this gives a one-second loop until datitime
            // reaches zero or both codes are removed.
            switch (msg.what){
                case 109:
                    mHandler.sendEmptyMessageDelayed(110,1000);
                    break;
                case 110:
                    StartTimer();
                    break;
            }
        }
    };

    /**
     * Maps an option position to its letter by adding the code of 'A' (65): 0 gives 'A', 2 gives
     * 'C'.
     */
    private char indexToLetter(int index){
        return (char)(index+65);
    }
    /**
     * Tells the server the exam is finished. On status 1 it opens QATypeActivity showing
     * ExamResultFragment for this examid and question count, stops the countdown and closes this
     * screen; otherwise it toasts the server message. It is reached when a fetch or an answer
     * returns status 100.
     */
    private void Completeexam(){
        showProgressBar();
        String nowtime = DateUtil.getTempDate();
        HashMap<String, Object> mapTemp = new HashMap<>();
        String rand = UuidParamHelper.putRandomUuid(mapTemp, "uuid");
        // Puts the signing parameters into mapTemp, keyed by the uuid and the current time; examid
        // and the user's sid are added afterwards.
        RequestParamSigner.signAndPutParams(new StringBuilder(nowtime), rand, mapTemp, "apitoken", "time", nowtime);
        mapTemp.put("examid", examid);
        mapTemp.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getQAAPI()
                .completeexam(mapTemp)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   Userexamdetails examdetails = (Userexamdetails)o;
                                   if (o != null) {
                                       if (examdetails != null && examdetails.getStatus() == 1) {
                                           //跳转到考试结果界面
                                           Intent intent = new Intent(AnswerActivity.this, QATypeActivity.class);
                                           intent.putExtra("send_int",examid);
                                           intent.putExtra("send_title",getResources().getString(R.string.QA_result));
                                           intent.putExtra("send_int_string",maxid);
                                           intent.putExtra("send_fragmenttype","ExamResultFragment");
                                           startActivity(intent);
                                           // Both what codes are removed because the loop may be
                                           // waiting in either state; if one were left, StartTimer
                                           // would run again after finish.
                                           mHandler.removeMessages(109);
                                           mHandler.removeMessages(110);
                                           AnswerActivity.this.finish();
                                       } else {
                                           ToastHelper.showToastShort(examdetails.getMessage()+"");
                                       }
                                   }
                                   hideProgressBar();
                               }
                           }
                        , new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) throws Exception {
                                      hideProgressBar();
                                      ToastHelper.showToastShort("完成答题失败");
                                  }
                              }
                        , new Action() {
                                  @Override
                                  public void run() throws Exception {
                                  }
                              });
    }
    //重置答案状态
    private void ResetStatus(){
        // Clears the selection and look of both judge buttons and empties the option list so
        // nothing carries over from the previous question; only loadnext calls it, when a new
        // question arrives.
        check_cancel.setSelected(false);
        check_ok.setSelected(false);
        check_ok.setTextColor(getResources().getColor(R.color.QA_text_gray));
        check_ok.setBackgroundResource(R.drawable.qa_border_normal);
        check_cancel.setTextColor(getResources().getColor(R.color.QA_text_gray));
        check_cancel.setBackgroundResource(R.drawable.qa_border_normal);
        mListStr.clear();
    }
    // initPlayer
    private void initPlayer(){
        //improve performance if you know your content can't change layout
        qa_question_recyclerView.setHasFixedSize(true);
        // Vertical scrolling is turned off on the list itself, so the option list never scrolls on
        // its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        qa_question_recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CheckAdapter(qa_question_recyclerView,mListStr);
        // Single choice taps go to notifychange and multiple choice taps to notifychangemore;
        // other types, and taps before any question loads, are ignored.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                if (mOneSubjectInfo != null) {
                    if (getResources().getString(R.string.QA_singlechoice).equals(mOneSubjectInfo.getType())){
                        mAdapter.notifychange(position);
                    }else if (getResources().getString(R.string.QA_multiplechoice).equals(mOneSubjectInfo.getType())){
                        mAdapter.notifychangemore(position);
                    }
                }
            }
        });
        qa_question_recyclerView.setAdapter(mAdapter);
        // Media height is 9/16 of the screen width minus 58dp. On a 1080px-wide screen at density
        // 3, 58dp is 174px, so (1080-174)*9/16 gives 509 with integer division.
        nTempHeight = (DisplayUtil.getScreenWidth(AnswerActivity.this) - DisplayUtil.dp2px(AnswerActivity.this, 58)) * 9 / 16;
        RelativeLayout.LayoutParams imglayoutParams = (RelativeLayout.LayoutParams) qa_question_img.getLayoutParams();
        imglayoutParams.height = nTempHeight;
        qa_question_img.setLayoutParams(imglayoutParams);
        // Captured after the height change so that exiting full screen restores this size.
        playerLayoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
        playerLayoutParams.height = nTempHeight;
        mPlayerView.setLayoutParams(playerLayoutParams);
        scrollLayoutParams = (LinearLayout.LayoutParams) qa_scrollView.getLayoutParams();
        // When isFullScreen is true, the player is stretched and the title bar, submit button,
        // status row, question title and the answer controls for the current type are hidden. When
        // false, the saved params, portrait orientation and visibility are restored.
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullScreen, boolean all) {
                try {
                    if (isFullScreen) {
                        RelativeLayout.LayoutParams layoutParams;
                        // In the 'all' mode the activity turns landscape, so the dimensions are
                        // swapped and the screen height becomes the player width.
                        if (all){
                            layoutParams= new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(AnswerActivity.this), DisplayUtil.getScreenWidth(AnswerActivity.this));
                            AnswerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }else {
                            // -1 is MATCH_PARENT for both width and height.
                            layoutParams= new RelativeLayout.LayoutParams(-1,-1);
                        }
                        LinearLayout.LayoutParams scrolllayoutParams = new LinearLayout.LayoutParams(-1,-1);
                        scrolllayoutParams.setMargins(0,0,0,0);
                        qa_scrollView.setBackgroundColor(getResources().getColor(R.color.QA_dark));
                        qa_scrollView.setLayoutParams(scrolllayoutParams);

                        mPlayerView.setLayoutParams(layoutParams);
                        //隐藏标题栏、提交答案或提交按钮等
                        title_view.setVisibility(View.GONE);
                        qa_question_submit.setVisibility(View.GONE);
                        status_linear_view.setVisibility(View.GONE);
                        qa_question_title.setVisibility(View.GONE);
                        if (getResources().getString(R.string.QA_judge).equals(mOneSubjectInfo.getType())) {
                            qa_question_tools.setVisibility(View.GONE);
                        }else {
                            qa_question_recyclerView.setVisibility(View.GONE);
                        }
                        // Swaps the window flags so the status bar is hidden; the else branch
                        // swaps them back.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        qa_scrollView.setBackground(getResources().getDrawable(R.drawable.qa_border_white));
                        qa_scrollView.setLayoutParams(scrollLayoutParams);
                        mPlayerView.setLayoutParams(playerLayoutParams);
                        AnswerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        title_view.setVisibility(View.VISIBLE);
                        qa_question_submit.setVisibility(View.VISIBLE);
                        status_linear_view.setVisibility(View.VISIBLE);
                        qa_question_title.setVisibility(View.VISIBLE);
                        if (getResources().getString(R.string.QA_judge).equals(mOneSubjectInfo.getType())) {
                            qa_question_tools.setVisibility(View.VISIBLE);
                        }else {
                            qa_question_recyclerView.setVisibility(View.VISIBLE);
                        }
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String thumbnailUrl) {
                // Loads the player's preview frame with Glide, showing the placeholder until it is
                // ready.
                GlideApp.with(AnswerActivity.this)
                        .load(thumbnailUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate()
                        .into(imageView);
            }
        });
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                float ret = getWindow().getAttributes().screenBrightness;
                // A screenBrightness of -1 means the window follows the system brightness, so the
                // gesture starts from 0.5 in that case.
                if (ret == -1){
                    return 0.5f;
                }
                return ret;
            }

            @Override
            public void setWindowLight(float light) {
                // Changes brightness for this window only, not the system setting.
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = light;
                getWindow().setAttributes(layoutParams);
            }
        });
        // Closes the app-wide audio service, if one exists, before any question media plays.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // send_int carries the exam id, send_int_string the question count shown as the progress
        // denominator, and send_float the limit in minutes, read with getInt.
        examid = getIntent().getExtras().getInt("send_int", 0);
        maxid = getIntent().getExtras().getInt("send_int_string", 0);
        maxtime = getIntent().getExtras().getInt("send_float", 0);
        // Seconds left: a 30-minute limit gives 1800. finishLoadData later replaces this with the
        // server's datitime for each question.
        datitime = maxtime*60;
        initPlayer();
        loadData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleview.setText(getResources().getString(R.string.QA_start_answer));
        // A zero limit starts no countdown, and finishLoadData shows the no-limit text instead.
        if (maxtime!= 0){
            StartTimer();
        }
    }

    /**
     * Decrements first, then shows the remaining time, so 1800 displays 29:59 on the first call.
     * At zero or below it shows the ended text and stops rescheduling; otherwise it sends 109 so
     * the Handler calls it again after one second. Nothing is submitted when the time runs out.
     */
    private void StartTimer(){
        if (0 >= --datitime){
            qa_question_time.setText("倒计时：" + "已结束");
        }else {
            qa_question_time.setText(new StringBuilder("倒计时：").append(getTime(datitime)).toString());
            Message message = new Message();
            message.what = 109;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Formats seconds as mm:ss, padding each part below 10 with a leading zero: 65 gives 01:05 and
     * 1799 gives 29:59. Minutes are not capped, so 6000 gives 100:00.
     */
    private String getTime(long sj){
        String temp = "";
        int num1 =((int)(sj / 60));
        long num2 = sj % 60;
        if (num1 < 10){
            if (num2 < 10){
                temp = "0"+num1+":0"+num2;
            }else {
                temp = "0"+num1+":"+num2;
            }
        }else {
            if (num2 < 10){
                temp = ""+num1+":0"+num2;
            }else {
                temp = ""+num1+":"+num2;
            }
        }
        return temp;
    }

    /**
     * Redraws the screen from mOneSubjectInfo and does nothing while it is null. It runs after
     * every fetch that reaches onNext, so a non-1 status redraws whatever question was already
     * held.
     */
    @Override
    public void finishLoadData() {
        if (mOneSubjectInfo != null) {
            // Stops any media from the previous question before the views are reused.
            if (mPlayerView != null && mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
            if (qa_question_voice != null && qa_question_voice.isplaying()) {
                qa_question_voice.pause();
            }
            // Judge questions use the ok/cancel buttons in qa_question_tools; single and multiple
            // choice use the option list. An unrecognised type leaves the badge and visibility as
            // they were.
            if (getResources().getString(R.string.QA_judge).equals(mOneSubjectInfo.getType())) {
                qa_question_type.setBackground(getResources().getDrawable(R.drawable.qa_type_two));
                qa_question_tools.setVisibility(View.VISIBLE);
                qa_question_recyclerView.setVisibility(View.GONE);
            }else if (getResources().getString(R.string.QA_singlechoice).equals(mOneSubjectInfo.getType())){
                qa_question_type.setBackground(getResources().getDrawable(R.drawable.qa_type_one));
                qa_question_tools.setVisibility(View.GONE);
                qa_question_recyclerView.setVisibility(View.VISIBLE);
            }else if (getResources().getString(R.string.QA_multiplechoice).equals(mOneSubjectInfo.getType())){
                qa_question_type.setBackground(getResources().getDrawable(R.drawable.qa_type_three));
                qa_question_tools.setVisibility(View.GONE);
                qa_question_recyclerView.setVisibility(View.VISIBLE);
            }
            num = mOneSubjectInfo.getNum();
            qa_question_number.setText(num+"/"+maxid);
            curid = mOneSubjectInfo.getId();
            // The server-supplied remaining seconds override the local count, so a running
            // countdown loop continues from this value.
            datitime = mOneSubjectInfo.getDatitime();
            if (0 == maxtime) {
                qa_question_time.setText(new StringBuilder("倒计时：").append(getResources().getString(R.string.QA_no_limit)).toString());
            }else {
                qa_question_time.setText(new StringBuilder("倒计时：").append(getTime(datitime)).toString());
            }
            qa_question_title.setText(mOneSubjectInfo.getNum()+".    "+mOneSubjectInfo.getTitle());
            // The attachment kind is chosen by URL suffix: .mp4 plays in the video player, .mp3 in
            // the voice view, and any other non-empty URL loads as an image with corners rounded
            // by 7. An empty or null URL hides all three.
            if (mOneSubjectInfo.getFileurl() != null && mOneSubjectInfo.getFileurl().length() > 0) {
                if (mOneSubjectInfo.getFileurl().endsWith(".mp4")){
                    mPlayerView.setVideoInfo("",mOneSubjectInfo.getFileurl(),mOneSubjectInfo.getFileurl(),false);
                    mPlayerView.setVisibility(View.VISIBLE);
                    qa_question_voice.setVisibility(View.GONE);
                    qa_question_img.setVisibility(View.GONE);
                }else if (mOneSubjectInfo.getFileurl().endsWith(".mp3")){
                    //语音
                    qa_question_voice.setData(mOneSubjectInfo.getFileurl());
                    mPlayerView.setVisibility(View.GONE);
                    qa_question_voice.setVisibility(View.VISIBLE);
                    qa_question_img.setVisibility(View.GONE);
                }else {
                    GlideApp.with(this)
                            .asBitmap()
                            .load(mOneSubjectInfo.getFileurl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_360)
                            .transform(new GlideRoundTransform(this,7))
                            .dontAnimate()
                            .into(qa_question_img);
                    mPlayerView.setVisibility(View.GONE);
                    qa_question_voice.setVisibility(View.GONE);
                    qa_question_img.setVisibility(View.VISIBLE);
                }
            }else {
                mPlayerView.setVisibility(View.GONE);
                qa_question_voice.setVisibility(View.GONE);
                qa_question_img.setVisibility(View.GONE);
            }
            // Options are rebuilt from scratch each time, all unselected and lettered by position,
            // so three options become A, B and C.
            mListStr.clear();
            if (mOneSubjectInfo.getOptions() != null && mOneSubjectInfo.getOptions().size() > 0) {
                for (int i=0;i<mOneSubjectInfo.getOptions().size();i++){
                    CheckItem item = new CheckItem();
                    item.setIndex(""+indexToLetter(i));//ABCD等选项标注
                    item.setSelected(false);
                    item.setTitle(mOneSubjectInfo.getOptions().get(i));
                    mListStr.add(item);
                }
            }
            // The adapter holds mListStr itself, so a full refresh is enough after refilling it.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }
    /**
     * Shows progress as num/maxid, for example 3/20.
     */
    @BindView(R.id.qa_question_number)
    public TextView qa_question_number;
    @BindView(R.id.qa_question_time)
    public TextView qa_question_time;
    @BindView(R.id.qa_question_type)
    public ImageView qa_question_type;
    @BindView(R.id.qa_scrollView)
    public ScrollView qa_scrollView;
    @BindView(R.id.title_view)
    public View title_view;
    @BindView(R.id.status_linear_view)
    public View status_linear_view;
    @BindView(R.id.qa_question_tools)
    public View qa_question_tools;
    @BindView(R.id.qa_question_submit)
    public TextView qa_question_submit;

    @BindView(R.id.back)
    public View back;

    /**
     * Submit builds the answer for the current question type. check_ok and check_cancel act as a
     * two-button radio group, where tapping the selected button clears it.
     */
    @OnClick({R.id.qa_question_submit,R.id.check_ok,R.id.check_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qa_question_submit:
                if (mOneSubjectInfo != null) {
                    if (getResources().getString(R.string.QA_judge).equals(mOneSubjectInfo.getType())) {
                        // Judge answers send the text of the QA_right or QA_error string resource,
                        // not a letter.
                        if (check_ok.isSelected()) {
                            StartAnswer(getResources().getString(R.string.QA_right));
                        } else if (check_cancel.isSelected()) {
                            StartAnswer(getResources().getString(R.string.QA_error));
                        }else {
                            ToastHelper.showToastShort("请选择答案");
                        }
                    }else {
                        // Collects the letters of the selected options in list order, joined by
                        // commas: selecting A and C sends "A,C".
                        String select = "";
                        for (int i = 0; i < mListStr.size(); i++) {
                            if (mListStr.get(i).isSelected()) {
                                if ("".equals(select)) {
                                    select = mListStr.get(i).getIndex();
                                } else {
                                    select = new StringBuilder(select).append(",").append(mListStr.get(i).getIndex()).toString();
                                }
                            }
                        }
                        if (!"".equals(select)){
                            StartAnswer(select);
                        }else {
                            ToastHelper.showToastShort("请选择答案");
                        }
                    }
                }else {
                    // With no question loaded, the tap retries the initial fetch instead of
                    // answering.
                    ToastHelper.showToastShort("暂无答题信息，请稍后重试");
                    showProgressBar();
                    loadData();
                }
                break;
            case R.id.check_ok:
                // Selecting one button also deselects and greys the other, so at most one is
                // selected.
                if (check_ok.isSelected()) {
                    check_ok.setSelected(false);
                    check_ok.setTextColor(getResources().getColor(R.color.QA_text_gray));
                    check_ok.setBackgroundResource(R.drawable.qa_border_normal);
                }else {
                    check_ok.setSelected(true);
                    check_ok.setTextColor(getResources().getColor(R.color.QA_blue));
                    check_ok.setBackgroundResource(R.drawable.qa_border_select);
                    check_cancel.setSelected(false);
                    check_cancel.setTextColor(getResources().getColor(R.color.QA_text_gray));
                    check_cancel.setBackgroundResource(R.drawable.qa_border_normal);
                }
                break;
            case R.id.check_cancel:
                if (check_cancel.isSelected()) {
                    check_cancel.setSelected(false);
                    check_cancel.setTextColor(getResources().getColor(R.color.QA_text_gray));
                    check_cancel.setBackgroundResource(R.drawable.qa_border_normal);
                }else {
                    check_cancel.setSelected(true);
                    check_cancel.setTextColor(getResources().getColor(R.color.QA_blue));
                    check_cancel.setBackgroundResource(R.drawable.qa_border_select);
                    check_ok.setSelected(false);
                    check_ok.setTextColor(getResources().getColor(R.color.QA_text_gray));
                    check_ok.setBackgroundResource(R.drawable.qa_border_normal);
                }
                break;
        }
    }
    @BindView(R.id.check_cancel)
    public Button check_cancel;
    @BindView(R.id.check_ok)
    public Button check_ok;


    /**
     * The dialog can be dismissed with back but not by tapping outside it; repeated calls reshow
     * the same instance.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void hideProgressBar() {
        // Cancels the shared dialog; showProgressBar must have run first to create it.
        mProgressDialog.cancel();
    }

    @Override
    public void loadData() {
        showProgressBar();
        String nowtime = DateUtil.getTempDate();
        HashMap<String, Object> mapTemp = new HashMap<>();
        String rand = UuidParamHelper.putRandomUuid(mapTemp, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(nowtime), rand, mapTemp, "apitoken", "time", nowtime);
        mapTemp.put("examid",examid);
        mapTemp.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getQAAPI()
                .getnextonesubject(mapTemp)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   OneSubject oneexam = (OneSubject)o;
                                   if (o != null ) {
                                       if ( oneexam != null && oneexam.getStatus() == 1) {
                                           mOneSubjectInfo = oneexam.getData();
                                       }else if (oneexam != null && oneexam.getStatus() == 100){
                                           Completeexam();
                                       } else {
                                           ToastHelper.showToastShort(oneexam.getMessage() + "");
                                       }
                                   }
                                   hideProgressBar();
                                   // Runs after every onNext, even when nothing new was stored.
                                   finishLoadData();
                               }
                           }
                        , new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) throws Exception {
                                      hideProgressBar();
                                      ToastHelper.showToastShort("获取题目信息失败");
                                  }
                              }
                        , new Action() {
                                  @Override
                                  public void run() throws Exception {
                                  }
                              });
    }

    //提交答案
    private void StartAnswer(String answer) {
        // Posts one answer for the current subject. Status 1 fetches the next question, status 100
        // completes the exam, and anything else is toasted through ToastMessageHelper.
        showProgressBar();
        String nowtime = DateUtil.getTempDate();
        HashMap<String, Object> mapTemp = new HashMap<>();
        String rand = UuidParamHelper.putRandomUuid(mapTemp, "uuid");
        // Here the value returned by RequestSigner.signAndReturnSid is stored as sid, where the
        // other requests use the current user's sid.
        String sign = RequestSigner.signAndReturnSid(new StringBuilder(nowtime), rand, mapTemp, "apitoken", "time", nowtime);
        mapTemp.put("sid", sign);
        mapTemp.put("examid",examid);
        // The subject id comes from the held question; the submit branch has already checked that
        // it is non-null.
        mapTemp.put("subjectid",mOneSubjectInfo.getId());
        mapTemp.put("answer",answer);
        RetrofitHelper.getQAAPI()
                .answeronesubject(mapTemp)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   BaseInfo baseInfo = (BaseInfo)o;
                                   if (o != null ) {
                                       if ( baseInfo != null && baseInfo.getStatus() == 1) {
                                           //下一题
                                           loadnext();
                                       }else if (baseInfo != null && baseInfo.getStatus() == 100){
                                           //完成答题
                                           Completeexam();
                                       } else {
                                           ToastMessageHelper.appendMessageAndToast(baseInfo,new StringBuilder(),"");
                                       }
                                   }
                                   hideProgressBar();
                               }
                           }
                        , new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) throws Exception {
                                      hideProgressBar();
                                      ToastHelper.showToastShort("答题失败");
                                  }
                              }
                        , new Action() {
                                  @Override
                                  public void run() throws Exception {
                                  }
                              });
    }
    /**
     * Works like loadData but sends curid, so the server can return the question after the current
     * one. On status 1 with data, it resets the answer controls before storing the new question.
     */
    public void loadnext() {
        showProgressBar();
        String nowtime = DateUtil.getTempDate();
        HashMap<String, Object> mapTemp = new HashMap<>();
        String rand = UuidParamHelper.putRandomUuid(mapTemp, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(nowtime), rand, mapTemp, "apitoken", "time", nowtime);
        mapTemp.put("examid",examid);
        mapTemp.put("curid",curid);
        mapTemp.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getQAAPI()
                .getnextonesubject(mapTemp)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   OneSubject oneexam = (OneSubject)o;
                                   if (o != null ) {
                                       if ( oneexam != null && oneexam.getStatus() == 1 && oneexam.getData() != null) {
                                           // The reset happens only when a replacement question
                                           // exists, so an unsuccessful fetch leaves the judge
                                           // buttons as they were.
                                           ResetStatus();
                                           mOneSubjectInfo = oneexam.getData();
                                       }else if (oneexam != null && oneexam.getStatus() == 100){
                                           //完成答题
                                           Completeexam();
                                       } else {
                                           ToastHelper.showToastShort(oneexam.getMessage() + "");
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }
                        , new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) throws Exception {
                                      hideProgressBar();
                                      ToastHelper.showToastShort("获取题目信息失败");
                                  }
                              }
                        , new Action() {
                                  @Override
                                  public void run() throws Exception {
                                  }
                              });
    }
    @Override
    public void onBackPressed() {
        if (mPlayerView != null){
            if (mPlayerView.isFullScreen()){
                mPlayerView.ExitFullScreen();
            }else {
                if (qa_question_voice != null && qa_question_voice.isplaying()) {
                    qa_question_voice.pause();
                }
                mHandler.removeMessages(109);
                mHandler.removeMessages(110);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            // Player resources are released here, while onStop only pauses.
            mPlayerView.release();
        }
        if (qa_question_voice != null &&  qa_question_voice.isplaying()) {
            qa_question_voice.pause();
        }
        super.onDestroy();
    }
    @Override
    public void onStop() {
        // Pauses both kinds of media when the screen leaves view; nothing in this class resumes
        // them on return.
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        if (qa_question_voice != null &&  qa_question_voice.isplaying()) {
            qa_question_voice.pause();
        }
        super.onStop();
    }

}
