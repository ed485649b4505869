/*
 * Opens the main screen, takes the live portal column through LiveHuoDongFragmentTest.column and
 * checks it is a VlcListFragment listing three streams. Tapping the second row must start
 * Vlc_VideoPlayerActivity showing that stream's title, with a VideoView pointed at its URI and
 * started.
 */
package com.smart.core.vlcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static com.smart.chuzhou.fragment.LiveHuoDongFragmentTest.column;

@RunWith(RobolectricTestRunner.class)
public class VlcListFragmentTest {

    /** The live portal column lists its streams; a tap plays the stream full screen. */
    @Test
    public void listsStreamsAndPlaysOne() {
        Host.begin();
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Fragment page = column(main, "直播门户");
        assertTrue(page instanceof VlcListFragment);
        RecyclerView list = page.getView().findViewById(R.id.recycle);
        // The list fills asynchronously. Waiting for any row first keeps the exact count check
        // from reading an empty adapter.
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0, 3000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Host.texts(list).contains("城市文旅频道直播"));

        // Position 1 is the second stream, so the title and URI checked below must belong to it,
        // not to the first.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity player = Host.next(main);
        assertTrue(player instanceof Vlc_VideoPlayerActivity);
        assertEquals("城市公共频道直播", ((Vlc_VideoPlayerActivity) player).titleview.getText().toString());
        VideoView video = player.findViewById(com.smart.general.R.id.player_video);
        assertEquals("http://fmp.newsapp.example:9090/live/tv102.m3u8", shadowOf(video).getVideoURIString());
        // The START state shows start() was called on the video view, not just that the URI was
        // set.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
