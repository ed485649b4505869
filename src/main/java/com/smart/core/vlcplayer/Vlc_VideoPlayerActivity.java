/*
 * Plays one stream full screen. initViews reads the serialized news item from the intent, wires
 * the back button and the thumbnail loader, then passes the item's title, first image and turnurl
 * to the NativePlayerView and starts playback at once. onPause pauses the player and onDestroy
 * releases it, so playback is tied to this screen's lifecycle.
 */
package com.smart.core.vlcplayer;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import general.smart.uicompotent.player.NativePlayerView;

/**
 * Plays a live stream full screen: the news item under "data" (a ctype 999 item, or an entry of
 * the live portal) names the stream in its turnurl.
 */
public class Vlc_VideoPlayerActivity extends RxBaseActivity {

    @BindView(R.id.vlc_player)
    public NativePlayerView mPlayerView;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView titleview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vlc_player;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN hides the status bar, and FLAG_KEEP_SCREEN_ON stops the display from
        // sleeping while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Null when the intent has no "data" extra. The listeners below are still set, but the
        // early return then skips the title and playback.
        NewsInfoList.NewsInfo info = (NewsInfoList.NewsInfo) getIntent().getSerializableExtra("data");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The player already fills the screen.
        mPlayerView.setOnFullScream(false);
        // The player hands its thumbnail view and image URL to this callback.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, and
        // dontAnimate skips the fade-in.
        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView thumbnail, String imageUrl) {
                GlideApp.with(Vlc_VideoPlayerActivity.this).load(imageUrl).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(thumbnail);
            }
        });
        if (info == null) {
            return;
        }
        titleview.setText(info.getTitle());
        // Any playback in the app's audio service is closed before the stream plays.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
        // The first image becomes the poster. A null or empty list passes an empty string instead.
        String img = info.getImgs() != null && info.getImgs().size() > 0 ? info.getImgs().get(0) : "";
        // The same turnurl goes to setVideoInfo and immediatelyPlay, so the shown details and the
        // playing stream match.
        mPlayerView.setVideoInfo(info.getTitle(), img, info.getTurnurl(), true);
        mPlayerView.immediatelyPlay(info.getTurnurl(), true);
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the stream from playing on while the screen is in the background.
        mPlayerView.pause();
    }

    @Override
    protected void onDestroy() {
        // The field is null once the view binding has been cleared, so release runs only on a
        // bound player.
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        super.onDestroy();
    }
}
