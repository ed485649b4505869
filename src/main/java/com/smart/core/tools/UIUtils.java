/*
 * Gives code without a Context of its own the application context, and converts dp to pixels using
 * the screen density.
 */
package com.smart.core.tools;

import android.content.Context;

import com.smart.chuzhou.app.MyApplication;

/**
 * UI helpers that need no context of their own: they use the application's.
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static int dip2Px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 1 dp at density 1.5 gives 2.0,
        // so 2, and 1 dp at density 2.75 gives 3.25, so 3.
        return (int) (dip * density + 0.5f);
    }
}
