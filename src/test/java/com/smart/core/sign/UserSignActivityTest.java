/*
 * Checks daily sign-in against the local backend. A user with uid 905 is made present in the store
 * and logged in, then signs in twice: the first tap must add 2 credits and the second must be
 * refused. The credit total is checked on the sign screen, in the store and on the credits screen.
 * Screen text is polled with Host.waitFor because each screen fills in after it is launched.
 */
package com.smart.core.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.creditshop.CreditActivity;

import com.smart.core.tools.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UserSignActivityTest {

    /** Signing in adds the day's credits once; the credits screen shows the new total. */
    @Test
    public void signsInOnceADay() {
        Backend backend = Host.begin();
        // The current user, the saved user and the remember-password flag are cleared, so no
        // session left by an earlier test carries into this login.
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        PreferencesHelper.getInstance().saveRememberPassword(false);
        JsonObject user = backend.store.first("users", u -> "905".equals(Store.str(u, "uid")));
        // The user is inserted only when no uid 905 exists, so repeated runs against the same
        // store never add it twice. The inserted record starts with integral 7, the value the
        // screen must show first.
        if (user == null) {
            user = new JsonParser().parse("{\"uid\":\"905\",\"name\":\"signer\",\"password\":\"sign12345\",\"nick\":\"签到者\","
                    + "\"userface\":\"\",\"mobile\":\"\",\"sex\":\"男\",\"mail\":\"\",\"ismobilerz\":1,\"integral\":7,\"agent\":\"\","
                    + "\"bfpr\":0,\"fpr\":0}").getAsJsonObject();
            backend.store.all("users").add(user);
        }
        Host.login("signer", "sign12345");
        UserSignActivity sign = Host.launch(UserSignActivity.class, null);
        Host.waitFor(() -> Host.screen(sign).contains("可用积分7"), 4000);
        sign.findViewById(R.id.sign_now).performClick();
        // 7 + 2 = 9 after the first sign-in.
        Host.waitFor(() -> Host.screen(sign).contains("可用积分9"), 4000);
        assertEquals("签到成功，积分+2", ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.sign_now).performClick();
        Host.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 4000);
        // The value is read straight from the JsonObject the store holds, and it is still 9 after
        // the refused second tap.
        assertEquals(9, Store.num(user, "integral"));

        CreditActivity credits = Host.launch(CreditActivity.class, null);
        // The wait accepts any "9" on the screen. The exact labelled total is then asserted, with
        // the whole screen text as the message.
        Host.waitFor(() -> Host.screen(credits).contains("9"), 4000);
        assertTrue(Host.screen(credits), Host.screen(credits).contains("可用积分 | 9"));
    }
}
