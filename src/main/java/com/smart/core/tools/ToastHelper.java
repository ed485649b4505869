/*
 * Shows toasts on MyApplication.getInstance() rather than an activity, so a toast does not depend
 * on a screen that may be finishing. Each call makes a new Toast, so several calls in a row queue
 * up one after another. Calls must come from a thread with a Looper, normally the main thread.
 */
package com.smart.core.tools;

import android.view.Gravity;
import android.widget.Toast;

import com.smart.chuzhou.app.MyApplication;

/**
 * Toasts shown with the application context.
 */
public class ToastHelper {

    public static void showToastShort(String text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(int resId) {
        // resId must be a string resource id; the int argument selects this overload instead of
        // the String one.
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * The credits notice ("阅读 积分 +1"), shown in the middle of the screen.
     */
    public static void showCreditsToastShort(String text) {
        Toast toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly centred instead of in its default place near the
        // bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
