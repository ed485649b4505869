/*
 * Drives the "my" tab of MainActivity through Robolectric and checks what it shows and which
 * screen each tap starts, both logged out and logged in. Each test launches MainActivity, reaches
 * the tab with openMyTab, taps views by id and reads the started intents with next, which pops
 * them in order. Login state and the backend store are shared with the app, so setUp resets the
 * user before every test. Slow work such as loading credits, clearing the cache or fetching a uid
 * is polled with Host.waitFor instead of being asserted at once.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.MyCollectActivity;
import com.smart.chuzhou.activity.MyMessageActivity;
import com.smart.chuzhou.activity.PersionalActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.sign.UserSignActivity;
import com.smart.core.zxing.android.CaptureActivity;

import com.smart.core.tools.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Store handle returned by Host.begin; tests query it to build expected values from the seed
     * data rather than hard-coding them.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.begin();
        // Clears the in-memory user, the saved user and the remember-password flag, so a login
        // left by an earlier test cannot turn the logged-out test into a logged-in one.
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        PreferencesHelper.getInstance().saveRememberPassword(false);
    }

    /** Logged out, the "my" tab asks to log in and its entries (the profile hub's too) lead to the login screen. */
    @Test
    public void loggedOutAsksForLogin() {
        MainActivity main = Host.launch(MainActivity.class, null);
        MyFragment my = openMyTab(main);
        // Collects every text shown in the tab's view tree into one string, which also serves as
        // the failure message of the asserts.
        String screen = Host.texts(my.getView()).toString();
        assertTrue(screen, screen.contains("请登录") && screen.contains("登录查看积分"));
        assertTrue(screen, screen.contains("版本信息 (" + MyApplication.getInstance().getVersionName() + ")"));
        // Each click must start exactly one activity; next fails if the click started nothing.
        my.getView().findViewById(R.id.my_collect).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(main).getComponent().getClassName());
        my.getView().findViewById(R.id.message).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(main).getComponent().getClassName());
        // my_more starts a second screen, taken with Host.next, whose own entries must also route
        // to login while logged out.
        my.getView().findViewById(R.id.my_more).performClick();
        Activity hub = Host.next(main);
        hub.findViewById(R.id.my_volunteer).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    /** Logged in, the tab shows the user's nickname and credits, and each entry opens its screen. */
    @Test
    public void loggedInShowsUserAndOpensEntries() {
        Host.login("reader", "reader123");
        MainActivity main = Host.launch(MainActivity.class, null);
        MyFragment my = openMyTab(main);
        // Reader "1001" is the account that login("reader", ...) signs in, so its stored integral
        // gives the expected credit line, for example "可用积分" followed by that number.
        JsonObject reader = backend.store.first("users", u -> "1001".equals(u.get("uid").getAsString()));
        String credits = "可用积分" + reader.get("integral").getAsInt();
        // The credits appear only after the fragment loads the user, so the check polls for up to
        // 4 seconds.
        Host.waitFor(() -> Host.texts(my.getView()).contains(credits), 4000);
        assertTrue(Host.texts(my.getView()).toString(), Host.texts(my.getView()).contains("读者小王"));

        my.getView().findViewById(R.id.my_user_head_image).performClick();
        assertEquals(PersionalActivity.class.getName(), next(main).getComponent().getClassName());
        int[] ids = {R.id.my_collect, R.id.my_comment, R.id.my_zan, R.id.my_history};
        // The loop index doubles as the expected send_int, so my_collect, my_comment, my_zan and
        // my_history must pass 0, 1, 2 and 3; for example, my_zan is index 2.
        for (int mode = 0; mode < ids.length; mode++) {
            my.getView().findViewById(ids[mode]).performClick();
            Intent intent = next(main);
            assertEquals(MyCollectActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(mode, intent.getIntExtra("send_int", -1));
        }
        my.getView().findViewById(R.id.message).performClick();
        assertEquals(MyMessageActivity.class.getName(), next(main).getComponent().getClassName());
        my.getView().findViewById(R.id.my_sign).performClick();
        assertEquals(UserSignActivity.class.getName(), next(main).getComponent().getClassName());
        my.getView().findViewById(R.id.my_credit).performClick();
        assertEquals(CreditActivity.class.getName(), next(main).getComponent().getClassName());
        my.getView().findViewById(R.id.my_tips).performClick();
        Intent tips = next(main);
        assertEquals(TypeinforActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("ReportFragment", tips.getStringExtra("send_fragmenttype"));
    }

    /** Clearing the cache empties the cache folder; the update check finds the newest version. */
    @Test
    public void cleansCacheAndChecksForUpdate() throws Exception {
        MainActivity main = Host.launch(MainActivity.class, null);
        MyFragment my = openMyTab(main);
        // Writes a 4096-byte file into the cache folder so the first clean has something to
        // delete; mkdirs covers a folder that does not exist yet.
        File cached = new File(SmartContent.APP_CACHE_PATH, "cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        my.getView().findViewById(R.id.my_clean_cache).performClick();
        Host.waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertFalse(cached.exists());
        // After a successful clean the size label must fall to 0M.
        assertTrue(Host.texts(my.getView()).contains("缓存大小(0M)"));
        // A second clean on the now-empty folder must take the nothing-to-clean branch and show a
        // different toast.
        my.getView().findViewById(R.id.my_clean_cache).performClick();
        assertEquals("没有缓存可以清理", ShadowToast.getTextOfLatestToast());

        my.getView().findViewById(R.id.my_update).performClick();
        // The version check finishes asynchronously, so the test waits for its toast before
        // asserting it.
        Host.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner (a stand-in: no camera) returns no result; a scan result fetches the session's uid. */
    @Test
    public void scanThenFetchesUid() {
        Host.login("reader", "reader123");
        MainActivity main = Host.launch(MainActivity.class, null);
        MyFragment my = openMyTab(main);
        my.getView().findViewById(R.id.my_sao).performClick();
        // The scanner is started for a result, so its request is taken from the for-result queue;
        // the same request is reused below to deliver a result back to MainActivity.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertNotNull(scan.intent.getSerializableExtra("zxingConfig"));
        // Launches CaptureActivity with the fragment's own intent, so it reads the same
        // zxingConfig extra.
        CaptureActivity capture = Host.launch(CaptureActivity.class, scan.intent);
        // Backing out of the scanner must report RESULT_CANCELED.
        capture.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());

        // Blanks the uid so that the later assertion can pass only if handling the result fetched
        // the uid again.
        MyApplication.getInstance().getCurrentUser().setUid(null);
        // Delivers RESULT_OK with an empty intent to MainActivity's result handling, as a finished
        // scan would.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> MyApplication.getInstance().getCurrentUser().getUid() != null, 4000);
        assertEquals("1001", MyApplication.getInstance().getCurrentUser().getUid());
    }

    /**
     * Selects bottom tab index 3, lets pending work settle so the fragment transaction runs, then
     * returns the first MyFragment the manager holds, failing the test if there is none.
     */
    static MyFragment openMyTab(MainActivity main) {
        main.mMainBottomRG.setCurrentTab(3);
        Host.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        throw new AssertionError("the \"my\" tab is not shown");
    }

    /**
     * Pops the next activity started from the given activity and fails if no start was recorded,
     * so consecutive calls check consecutive taps.
     */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
