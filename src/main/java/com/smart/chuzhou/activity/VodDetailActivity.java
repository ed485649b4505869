/*
 * Adds a video player above the news detail screen and switches it between inline and full-screen
 * display. initViews hooks up the player's thumbnail and full-screen callbacks before the base
 * setup runs. After the base work, showDetail gives the player the article's title, picture and
 * media address. The full-screen callback drives showFullScreen, whose two branches share
 * mPlayerHeight: entering saves the inline height and leaving puts it back. Back presses, pause
 * and destroy go to the player first.
 */
package com.smart.chuzhou.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;
import general.smart.uicompotent.player.NativePlayerView;

/**
 * Video detail: the article screen with the video player above it. The player shows the video's
 * picture and title and plays its address when tapped; its full-screen button lets the player take
 * the whole screen (landscape for a wide video) and back.
 */
public class VodDetailActivity extends NewsDetailActivity {

    public IJKPlayerView mPlayerView;
    /**
     * Inline height of the player, saved on entering full screen and restored on leaving.
     */
    private int mPlayerHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vod_detail;
    }

    @Override
    public void initViews(android.os.Bundle savedInstanceState) {
        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView thumbnail, String imageUrl) {
                // Glide keeps both the source and the resized image in the disk cache, and the
                // placeholder shows until the picture arrives.
                GlideApp.with(VodDetailActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360).into(thumbnail);
            }
        });
        mPlayerView.setOnFullScream(true);
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullscreen, boolean isHorizontal) {
                showFullScreen(isFullscreen, isHorizontal);
            }
        });
        super.initViews(savedInstanceState);
    }

    @Override
    protected void showDetail(NewsDetailInfo.DetailInfo detail, Runnable onLoaded) {
        super.showDetail(detail, onLoaded);
        mPlayerView.setVideoInfo(detail.getTitle(), detail.getImg(), detail.getMediaurl(), false);
    }

    /**
     * Full screen: the player fills the window and the article, comments and bottom bar step
     * aside; back again restores the player's own height and portrait orientation.
     */
    private void showFullScreen(boolean isFullscreen, boolean isHorizontal) {
        ViewGroup.LayoutParams params = mPlayerView.getLayoutParams();
        View bottom = findViewById(R.id.detail_bottom);
        if (isFullscreen) {
            mPlayerHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlContent.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Orientation changes only for a wide video; a tall one stays portrait in full screen.
            if (isHorizontal) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            params.height = mPlayerHeight;
            mFlContent.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Leaving full screen always returns to portrait, whether or not landscape was
            // requested on entering.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Re-applying the params makes the changed height take effect; editing the object alone
        // does not lay the view out again.
        mPlayerView.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back only exits full screen and keeps the activity open.
        if (mPlayerView != null && mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears the activity down.
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        super.onDestroy();
    }
}
