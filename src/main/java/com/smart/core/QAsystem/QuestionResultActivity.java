/*
 * Shows the graded result of one answered quiz question, fetched from the QA API using the exam
 * and subject ids passed in the launching intent. initViews sizes the media views, registers the
 * player callbacks and starts loadData. The async response lands in mOneSubjectInfo, and
 * finishLoadData then renders the verdict, the correct and submitted answers, the answer time, the
 * title, the attached image, audio or video, and the option list. The full-screen callback and the
 * lifecycle overrides also read mOneSubjectInfo, and they pause or release the player and the
 * voice view.
 */
package com.smart.core.QAsystem;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.glide.GlideRoundTransform;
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

public class QuestionResultActivity extends RxBaseActivity {

    /**
     * Created lazily on the first showProgressBar call and then reused for every later load.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Null until a response with status 1 arrives, and finishLoadData renders nothing while it is
     * null.
     */
    private QuestionResult.QuestionResultData mOneSubjectInfo;
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    @BindView(R.id.qa_status_title)
    public TextView qa_status_title;


    @BindView(R.id.qa_status_result)
    public TextView qa_status_result;

    @BindView(R.id.qa_status_right)
    public TextView qa_status_right;

    @BindView(R.id.qa_answer_time)
    public TextView qa_answer_time;

    @BindView(R.id.qa_question_img)
    public ImageView qa_question_img;

    @BindView(R.id.qa_question_voice)
    public VoiceView qa_question_voice;

    @BindView(R.id.qa_question_video)
    public IJKPlayerView mPlayerView;

    @BindView(R.id.qa_question_title)
    public TextView qa_question_title;

    /**
     * Icon for a wrong answer, drawn left of qa_status_title once its bounds are set in initViews.
     */
    private Drawable drawableleft1;
    /**
     * Icon for a correct answer, sized the same way as drawableleft1.
     */
    private Drawable drawableleft2;

    @BindView(R.id.qa_question_recyclerView)
    public RecyclerView qa_question_recyclerView;
    @BindView(R.id.qa_question_tools)
    public View qa_question_tools;
    @BindView(R.id.check_ok)
    public Button check_ok;
    @BindView(R.id.check_cancel)
    public Button check_cancel;

    @BindView(R.id.qa_scrollView)
    public ScrollView qa_scrollView;

    @BindView(R.id.title_view)
    public View title_view;
    @BindView(R.id.answer_ll)
    public View answer_ll;

    private CheckAdapter mAdapter;

    /**
     * Sent in the request as "examid". The zero default is used when the extra is absent.
     */
    private int examid = 0;
    /**
     * Sent in the request as "subjectid".
     */
    private int subjectid = 0;
    /**
     * Used only as the number prefix of the displayed question title, e.g. 3 gives "3.  " plus the
     * title.
     */
    private int index = 0;
    /**
     * The same list instance is handed to CheckAdapter, so it must be refilled in place rather
     * than reassigned, or the adapter would keep showing the old items.
     */
    private List<CheckItem> mListStr = new ArrayList<>();


    private int nTempHeight;    //视频播放的高，按宽16:9比算出
    /**
     * Holds the portrait sizing of the player, so leaving full screen can put it back.
     */
    public RelativeLayout.LayoutParams defaultPlayerLayoutParams;
    /**
     * Captured before any full-screen switch replaces the scroll view's params, which is what
     * makes the restore in the full-screen callback possible.
     */
    public LinearLayout.LayoutParams defaultScrollLayoutParams;


    @Override
    public int getLayoutId() {
        return R.layout.activity_question_result;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so the launcher must always attach an extras
        // bundle.
        examid = getIntent().getExtras().getInt("send_int", 0);
        subjectid = getIntent().getExtras().getInt("send_int_string", 0);
        index = getIntent().getExtras().getInt("send_float", 0);

        initPlayer();

        // loadData only subscribes here. Its result is delivered on the main thread after
        // initViews returns, so the drawables created below already exist when finishLoadData uses
        // them.
        loadData();

        // setCompoundDrawables draws with the drawable's bounds rather than its intrinsic size, so
        // the bounds must be set first. Here they are 90 percent of intrinsic, e.g. a 40px icon is
        // drawn 36px wide.
        drawableleft2 = getResources().getDrawable(R.drawable.qa_right);
        drawableleft2.setBounds(0, 0, (int) (drawableleft2.getIntrinsicWidth() * 0.9), (int) (drawableleft2.getIntrinsicHeight() * 0.9));
        drawableleft1 = getResources().getDrawable(R.drawable.qa_error);
        drawableleft1.setBounds(0, 0, (int) (drawableleft1.getIntrinsicWidth() * 0.9), (int) (drawableleft1.getIntrinsicHeight() * 0.9));

        qa_status_title.setCompoundDrawablePadding(10);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionResultActivity.this.finish();
            }
        });
        titleview.setText(getResources().getString(R.string.QA_result));
    }

    /**
     * Wires the option list, sizes the image and player to one shared 16:9 height, and registers
     * the player's full-screen, thumbnail and brightness callbacks.
     */
    private void initPlayer() {
        qa_question_recyclerView.setHasFixedSize(true);
        // The list sits inside qa_scrollView, so its own vertical scrolling is switched off and
        // the outer scroll view moves everything together.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止列表自身滚动
            }
        };

        qa_question_recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CheckAdapter(qa_question_recyclerView, mListStr);
        qa_question_recyclerView.setAdapter(mAdapter);


        // The 58dp are subtracted from the screen width before applying 9/16. For example, 1080px
        // width at density 3 gives (1080 - 174) * 9 / 16 = 509 after integer division.
        nTempHeight = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(this, 58)) * 9 / 16;


        // The image uses the same height as the player, so image, audio and video questions take
        // the same space.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) qa_question_img.getLayoutParams();
        ll.height = nTempHeight;
        qa_question_img.setLayoutParams(ll);


        defaultPlayerLayoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
        defaultPlayerLayoutParams.height = nTempHeight;
        mPlayerView.setLayoutParams(defaultPlayerLayoutParams);


        defaultScrollLayoutParams = (LinearLayout.LayoutParams) qa_scrollView.getLayoutParams();


        // Entering full screen hides everything but the media and enlarges the player. Leaving it
        // reapplies the saved default params and shows the views again. The judge check tools or
        // the option list are toggled according to the question type, mirroring finishLoadData.
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean bfullscream, boolean bisVideo) {
                try {
                    RelativeLayout.LayoutParams lp = null;

                    if (bfullscream) {
                        if (bisVideo) {
                            // Width and height are swapped because the orientation is forced to
                            // landscape on the next line. The screen's current height becomes the
                            // landscape width.
                            lp = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(QuestionResultActivity.this), DisplayUtil.getScreenWidth(QuestionResultActivity.this));
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            // Non-video media just fills the parent without rotating the screen.
                            lp = new RelativeLayout.LayoutParams
                                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                        }

                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams
                                (RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);

                        ll.setMargins(0, 0, 0, 0);

                        qa_scrollView.setBackgroundColor(getResources().getColor(R.color.QA_dark));

                        qa_scrollView.setLayoutParams(ll);

                        QuestionResultActivity.this.mPlayerView.setLayoutParams(lp);


                        qa_answer_time.setVisibility(View.GONE);
                        answer_ll.setVisibility(View.GONE);
                        qa_status_title.setVisibility(View.GONE);
                        title_view.setVisibility(View.GONE);
                        qa_question_title.setVisibility(View.GONE);
                        // Judge questions show qa_question_tools and other types show the recycler
                        // view, so only the visible one is hidden.
                        if (getResources().getString(R.string.QA_judge).equals(getOneSubjectInfo(QuestionResultActivity.this).getType())) {
                            qa_question_tools.setVisibility(View.GONE);
                        } else {
                            qa_question_recyclerView.setVisibility(View.GONE);
                        }

                        //全屏显示，隐藏状态栏
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        // Restores the bordered background that the dark full-screen color
                        // replaced.
                        qa_scrollView.setBackground(getResources().getDrawable(R.drawable.qa_border_white));
                        qa_scrollView.setLayoutParams(defaultScrollLayoutParams);
                        mPlayerView.setLayoutParams(defaultPlayerLayoutParams);

                        // Forces portrait again, undoing the landscape request made on entry for
                        // video.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        qa_answer_time.setVisibility(View.VISIBLE);
                        answer_ll.setVisibility(View.VISIBLE);
                        qa_status_title.setVisibility(View.VISIBLE);
                        title_view.setVisibility(View.VISIBLE);
                        qa_question_title.setVisibility(View.VISIBLE);
                        if (getResources().getString(R.string.QA_judge).equals(getOneSubjectInfo(QuestionResultActivity.this).getType())) {
                            qa_question_tools.setVisibility(View.VISIBLE);
                        } else {
                            qa_question_recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Swaps the window flags back so the status bar returns.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Loads the player's preview image by URL, with the same placeholder used for question
        // images.
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView v, String strURL) {
                GlideApp.with(QuestionResultActivity.this)
                        .load(strURL)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate()
                        .into(v);
            }
        });


        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {

            @Override
            public float getWindowLight() {
                // A screenBrightness of -1 means the window follows the system setting, so 0.5 is
                // reported as a midpoint for the player's brightness gesture to start from.
                float light = getWindow().getAttributes().screenBrightness;
                return light == -1 ? 0.5f : light;
            }

            @Override
            public void setWindowLight(float currentLight) {
                // Brightness is changed only for this window's attributes, not for the system
                // setting.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.screenBrightness = currentLight;
                getWindow().setAttributes(attributes);
            }
        });


        //关闭后台播放
        if (MyApplication.getAudioService() != null) {
            // Closes the application's audio service, if one exists, so it is not playing
            // alongside the question's media.
            MyApplication.getAudioService().close();
        }

    }

    /**
     * Shows the progress dialog, builds the request parameters and fetches the detail for one
     * answered subject on the IO thread. The result is handled on the main thread.
     */
    @Override
    public void loadData() {
        showProgressBar();

        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        // The generated uuid is both stored under "uuid" in options and passed on to the signer.
        String uuid = UuidParamHelper.putRandomUuid(options, "uuid");
        // The uuid and timestamp must be in place before the signer runs. The exam, subject and
        // user fields below are added after signing.
        RequestParamSigner.signAndPutParams(new StringBuilder(timestamp), uuid, options, "apitoken", "time", timestamp);

        options.put("examid", examid);
        options.put("subjectid", subjectid);
        options.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        // bindToLifecycle ties the subscription to this activity's lifecycle, so the callbacks
        // stop arriving once it ends.
        com.smart.core.cmsdata.api.v1_1.RetrofitHelper.getQAAPI()
                .getonesubjectanswerdetail(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())//执行在IO线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (response != null) {
                                       // The response is cast without checking its type, so
                                       // getonesubjectanswerdetail must emit QuestionResult
                                       // objects.
                                       QuestionResult res = (QuestionResult) response;
                                       // Only status 1 stores data. Any other status shows the
                                       // server message, and the appended "" turns a null message
                                       // into the text "null".
                                       if (res.getStatus() == 1) {
                                           setOneSubjectInfo(QuestionResultActivity.this, res.getData());
                                       } else {
                                           ToastHelper.showToastShort(res.getMessage() + "");
                                       }
                                   }
                                   // finishLoadData runs even after a non-1 status, but then
                                   // renders nothing unless earlier data is still stored.
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a request failure the dialog is closed and a fixed toast is
                                // shown, with no rendering.
                                hideProgressBar();
                                ToastHelper.showToastShort("获取题目信息失败");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Renders the stored answer detail into the bound views. It is a no-op while mOneSubjectInfo
     * is null.
     */
    @Override
    public void finishLoadData() {
        if (mOneSubjectInfo != null) {
            // Only the exact string "1" counts as a correct answer. Any other value, including
            // null, shows the error state.
            if ("1".equals(mOneSubjectInfo.getReuslt())) {
                qa_status_title.setText(getResources().getString(R.string.QA_answer_right));
                qa_status_title.setCompoundDrawables(drawableleft2, null, null, null);
                qa_status_title.setTextColor(getResources().getColor(R.color.QA_blue));
            } else {
                qa_status_title.setText(getResources().getString(R.string.QA_answer_error));
                qa_status_title.setCompoundDrawables(drawableleft1, null, null, null);
                qa_status_title.setTextColor(getResources().getColor(R.color.QA_red));
            }


            // Judge questions display two check buttons instead of the option list. Every other
            // type uses the recycler view.
            if (getResources().getString(R.string.QA_judge).equals(mOneSubjectInfo.getType())) {
                qa_question_tools.setVisibility(View.VISIBLE);
                qa_question_recyclerView.setVisibility(View.GONE);


                // Only the first correct-answer entry matters here. The matching button is
                // selected when it equals the QA_right string, and otherwise the cancel button is.
                if (mOneSubjectInfo.getAnswer() != null && mOneSubjectInfo.getAnswer().size() > 0) {
                    qa_status_right.setText(getResources().getString(R.string.QA_right_answer) + mOneSubjectInfo.getAnswer().get(0));
                    if (getResources().getString(R.string.QA_right).equals(mOneSubjectInfo.getAnswer().get(0))) {
                        check_ok.setSelected(true);
                        check_ok.setTextColor(getResources().getColor(R.color.QA_blue));

                        check_ok.setBackgroundResource(R.drawable.qa_border_select);
                    } else {
                        check_cancel.setSelected(true);
                        check_cancel.setTextColor(getResources().getColor(R.color.QA_blue));

                        check_cancel.setBackgroundResource(R.drawable.qa_border_select);
                    }
                }

                // Likewise only the first submitted answer is shown for judge questions.
                if (mOneSubjectInfo.getUseranswer() != null && mOneSubjectInfo.getUseranswer().size() > 0)
                    qa_status_result.setText(getResources().getString(R.string.QA_answer_result) + mOneSubjectInfo.getUseranswer().get(0));
            } else {
                qa_question_tools.setVisibility(View.GONE);
                qa_question_recyclerView.setVisibility(View.VISIBLE);

                // For list questions all correct answers are joined by getstr, e.g. ["A","C"] is
                // shown as "A,C".
                if (mOneSubjectInfo.getAnswer() != null && mOneSubjectInfo.getAnswer().size() > 0)
                    qa_status_right.setText(getResources().getString(R.string.QA_right_answer) + getstr(mOneSubjectInfo.getAnswer()));
                if (mOneSubjectInfo.getUseranswer() != null && mOneSubjectInfo.getUseranswer().size() > 0)
                    qa_status_result.setText(getResources().getString(R.string.QA_answer_result) + getstr(mOneSubjectInfo.getUseranswer()));
            }
            // addtime is in seconds and is multiplied as a long to get milliseconds. An int
            // multiply would overflow past about 2,147,483 seconds.
            qa_answer_time.setText(getResources().getString(R.string.QA_answer_time) + "：" + DateUtil.getDateThree2(mOneSubjectInfo.getAddtime() * 1000L));
            qa_question_title.setText(index + ".  " + mOneSubjectInfo.getTitle());
            // The URL suffix picks exactly one media view: ".mp4" goes to the video player and
            // ".mp3" to the voice view. Anything else is loaded as an image with corners rounded
            // by 7.
            if (mOneSubjectInfo.getFileurl() != null && mOneSubjectInfo.getFileurl().length() > 0) {
                if (mOneSubjectInfo.getFileurl().endsWith(".mp4")) {
                    mPlayerView.setVideoInfo("", mOneSubjectInfo.getFileurl(), mOneSubjectInfo.getFileurl(), false);
                    mPlayerView.setVisibility(View.VISIBLE);
                    qa_question_voice.setVisibility(View.GONE);
                    qa_question_img.setVisibility(View.GONE);
                } else if (mOneSubjectInfo.getFileurl().endsWith(".mp3")) {
                    qa_question_voice.setData(mOneSubjectInfo.getFileurl());
                    mPlayerView.setVisibility(View.GONE);
                    qa_question_voice.setVisibility(View.VISIBLE);
                    qa_question_img.setVisibility(View.GONE);
                } else {
                    GlideApp.with(this)
                            .asBitmap()
                            .load(mOneSubjectInfo.getFileurl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_360)
                            .transform(new GlideRoundTransform(this, 7))
                            .dontAnimate()
                            .into(qa_question_img);


                    mPlayerView.setVisibility(View.GONE);
                    qa_question_voice.setVisibility(View.GONE);
                    qa_question_img.setVisibility(View.VISIBLE);
                }
            } else {
                // With no file URL, all three media views are hidden.
                mPlayerView.setVisibility(View.GONE);
                qa_question_voice.setVisibility(View.GONE);
                qa_question_img.setVisibility(View.GONE);
            }


            // The list is rebuilt from scratch so a repeated load does not append duplicate
            // options.
            mListStr.clear();
            if (mOneSubjectInfo.getOptions() != null && mOneSubjectInfo.getOptions().size() > 0) {
                for (int m = 0; m < mOneSubjectInfo.getOptions().size(); m++) {
                    CheckItem checkItem = new CheckItem();
                    // Option labels come from position, so the order of getOptions() fixes which
                    // letter each option gets.
                    checkItem.setIndex(indexToLetter(m) + "");
                    // An option is marked selected when its letter appears in the correct-answer
                    // list. For example, options of size 3 with answer ["B"] give A, B, C with
                    // only B selected.
                    for (int k = 0; k < mOneSubjectInfo.getAnswer().size(); k++) {
                        if (checkItem.getIndex().equals(mOneSubjectInfo.getAnswer().get(k))) {
                            checkItem.setSelected(true);
                        }
                    }
                    checkItem.setTitle(mOneSubjectInfo.getOptions().get(m));
                    mListStr.add(checkItem);
                }
            }

            // Needed because the adapter's list was changed in place.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }


    /**
     * Maps 0 to 'A', 1 to 'B' and so on by adding the ASCII code of 'A' (65).
     */
    private char indexToLetter(int index) {
        return (char) (index + 65);
    }

    /**
     * Static accessor used from the anonymous full-screen callback to read the current detail.
     */
    public static QuestionResult.QuestionResultData getOneSubjectInfo(QuestionResultActivity activity) {
        return activity.mOneSubjectInfo;
    }

    /**
     * Stores the detail on the given activity and returns the value just stored.
     */
    public static QuestionResult.QuestionResultData setOneSubjectInfo(QuestionResultActivity activity, QuestionResult.QuestionResultData oneSubjectInfo) {
        activity.mOneSubjectInfo = oneSubjectInfo;
        return activity.mOneSubjectInfo;
    }

    /**
     * Joins the strings with commas. While the accumulated result is empty, the next element
     * replaces it rather than being appended, so an empty list gives "" and ["", "B"] gives "B".
     */
    private String getstr(List<String> strs) {
        String res = "";
        for (int k = 0; k < strs.size(); k++) {
            if ("".equals(res)) {
                res = strs.get(k);
            } else {
                res = res + "," + strs.get(k);
            }
        }
        return res;
    }

    /**
     * Back dismisses the dialog, but touches outside it do not.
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

    /**
     * Uses cancel on the dialog that showProgressBar created.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }


    /**
     * The first back press in full screen only leaves full screen. A later one pauses any playing
     * audio and closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen())
                mPlayerView.ExitFullScreen();
            else {
                if (qa_question_voice != null) {
                    if (qa_question_voice.isplaying())
                        qa_question_voice.pause();
                }
                finish();
            }
        }
    }

    /**
     * The player is released before super.onDestroy, while the views are still reachable.
     */
    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        if (qa_question_voice != null) {
            if (qa_question_voice.isplaying())
                qa_question_voice.pause();
        }
        super.onDestroy();
    }


    /**
     * Pauses video and audio whenever the activity is no longer visible.
     */
    @Override
    public void onStop() {
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        if (qa_question_voice != null) {
            if (qa_question_voice.isplaying())
                qa_question_voice.pause();
        }
        super.onStop();
    }
}
