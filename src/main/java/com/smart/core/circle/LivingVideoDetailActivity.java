/*
 * Shows one video post. initViews fills the texts from the intent extras and then calls loadData,
 * which fetches the post by circleid from getdetail and hands its media url to the IJKPlayerView.
 * The title and cover are kept in fields because the player is set up only when that reply
 * arrives. The player follows the activity's lifecycle: it pauses in onPause and is released in
 * onDestroy, and the back key leaves full screen before closing.
 */
package com.smart.core.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * A video post of a circle: its title, time and text from the extras (circletitle, circletime in
 * seconds, circleintro, circletimg, circleid), and its video, loaded by id and played.
 */
public class LivingVideoDetailActivity extends RxBaseActivity {

    private IJKPlayerView mPlayerView;
    /**
     * Defaults to 0 when the circleid extra is missing, and is then sent as the request id.
     */
    private int circleid;
    private String title;
    private String img;

    @Override
    public int getLayoutId() {
        return R.layout.activity_living_video_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mPlayerView = (IJKPlayerView) findViewById(R.id.video_player);
        title = getIntent().getStringExtra("circletitle");
        img = getIntent().getStringExtra("circletimg");
        circleid = getIntent().getIntExtra("circleid", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtil.getDateThree1(getIntent().getLongExtra("circletime", 0) * 1000L));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("circleintro"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Called last, so the player view and circleid are already set when the reply comes back.
        loadData();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
        // The query is signed the same way as the circle lists. It carries id = circleid, and a
        // sid only for a logged-in user.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
        params.put("id", circleid);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SidParamHelper.putSid(params, "sid");
        }
        RetrofitHelper.getCircleAPI().getdetail(params)
                .compose(this.<CircleDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleDetail>() {
                    @Override
                    public void accept(CircleDetail detail) throws Exception {
                        // Playback starts only for status 1 with a non-empty mediaurl. Every other
                        // reply, including a server error status, shows the same missing-video
                        // toast.
                        if (detail.getStatus() == 1 && detail.getData() != null && detail.getData().getMediaurl() != null
                                && detail.getData().getMediaurl().length() > 0) {
                            mPlayerView.setVideoInfo(title, "" + img, detail.getData().getMediaurl(), false);
                        } else {
                            ToastHelper.showToastShort("视频不存在");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                });
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public void onBackPressed() {
        // In full screen, the first back press only leaves full screen, and a second one closes
        // the activity.
        if (mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        mPlayerView.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, while the activity is still intact.
        mPlayerView.release();
        super.onDestroy();
    }
}
