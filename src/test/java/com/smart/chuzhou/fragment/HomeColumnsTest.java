/*
 * Walks the home tab's column strip in one long test. MyColFragment's pager must grow to as many
 * pages as the backend store has homecols records. After that, tabs switch pages, the voice button
 * starts RecogActivity, and the CHANNEL dialog edits the channel order. Channel edits are kept
 * through ChannelManage and DBHelper and reach the pager when the dialog closes, so the tab titles
 * are read again after each close.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.core.bdspeech.RecogActivity;
import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

/** The home tab's column strip: the server's columns as tabs, the voice button, and editing the channel order. */
@RunWith(RobolectricTestRunner.class)
public class HomeColumnsTest {

    /**
     * Reads one title view per pager page, so the list follows the order the user sees.
     */
    private static List<String> tabs(MyColFragment col) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < col.mViewPager.getAdapter().getCount(); i++) {
            names.add(col.mSlidingTab.getTitleView(i).getText().toString());
        }
        return names;
    }

    @Test
    public void columnsVoiceSearchAndChannelOrder() {
        Backend backend = Host.begin();
        // The expected tab count comes from the store's homecols list rather than a fixed number.
        int count = backend.store.all("homecols").size();
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MyColFragment col = main.mMyColFragment;
        // The columns come from the server, so the pager is polled for up to 15 s until its page
        // count matches.
        Host.waitFor(() -> col.mViewPager.getAdapter() != null && col.mViewPager.getAdapter().getCount() == count, 15000);
        List<String> names = tabs(col);
        assertEquals("首页", names.get(0));
        assertTrue(names.toString(), names.contains("要闻") && names.contains("人物") && names.contains("专题汇"));

        // A tab tap shows its page.
        col.mSlidingTab.getTitleView(1).performClick();
        Host.settle();
        assertEquals(1, col.mViewPager.getCurrentItem());
        // fragments is indexed like the pager, so page 1 must be a news column page.
        assertTrue(col.fragments.get(1) instanceof FragmentColNews);

        // The server turns voice search on; the stand-in screen reports that recognition is unavailable.
        assertEquals(View.VISIBLE, col.home_speech.getVisibility());
        Host.pass(1100);
        col.home_speech.performClick();
        // Host.next hands back the started RecogActivity, whose screen must report that
        // recognition is unavailable.
        RecogActivity recog = (RecogActivity) Host.next(main);
        assertNotNull(recog);
        assertTrue(Host.screen(recog).contains("语音识别不可用"));
        recog.findViewById(R.id.recog_close).performClick();
        assertTrue(recog.isFinishing());

        // Channel editing: remove "本地" from my channels, add it back at the end; saved and applied on close.
        col.button_more_columns.performClick();
        Host.settle();
        DialogFragment dialog = (DialogFragment) col.getChildFragmentManager().findFragmentByTag("CHANNEL");
        RecyclerView mine = dialog.getDialog().findViewById(R.id.channel_my);
        // Position 2 of my channels is 本地, the channel that is moved out and then back.
        TextView local = mine.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.channel_name);
        assertEquals("本地", local.getText().toString());
        // The fixed leading channels stay.
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_name).performClick();
        // The tap on position 0 just before must change nothing, because the leading channels are
        // fixed; the tap on 本地 moves it from channel_my to channel_other.
        local.performClick();
        Host.settle();
        dialog.getDialog().findViewById(R.id.channel_close).performClick();
        Host.settle();
        names = tabs(col);
        // Only 本地 has left, so the pager now has count - 1 pages and 首页 is still first.
        assertEquals(count - 1, names.size());
        assertEquals("首页", names.get(0));
        assertFalse(names.contains("本地"));
        // The removed channel is kept as the first of the other channels, which is why re-adding
        // it uses position 0 of channel_other.
        List<ChannelItem> others = ChannelManage.getManage(DBHelper.getInstance()).getOtherChannel();
        assertEquals("本地", others.get(0).getName());

        col.button_more_columns.performClick();
        Host.settle();
        DialogFragment again = (DialogFragment) col.getChildFragmentManager().findFragmentByTag("CHANNEL");
        RecyclerView other = again.getDialog().findViewById(R.id.channel_other);
        other.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_name).performClick();
        Host.settle();
        // Dismissing the dialog directly, instead of pressing channel_close, must also apply the
        // change.
        again.dismiss();
        Host.settle();
        names = tabs(col);
        assertEquals(count, names.size());
        // A re-added channel goes to the end, so with count pages it is at index count - 1 and
        // gets a HomeFragment page.
        assertEquals("本地", names.get(count - 1));
        assertTrue(col.fragments.get(count - 1) instanceof HomeFragment);
    }
}
