/*
 * Exercises the fans list and a fan's profile, both hosted by TypeinforActivity. That activity
 * picks its fragment from the send_fragmenttype extra and its target id from send_int. The first
 * test logs in, finds a fan row by its text, follows the click into a second activity and checks
 * the follow through the backend's store. The other two use Host.whileDown to make one endpoint
 * fail, then check that the screen stops loading or ignores taps instead of crashing.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FansInfoFragmentTest {

    /** A publisher's fans list opens a fan's profile; following the fan is stored and their circle posts show. */
    @Test
    public void opensFanProfileFollowsAndShowsPosts() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "FansFragment").putExtra("send_int", 501)
                .putExtra("send_title", "全部粉丝").putExtra("send_int_string", 0);
        TypeinforActivity fans = Host.launch(TypeinforActivity.class, intent);
        Host.waitFor(() -> Host.screen(fans).contains("贫困户老张"), 4000);
        assertTrue(Host.screen(fans), Host.screen(fans).contains("帮扶干部老李"));

        // Rows are searched by text because the test does not fix the fan's position; the loop
        // relies on the fan being among the bound view holders.
        RecyclerView list = fans.findViewById(R.id.recycle);
        int row = 0;
        while (!Host.texts(list.findViewHolderForAdapterPosition(row).itemView).contains("贫困户老张")) {
            row++;
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Host.next returns the activity that the click started, so the profile's own intent can
        // be inspected.
        Activity profile = Host.next(fans);
        assertEquals("FansInfoFragment", profile.getIntent().getStringExtra("send_fragmenttype"));
        // The profile is addressed by the fan's user id, not by the row index.
        assertEquals(1003, profile.getIntent().getIntExtra("send_int", 0));
        // Waiting for a post title gives the profile's requests time to finish before the whole
        // screen is read.
        Host.waitFor(() -> Host.screen(profile).contains("雨后的城东公园"), 5000);
        String screen = Host.screen(profile);
        // The trailing spaces in the expected strings keep 粉丝 1 from also matching a count such as
        // 粉丝 10.
        assertTrue(screen, screen.contains("粉丝 1 ") && screen.contains("关注 0 "));
        assertTrue(screen, screen.contains("新开的社区图书馆环境不错"));

        // The follow is checked twice. The button text must become 已关注, and the store must hold an
        // efollows record that links uid 1001 to target 1003.
        profile.findViewById(R.id.publish_care).performClick();
        Host.waitFor(() -> Host.screen(profile).contains("已关注"), 3000);
        assertNotNull(backend.store.first("efollows",
                m -> "1001".equals(Store.str(m, "uid")) && "1003".equals(Store.str(m, "target"))));
    }

    /** When the fans request fails, the list stops its spinner. */
    @Test
    public void failedRequestStopsTheSpinner() {
        Host.begin();
        // Requests to action/getfanslist fail only inside this block, so the whole launch and
        // check must run within it.
        Host.whileDown("action/getfanslist", () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                    .putExtra("send_fragmenttype", "FansFragment").putExtra("send_int", 501)
                    .putExtra("send_title", "全部粉丝").putExtra("send_int_string", 0);
            TypeinforActivity screen = Host.launch(TypeinforActivity.class, intent);
            FansFragment page = (FansFragment) screen.getSupportFragmentManager().findFragmentById(R.id.seach_fl);
            // mProgress has to end up GONE even though no data arrived, which is the failure path
            // under test.
            Host.waitFor(() -> page.mProgress.getVisibility() == View.GONE, 4000);
            assertEquals(View.GONE, page.mProgress.getVisibility());
        });
    }

    /** A profile whose user info did not load ignores the message and follow buttons instead of crashing. */
    @Test
    public void buttonsWaitForTheProfile() {
        Host.begin();
        Host.login("reader", "reader123");
        // With getuserinfo failing, the profile never gets its user data, so both buttons are
        // pressed on an empty profile.
        Host.whileDown("action/getuserinfo", () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                    .putExtra("send_fragmenttype", "FansInfoFragment").putExtra("send_int", 1003)
                    .putExtra("send_title", "贫困户老张").putExtra("send_int_string", 0);
            TypeinforActivity profile = Host.launch(TypeinforActivity.class, intent);
            profile.findViewById(R.id.publish_msg).performClick();
            profile.findViewById(R.id.publish_care).performClick();
            Host.settle();
            // A child fragment tagged Reply would mean the message button opened a reply box; null
            // shows the button did nothing.
            assertNull(profile.getSupportFragmentManager().findFragmentById(R.id.seach_fl)
                    .getChildFragmentManager().findFragmentByTag("Reply"));
        });
    }
}
