/*
 * Opens the live channel screen with the Backend's channels of ctype 11 and checks its programme
 * list for today, for yesterday and after switching channel from the strip. The qualifiers fix a
 * screen of 360 by 800 dp for layout.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalTime;
import java.util.ArrayList;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveActivityTest {

    /** The channel screen plays the chosen channel, lists its programmes by day and switches channels. */
    @Test
    public void playsChannelWithProgrammesAndSwitches() {
        Backend backend = Host.begin();
        ArrayList<LiveList.Liveinfor> tv = new ArrayList<>();
        // Each stored channel's JSON object is mapped with Gson to the app's model, and the list
        // is passed whole as send_object, with send_int 1.
        backend.store.find("lives", c -> c.get("ctype").getAsInt() == 11)
                .forEach(c -> tv.add(new Gson().fromJson(c, LiveList.Liveinfor.class)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("send_int", 1).putExtra("send_object", tv);
        LiveActivity live = Host.launch(LiveActivity.class, intent);
        Host.waitFor(() -> live.mProgramView.getCount() > 0, 3000);

        assertEquals("城市公共频道", live.titleview.getText().toString());
        // Today: the programme on air is marked, the ones before it are replays.
        int hour = LocalTime.now().getHour();
        String onAir = hour < 8 ? "重播时段" : hour < 12 ? "民生热线" : hour < 18 ? "公益课堂" : "百姓故事";
        assertEquals(4, live.mProgramView.getCount());
        // The screen text joins the programme name and its live marker with " | ", so the two must
        // be adjacent in layout order.
        assertTrue(Host.screen(live), Host.screen(live).contains(onAir + " | 正在直播"));

        // Yesterday's programmes are all replays.
        live.mDayTabs.getTabAt(1).select();
        Host.waitFor(() -> !Host.screen(live).contains("正在直播"), 3000);
        for (int i = 0; i < live.mProgramView.getCount(); i++) {
            // Every programme of that day must have state 0.
            assertEquals(0, ((ProgramInfoList.LiveProgram) live.mProgramView.getItemAtPosition(i)).getState());
        }

        // Another channel from the strip: its title and programme list.
        RecyclerView strip = live.findViewById(R.id.live_channels);
        // Position 0 of the strip is expected to be a different channel, with eight programmes
        // that do not include the previous channel's.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor(() -> Host.screen(live).contains("早间新闻"), 3000);
        assertEquals("城市综合频道", live.titleview.getText().toString());
        assertEquals(8, live.mProgramView.getCount());
        assertFalse(Host.screen(live).contains("民生热线"));
    }
}
