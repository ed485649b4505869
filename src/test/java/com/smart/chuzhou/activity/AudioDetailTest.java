/*
 * Opens an audio article detail with Robolectric's media player primed for the item's audio,
 * checks the header texts shown, then presses the voice bar's play control twice.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioDetailTest {

    /** The audio detail shows the article with its voice bar, which plays and pauses the item's audio. */
    @Test
    public void playAndPause() {
        Host.begin();
        // the host's media engine knows the item's audio: one minute long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://wap.newsapp.example/media/9003.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioDetailActivity detail = NewsDetailTest.open(AudioDetailActivity.class, 9003);
        String screen = Host.screen(detail);
        assertTrue(screen, screen.contains("音频：今日天气与出行提示"));
        assertTrue(screen, screen.contains("本地资讯 ( 来源：广播电台 ) "));

        com.smart.core.widget.VoiceView voice = detail.findViewById(R.id.audio_voice);
        // The code takes the voice view's first child as its play control.
        View play = ((ViewGroup) voice).getChildAt(0);
        play.performClick();
        Host.settle();
        assertTrue(voice.isplaying());
        // No settle follows, so the pause must take effect during the click itself.
        play.performClick();
        assertTrue(!voice.isplaying());
        // The bar's first text must read 00:00 of 01:00: the position has not moved, and 60000 ms
        // formats as one minute.
        assertEquals("00:00/01:00", Host.texts(voice).get(0));
    }
}
