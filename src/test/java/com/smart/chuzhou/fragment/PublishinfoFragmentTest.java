/*
 * Checks the publisher page that TypeinforActivity hosts as "PublishinfoFragment": its header,
 * column tabs and news, and the follow button. open builds the launch intent and waits for a known
 * headline so the page data is loaded before any assertion. follows reads the backend's follows
 * records, so each follow or unfollow is checked both on screen and in storage. A logged-out tap
 * must show a toast, start the login screen and leave storage untouched.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PublishinfoFragmentTest {

    /**
     * The publisher id goes into send_int and selects whose page loads; the test uses 501
     * throughout.
     */
    private static TypeinforActivity open(int publisher) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "PublishinfoFragment").putExtra("send_int", publisher)
                .putExtra("send_title", "城区发布");
        TypeinforActivity page = Host.launch(TypeinforActivity.class, intent);
        Host.waitFor(() -> Host.screen(page).contains("城区新增三处便民停车场"), 4000);
        return page;
    }

    /**
     * True when some follows record has this uid and this publisher as its target, with both
     * fields read as strings by Store.str.
     */
    private static boolean follows(Backend backend, String uid, String publisher) {
        return backend.store.first("follows", f -> uid.equals(Store.str(f, "uid")) && publisher.equals(Store.str(f, "target"))) != null;
    }

    /** The publisher page shows its header, column tabs and news; following it is saved and shown, and undone. */
    @Test
    public void showsPublisherAndFollowsIt() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        TypeinforActivity page = open(501);
        String screen = Host.screen(page);
        assertTrue(screen, screen.contains("认证：城区人民政府新闻办公室") && screen.contains("简介：及时发布城区政务动态和通知公告"));
        assertTrue(screen, screen.contains("全部") && screen.contains("政务动态") && screen.contains("通知公告"));
        // Checked before any tap, so a follow left over in the store would fail here.
        assertTrue(screen, !screen.contains("已关注"));

        page.findViewById(R.id.publish_care).performClick();
        Host.waitFor(() -> Host.screen(page).contains("已关注"), 3000);
        // The follow must also be stored for reader "1001" and target "501", not only shown.
        assertTrue(follows(backend, "1001", "501"));

        // Opened again, the page shows the stored follow state.
        TypeinforActivity again = open(501);
        assertTrue(Host.screen(again), Host.screen(again).contains("已关注"));
        again.findViewById(R.id.publish_care).performClick();
        Host.waitFor(() -> !Host.screen(again).contains("已关注"), 3000);
        // After the second tap the record must be gone again.
        assertTrue(!follows(backend, "1001", "501"));
    }

    /** Without a login the follow button asks to log in and stores nothing. */
    @Test
    public void followNeedsLogin() {
        Backend backend = Host.begin();
        // Clears the user so the button takes its logged-out branch.
        MyApplication.getInstance().setCurrentUser(null);
        TypeinforActivity page = open(501);
        // Counting before the tap lets the test prove the tap added no record.
        int before = backend.store.all("follows").size();
        page.findViewById(R.id.publish_care).performClick();
        // Lets the toast and the activity start run before they are read.
        Host.settle();
        assertEquals("登录后才能关注", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before, backend.store.all("follows").size());
        // The refused follow must not log anyone in as a side effect.
        assertNull(MyApplication.getInstance().getCurrentUser());
    }
}
