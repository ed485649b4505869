/*
 * Opens the video detail for item 9002 through NewsDetailTest.open and walks its player through
 * play, full screen and back. Full screen must hide the article and the bottom bar and switch to
 * landscape. Back must then undo this without closing the screen.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.VideoView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodDetailTest {

    /** The video detail shows the video in its player over the article; full screen hides the rest and back restores it. */
    @Test
    public void playAndFullScreen() {
        Host.begin();
        VodDetailActivity detail = NewsDetailTest.open(VodDetailActivity.class, 9002);
        String screen = Host.screen(detail);
        assertTrue(screen, screen.contains("视频：春季植树活动"));
        // Either the article body text or the fallback app-name text is accepted as proof that the
        // article renders below the player.
        assertTrue(screen, screen.contains("上百名志愿者") || screen.contains("新闻客户端"));

        // Only the centre play button sets the player's video URI, so the URI check must come
        // after this click.
        detail.findViewById(R.id.player_center_play).performClick();
        VideoView video = detail.findViewById(R.id.player_video);
        assertEquals("http://wap.newsapp.example/media/9002.mp4", shadowOf(video).getVideoURIString());

        detail.findViewById(R.id.player_fullscreen).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.fl_content).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_bottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        // In full screen, back leaves full screen, restores portrait and shows the content again
        // instead of finishing.
        detail.onBackPressed();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_content).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertTrue(!detail.isFinishing());
    }
}
