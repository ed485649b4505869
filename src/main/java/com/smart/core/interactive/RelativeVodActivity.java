/*
 * Same fetch and lookup as RelativeNewsActivity, but with a video layout: showItem hands the
 * item's content to the IJK player as its address. The player is paused when the activity pauses
 * and released before the activity is destroyed.
 */
package com.smart.core.interactive;

import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.tools.DateUtil;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

/**
 * A video related to an interactive event (same extras as RelativeNewsActivity): the item's content
 * is the video's address, played under its title and time.
 */
public class RelativeVodActivity extends RelativeNewsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_living_video_detail;
    }

    @Override
    protected void showItem(RelativeItemList.RelativeItem item) {
        ((TextView) findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtil.getDate(item.getAddtime() * 1000L));
        ((IJKPlayerView) findViewById(R.id.video_player)).setVideoInfo(item.getTitle(), "", item.getContent(), false);
    }

    @Override
    public void onBackPressed() {
        IJKPlayerView player = (IJKPlayerView) findViewById(R.id.video_player);
        // Back first leaves full screen, and finishes the activity only when the player is already
        // windowed.
        if (player.isFullScreen()) {
            player.ExitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((IJKPlayerView) findViewById(R.id.video_player)).pause();
    }

    @Override
    protected void onDestroy() {
        ((IJKPlayerView) findViewById(R.id.video_player)).release();
        // Released before super.onDestroy, so the player is freed while its view is still in
        // place.
        super.onDestroy();
    }
}
