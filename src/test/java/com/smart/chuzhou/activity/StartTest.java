/*
 * Tests start-up: the API token held by MyApplication, the consent dialog and routing of
 * SplashActivity, the server's show mode and start images, and the paging of the Welcome guide.
 * Host.pass moves the clock forward so the splash delays run. Host.next gives the activity a
 * screen has started, or null when none has started yet.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.tools.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import backend.Backend;

/** Start-up: the application, the splash screen and the welcome guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSavesTheDecryptedApiToken() {
        Backend backend = Host.begin();
        assertEquals(backend.store.config("apitoken").getAsString(), MyApplication.getInstance().getApitoken());
    }

    @Test
    public void firstOpenAsksForConsentOnceThenShowsTheGuide() {
        Host.begin();
        SplashActivity splash = Host.launch(SplashActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.secret_agree).performClick();
        // The guide is only expected after 2000 ms of clock time have passed; the first-open flag
        // must be cleared by then.
        Host.pass(2000);
        assertFalse(PreferencesHelper.getInstance().getIsFirstOpen());
        assertTrue(Host.next(splash) instanceof Welcome);
    }

    @Test
    public void refusingConsentQuits() {
        Host.begin();
        Host.launch(SplashActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.secret_refuse).performClick();
        // Refusing consent is expected to kill the app's own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void showModeAndStartImagesComeFromTheServer() {
        Backend backend = Host.begin();
        // Marking the app as opened before, at the current version code, steers the splash away
        // from the consent dialog seen on a first open.
        PreferencesHelper.getInstance().setIsFirstOpen(false);
        PreferencesHelper.getInstance().saveVersionCode(MyApplication.getInstance().getVersionCode());
        JsonObject image = new JsonObject();
        image.addProperty("img", "");
        // Show mode 2 and one start image change the shared backend settings, so the finally block
        // restores both.
        backend.store.settings().addProperty("showmode", 2);
        backend.store.all("startimgs").add(image);
        try {
            SplashActivity splash = Host.launch(SplashActivity.class, new Intent());
            Host.pass(2000);
            assertEquals(2, PreferencesHelper.getInstance().getShowMode());
            // After 2000 ms the mode is saved but no activity has started yet, because the start
            // image is on screen.
            assertNull("the start image is shown first", Host.next(splash));
            // A further 6000 ms lets the start image finish, and MainActivity follows.
            Host.pass(6000);
            assertTrue(Host.next(splash) instanceof MainActivity);
        } finally {
            backend.store.settings().addProperty("showmode", 0);
            backend.store.all("startimgs").remove(image);
        }
    }

    @Test
    public void guideOpensTheMainScreenFromItsLastPage() {
        Host.begin();
        Welcome welcome = Host.launch(Welcome.class, new Intent());
        View pages = welcome.findViewById(R.id.welcome_images);
        // A zero-distance swipe is a tap; on the first page it opens nothing.
        swipe(pages, 0);
        assertNull(Host.next(welcome));
        // Two 200-pixel left swipes move to the last page, where a tap starts MainActivity.
        swipe(pages, -200);
        swipe(pages, -200);
        swipe(pages, 0);
        Activity next = Host.next(welcome);
        assertTrue(next instanceof MainActivity);
    }

    /**
     * Sends only a down event and an up event 100 ms apart, with no move events. For dx -200 the
     * finger goes down at x 300 and lifts at x 100.
     */
    private static void swipe(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
    }
}
