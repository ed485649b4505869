/*
 * Drives the main screen under Robolectric against the Backend returned by Host.begin. Each test
 * launches MainActivity through open() and then checks one of these: tab switching, the two-press
 * exit, the stored service URLs, the update prompt, or restoring a saved login. shown() picks
 * whichever fragment is on screen. The version test edits the store config before launching and
 * puts it back afterwards.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.BianMingFragment;
import com.smart.chuzhou.fragment.MyFragment;
import com.smart.core.tools.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The main screen: its tabs, leaving it, the service URLs, the update check and auto-login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resets through Host.begin and clears the first-open flag before launching, so each launch
     * starts from the same preference state.
     */
    static MainActivity open() {
        Host.begin();
        PreferencesHelper.getInstance().setIsFirstOpen(false);
        return Host.launch(MainActivity.class, new Intent());
    }

    /**
     * Returns the first fragment that is added, not hidden and has a view, or null; a null result
     * makes the instanceof assertions fail rather than throw.
     */
    static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void bottomTabsSwitchTheirPages() {
        MainActivity main = open();
        ViewGroup tabs = main.findViewById(R.id.main_bottom);
        // Children 2 and 3 of the bottom bar are clicked directly; settle lets the fragment
        // transaction run before the shown page is checked.
        tabs.getChildAt(2).performClick();
        Host.settle();
        assertTrue(shown(main) instanceof BianMingFragment);
        tabs.getChildAt(3).performClick();
        Host.settle();
        assertTrue(shown(main) instanceof MyFragment);
        // On the MyFragment tab the top bar mian_top must be gone.
        assertEquals(View.GONE, main.findViewById(R.id.mian_top).getVisibility());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = open();
        // The first back press only shows the press-again toast and leaves the process alive; the
        // second, sent straight after, must kill it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void serviceUrlsAreStoredAndTheUpdateCheckAnswers() {
        open();
        // The URLs are read from the backend's own config after launch and compared with what the
        // launch wrote into the preferences; the latest toast is the update check's answer when
        // the config version is not newer.
        Backend backend = Backend.start();
        JsonObject urls = backend.store.config("urls").getAsJsonObject();
        assertEquals(urls.get("rmtupload").getAsString(), PreferencesHelper.getInstance().getRmtupload());
        assertEquals(urls.get("upload").getAsString(), PreferencesHelper.getInstance().getUpload());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOffered() {
        Host.begin();
        JsonObject version = Backend.start().store.config("version").getAsJsonObject();
        // One above the installed version code, so the launch's update check finds a newer release
        // and shows a dialog.
        version.addProperty("versioncode", MyApplication.getInstance().getVersionCode() + 1);
        try {
            open();
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            // Restored in finally so the config goes back to the installed version even when an
            // assertion fails.
            version.addProperty("versioncode", MyApplication.getInstance().getVersionCode());
        }
    }

    @Test
    public void aSavedSessionLogsInAtStart() {
        Store store = Host.begin().store;
        JsonObject reader = store.first("users", user -> "reader".equals(Store.str(user, "name")));
        // store.login issues a session id; saving it with the credentials and uid 1001 lets the
        // launch restore the session, and lastlogintime shows the launch logged in against the
        // store.
        String sid = store.login(reader);
        PreferencesHelper.getInstance().saveUser("reader", "reader123", "1001", "", sid);
        open();
        assertEquals("读者小王", MyApplication.getInstance().getCurrentUser().getNick());
        assertEquals(sid, MyApplication.getInstance().getCurrentUser().getSid());
        assertTrue(reader.has("lastlogintime"));
    }
}
