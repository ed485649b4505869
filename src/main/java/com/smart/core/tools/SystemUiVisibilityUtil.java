/*
 * Toggles FLAG_FULLSCREEN on the given window: setting it hides the status bar and clearing it
 * brings the bar back.
 */
package com.smart.core.tools;

import android.view.Window;
import android.view.WindowManager;

/**
 * Shows or hides the status bar of a window.
 */
public class SystemUiVisibilityUtil {

    public static void hideStatusBar(Window window, boolean hide) {
        if (hide) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
