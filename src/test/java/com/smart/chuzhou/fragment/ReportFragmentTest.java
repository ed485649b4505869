/*
 * Covers the pages TypeinforActivity hosts by name in send_fragmenttype: the feedback form and the
 * privacy, contact and app-info pages. open fills the title, id and page type extras and launches
 * at once, without waiting for data. The feedback test reads the backend's reports records to
 * prove a sent text was stored for user 1001; the about test reads the version from MyApplication,
 * the clipboard and the latest toast.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.tools.PreferencesHelper;

import com.smart.core.tools.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /** Feedback: empty text is refused, sent text is stored for the user and the field cleared. */
    @Test
    public void sendsFeedback() {
        Backend backend = Host.begin();
        // Clears the user and the saved user before logging in, so the feedback is tied to the
        // reader account.
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        Host.login("reader", "reader123");
        TypeinforActivity screen = open("意见反馈", 1, "ReportFragment");
        // Sending with an empty field must be refused with a toast.
        screen.findViewById(R.id.uoload_report).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Host.settle();
        EditText input = screen.findViewById(R.id.input_report);
        // Leading and trailing spaces are added so the stored record below proves the text is
        // trimmed before sending.
        input.setText("  希望增加夜间模式  ");
        screen.findViewById(R.id.uoload_report).performClick();
        Host.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()), 4000);
        // A successful send empties the field.
        assertEquals("", input.getText().toString());
        assertNotNull(backend.store.first("reports",
                r -> "1001".equals(Store.str(r, "uid")) && "希望增加夜间模式".equals(Store.str(r, "content"))));
    }

    /** The privacy, contact and app-info pages show the version and their texts; a contact line is copied. */
    @Test
    public void aboutPages() {
        Host.begin();
        String version = MyApplication.getInstance().getVersionName();
        // The privacy page is opened with id 1; the contact and app-info pages use -1.
        TypeinforActivity privacy = open("隐私保护指引", 1, "AboutFragment");
        String screen = Host.screen(privacy);
        assertTrue(screen, screen.contains("版本信息: V" + version) && screen.contains("《用户服务协议》、《隐私政策》"));

        TypeinforActivity contact = open("联系我们", -1, "InfoFragment");
        // Tapping about_version on the contact page copies the number to the clipboard, and the
        // toast repeats it followed by 复制成功.
        contact.findViewById(R.id.about_version).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("05550000000", clipboard.getText().toString());
        assertEquals("05550000000复制成功", ShadowToast.getTextOfLatestToast());

        TypeinforActivity info = open("二维码", -1, "AppInfoFragment");
        screen = Host.screen(info);
        // The app name is read from resources, so the check follows whatever the string resource
        // holds.
        assertTrue(screen, screen.contains("当前版本:V" + version)
                && screen.contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));
    }

    /**
     * Builds the intent from the three extras and launches directly; callers that need loaded data
     * must wait themselves.
     */
    private static TypeinforActivity open(String title, int id, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_title", title).putExtra("send_int", id).putExtra("send_fragmenttype", type);
        return Host.launch(TypeinforActivity.class, intent);
    }
}
