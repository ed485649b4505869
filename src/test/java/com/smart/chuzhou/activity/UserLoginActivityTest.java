/*
 * Covers the login screen's three routes: password login, registration followed by login, and
 * third-party sign-in. setUp gives each test a fresh backend and clears the application's current
 * user, the saved user and the remember-password flag. The tests read these shared holders
 * afterwards, so a user left over from an earlier test would pass the checks on its own. Requests
 * are asynchronous, so each test waits for a toast or for the screen to finish before asserting.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.wxapi.WXEntryActivity;
import com.smart.core.tools.PreferencesHelper;
import com.sina.weibo.sdk.web.WebActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Backend for the current test, used to look up the stored record that matches a sid or name.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.begin();
        // Cleared so that getCurrentUser() is null unless this test logs in.
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        PreferencesHelper.getInstance().saveRememberPassword(false);
    }

    /** Empty fields and a wrong password are refused; a right one makes the user current, saved, with its aid roles. */
    @Test
    public void passwordLogin() {
        UserLoginActivity login = Host.launch(UserLoginActivity.class, null);
        // Clicking login with both fields empty is refused synchronously with the user-name
        // prompt.
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        type(login, "helper", "wrong123");
        login.findViewById(R.id.login).performClick();
        // A wrong password goes to the backend, so the test polls for the refusal and then checks
        // that no user became current.
        Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertNull(MyApplication.getInstance().getCurrentUser());

        // Turns on the remember option, which setUp turned off, before the successful login that
        // is then checked in the saved preferences.
        login.findViewById(R.id.remember_password).performClick();
        type(login, "helper", "helper123");
        login.findViewById(R.id.login).performClick();
        // A successful login finishes the login screen, which is the signal awaited here.
        Host.waitFor(() -> login.isFinishing(), 4000);
        assertEquals("帮扶干部老李", MyApplication.getInstance().getCurrentUser().getNick());
        String sid = MyApplication.getInstance().getCurrentUser().getSid();
        // The sid that the app received maps back in the backend to uid "1002", the helper
        // account.
        assertEquals("1002", Store.str(backend.store.userBySid(sid), "uid"));
        // The next start reads the saved user; the login answer's aid roles are the registration info.
        assertEquals("helper", PreferencesHelper.getInstance().getUser()[0]);
        // The saved user array holds the login name at index 0 and the sid at index 4.
        assertEquals(sid, PreferencesHelper.getInstance().getUser()[4]);
        // The registration info's fpr and bfpr must equal the stored user's values, which shows
        // they come from the login answer.
        assertEquals(Store.num(backend.store.userBySid(sid), "fpr"), MyApplication.getInstance().getmRegistInfo().getFpr());
        assertEquals(Store.num(backend.store.userBySid(sid), "bfpr"), MyApplication.getInstance().getmRegistInfo().getBfpr());
    }

    /** "Register" opens the registration screen; the new user is stored and can then log in. */
    @Test
    public void registerThenLogin() {
        UserLoginActivity login = Host.launch(UserLoginActivity.class, null);
        login.findViewById(R.id.registe).performClick();
        // Host.next returns the activity that the login screen started.
        Activity register = Host.next(login);
        assertTrue(register instanceof NormalRegisterActivity);
        ((EditText) register.findViewById(R.id.registe_username)).setText("newcomer");
        ((EditText) register.findViewById(R.id.registe_password)).setText("secret123");
        ((EditText) register.findViewById(R.id.registe_password_again)).setText("secret124");
        register.findViewById(R.id.registe_now).performClick();
        // Mismatched passwords are refused before any request is sent, with the mismatch toast.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.registe_password_again)).setText("secret123");
        register.findViewById(R.id.registe_now).performClick();
        // After a successful registration the register screen finishes and tells the user to log
        // in.
        Host.waitFor(register::isFinishing, 4000);
        assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.store.first("users", u -> "newcomer".equals(Store.str(u, "name"))));

        // Submitting the same fields again from the finished screen reaches the backend, which
        // refuses the now-existing name.
        register.findViewById(R.id.registe_now).performClick();
        Host.waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()), 4000);

        // A fresh login screen is launched, because the earlier one is still the one that started
        // registration.
        UserLoginActivity again = Host.launch(UserLoginActivity.class, null);
        type(again, "newcomer", "secret123");
        again.findViewById(R.id.login).performClick();
        Host.waitFor(again::isFinishing, 4000);
        assertEquals("newcomer", MyApplication.getInstance().getCurrentUser().getName());
    }

    /**
     * Third-party sign-in: QQ, WeChat and Weibo are not installed here, so nothing logs in; WeChat's answer goes
     * through WXEntryActivity (its token server is out of reach: the code's error branch), and the WeChat
     * user it hands over is signed in (registered on first sign-in) by the login screen.
     */
    @Test
    public void thirdPartySignIn() {
        UserLoginActivity login = Host.launch(UserLoginActivity.class, null);
        // With QQ and WeChat not installed, these clicks start no sign-in, so no user becomes
        // current.
        login.findViewById(R.id.menu_qq).performClick();
        login.findViewById(R.id.menu_weixin).performClick();
        Host.settle();
        assertNull(MyApplication.getInstance().getCurrentUser());
        // Weibo, not installed either, asks for its web sign-in page; the login screen stays.
        login.findViewById(R.id.menu_xinlang).performClick();
        Host.settle();
        // Weibo falls back to starting its web sign-in activity, and the login screen stays open.
        assertEquals(WebActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());

        // WXEntryActivity is launched with an empty intent; the test then hands it a successful
        // auth answer directly.
        WXEntryActivity entry = Host.launch(WXEntryActivity.class, new Intent());
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "auth-code";
        entry.onResp(answer);
        // Exchanging the code for a token fails because the token server is unreachable; the entry
        // screen finishes with the token-failure toast. The longer wait allows for that failed
        // request.
        Host.waitFor(entry::isFinishing, 8000);
        assertEquals("获取token失败", ShadowToast.getTextOfLatestToast());

        // Mimics the broadcast that hands over a WeChat user. "truename" becomes the nick,
        // "send_string" the openid and "send_strings" the token. setPackage keeps delivery inside
        // this app.
        Intent user = new Intent("com.smatrt.chuzhou.bc.wiexin_login").setPackage(login.getPackageName())
                .putExtra("truename", "微信用户").putExtra("send_string", "wx-openid-1")
                .putExtra("icon", "").putExtra("send_strings", "wx-token");
        login.sendBroadcast(user);
        Host.waitFor(login::isFinishing, 4000);
        assertEquals("微信用户", MyApplication.getInstance().getCurrentUser().getNick());
        // The first sign-in registers a backend user keyed by that openid.
        assertNotNull(backend.store.first("users", u -> "wx-openid-1".equals(Store.str(u, "wxopenid"))));
    }

    /**
     * Fills the user-name and password fields of the given login screen.
     */
    private static void type(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
    }
}
