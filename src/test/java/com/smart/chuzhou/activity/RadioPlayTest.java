/*
 * Follows one radio station from the list in TypeinforActivity into RadioPlayActivity. It checks
 * the intents sent to NativeRadioService and the station id kept in MyApplication. Robolectric
 * records started services in order, and getNextStartedService takes the next one each time. The
 * assertions therefore depend on the sequence play, stop, play the next station, then nothing.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.NativeRadioService;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayTest {

    /** From the radio list a station plays through the radio service; pause, next, and the station remembered. */
    @Test
    public void stationPlaysPausesAndMovesOn() {
        Host.begin();
        Application app = RuntimeEnvironment.getApplication();
        // These extras make TypeinforActivity show RadioListFragment under the given title.
        Intent intent = new Intent(app, TypeinforActivity.class)
                .putExtra("send_fragmenttype", "RadioListFragment").putExtra("send_title", "听广播");
        TypeinforActivity list = Host.launch(TypeinforActivity.class, intent);
        Host.waitFor(() -> Host.screen(list).contains("城市音乐广播"), 3000);
        // The list is expected to leave out "城市综合频道", while the music station is shown.
        assertFalse(Host.screen(list).contains("城市综合频道"));

        RecyclerView recycler = list.findViewById(R.id.recycle);
        // Position 1 is the station expected to carry id 202 and the name "城市交通广播".
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity player = Host.next(list);
        assertTrue(player instanceof RadioPlayActivity);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(NativeRadioService.ACTION_PLAY, play.getAction());
        Audio audio = (Audio) play.getSerializableExtra(NativeRadioService.EXTRA_AUDIO);
        assertEquals("城市交通广播", audio.getName());
        assertEquals("http://fmp.newsapp.example:9091/live/fm975.m3u8", audio.getUrl());
        assertEquals(202, MyApplication.getInstance().getCurRadio_id());
        Host.waitFor(() -> Host.screen(player).contains("路况"), 3000);
        assertTrue(Host.screen(player), Host.screen(player).contains("正在播放"));

        // Tapping radio_play while playing acts as a pause: it sends ACTION_STOP, sets the current
        // id to -1 and shows "已暂停".
        player.findViewById(R.id.radio_play).performClick();
        assertEquals(NativeRadioService.ACTION_STOP, shadowOf(app).getNextStartedService().getAction());
        assertEquals(-1, MyApplication.getInstance().getCurRadio_id());
        assertTrue(Host.screen(player).contains("已暂停"));

        // Next moves from 202 to 203, and it starts playing even though playback was paused.
        player.findViewById(R.id.radio_next).performClick();
        Host.settle();
        assertEquals("城市音乐广播", ((Audio) shadowOf(app).getNextStartedService()
                .getSerializableExtra(NativeRadioService.EXTRA_AUDIO)).getName());
        assertEquals(203, MyApplication.getInstance().getCurRadio_id());

        // Opening the station on air again does not restart it.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity again = Host.next(list);
        // Position 2 is station 203, which is already on air, so no new service start is recorded
        // while the screen still shows playing.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(Host.screen(again).contains("正在播放"));
    }
}
