/*
 * Sets up a player screen whose lifecycle drives the player. onCreate wires the back button and
 * the full-screen callback before it reads the address, so an empty address only shows a toast and
 * finishes. onPause pauses the player, onDestroy releases it, and the back key first leaves full
 * screen. Subclasses can override getVideoUrl and isLive to change the source and the live flag
 * handed to immediatelyPlay.
 */
package com.smart.chuzhou.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.smart.chuzhou.R;
import com.smart.core.tools.ToastHelper;

import general.smart.uicompotent.player.NativePlayerView;

/**
 * Plays the video address given under "send_string" on a black full-window player; the player's
 * full-screen button turns a wide video to landscape and back.
 */
public class PlayVideoActivity extends AppCompatActivity {

    protected NativePlayerView mPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is in front, so a long video is not cut off by
        // the display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);
        mPlayerView = findViewById(R.id.video_player);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullscreen, boolean isHorizontal) {
                // Landscape is used only when both flags are true; leaving full screen, or a
                // narrow video in full screen, returns to portrait.
                setRequestedOrientation(isFullscreen && isHorizontal
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        String url = getVideoUrl();
        // A missing extra and an empty string are treated alike, and playback never starts for
        // either.
        if (url == null || url.length() == 0) {
            ToastHelper.showToastShort("视频不存在");
            finish();
            return;
        }
        mPlayerView.immediatelyPlay(url, isLive());
    }

    protected String getVideoUrl() {
        return getIntent().getStringExtra("send_string");
    }

    /** A live stream plays without time and seek bar. */
    protected boolean isLive() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first back press in full screen only shrinks the player; a second press, now in
        // normal size, closes the screen.
        if (mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    @Override
    protected void onDestroy() {
        mPlayerView.release();
        super.onDestroy();
    }
}
