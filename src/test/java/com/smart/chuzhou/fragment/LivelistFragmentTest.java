/*
 * Checks the live tab, reached through the second bottom-bar button of MainActivity.
 * LivelistFragment shows a grid of on-demand columns and a strip that mixes TV channels and radio
 * stations. The test taps one of each kind and checks the Intent. Columns go by fragment name and
 * id, radio opens with the station list and an index into it, and a TV channel opens LiveActivity
 * with the TV channels only.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.LiveActivity;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.core.cmsdata.model.v1_1.LiveList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivelistFragmentTest {

    /** Tab 1 lists the stand-in's channels and the on-demand columns; a tap opens the channel, radio or column. */
    @Test
    public void tabListsChannelsAndOpensTheTappedOne() {
        Host.begin();
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Child 1 of the bottom radio group is the live tab; its fragment is then found among the
        // activity's fragments.
        main.mMainBottomRG.getChildAt(1).performClick();
        Host.settle();
        View tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LivelistFragment) {
                tab = fragment.getView();
            }
        }
        // The result is copied to an effectively final local so that the lambdas below can use it.
        View live = tab;
        // Waiting for an on-demand column's title shows that the column data has been bound.
        Host.waitFor(() -> Host.texts(live).contains("纪录片"), 5000);
        List<String> texts = Host.texts(live);
        assertTrue(texts.toString(), texts.contains("城市综合频道") && texts.contains("新闻点播"));

        // An on-demand column opens its list.
        RecyclerView grid = live.findViewById(R.id.recycle);
        // Grid position 1 is an on-demand column with id 801.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals("ListvodFragment", column.getStringExtra("send_fragmenttype"));
        assertEquals(801, column.getIntExtra("send_int", 0));

        // A radio station in the strip opens the radio player on its index among the stations.
        RecyclerView strip = live.findViewById(R.id.news_center);
        // Strip position 4 is a radio station; it is scrolled into view so that its holder is
        // bound.
        strip.scrollToPosition(4);
        Host.settle();
        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent radio = shadowOf(main).getNextStartedActivity();
        // The index counts radio stations only. Strip position 4 becomes index 1 of the bean list,
        // whose entry 1 is 城市交通广播.
        assertEquals(1, radio.getIntExtra("index", -1));
        assertEquals("城市交通广播", ((List<LiveList.Liveinfor>) radio.getSerializableExtra("bean")).get(1).getTitle());

        // A TV channel opens the channel screen with the TV channels only.
        strip.scrollToPosition(1);
        Host.settle();
        // Strip position 1 is a TV channel. LiveActivity receives the three TV channels in
        // send_object and takes its title from the tapped one.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity channel = Host.next(main);
        assertTrue(channel instanceof LiveActivity);
        assertEquals(3, ((List<?>) channel.getIntent().getSerializableExtra("send_object")).size());
        assertEquals("城市公共频道", ((LiveActivity) channel).titleview.getText().toString());
        // No radio station may appear on the channel screen.
        assertFalse(Host.screen(channel).contains("城市新闻广播"));
    }
}
