/*
 * Launches the app from its manifest launcher intent under Robolectric and follows the chain of
 * activities it starts, at most ten, printing each screen's texts and finally rendering the last
 * screen to a PNG. Host supplies the backend, drives the looper and clock, and hands over from one
 * activity to the next. On each step the code agrees to a privacy dialog if one shows, lets two
 * seconds pass, swipes through any welcome guide and then follows the activity's next start
 * request.
 */
package com.smart.chuzhou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app as Android would, from the manifest's launcher activity,
 * against the backend stand-in, and prints each activity reached with the texts on its screen; the last
 * screen is saved as target/start-screen.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.begin();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher component is resolved by class name, so the walk starts from whatever
        // activity the manifest marks as the launcher.
        Activity activity = Host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // Ten steps bound the walk if activities keep starting each other; it also ends as soon as
        // an activity starts nothing.
        for (int step = 0; step < 10 && activity != null; step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog that holds the agree button is treated as the privacy dialog;
            // other dialogs are left alone.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.secret_agree) != null) {
                System.out.println("[start] privacy dialog: " + String.join(" | ", Host.texts(dialog.getWindow().getDecorView())));
                dialog.findViewById(R.id.secret_agree).performClick();
            }
            // Two seconds of app time and real time let splash delays and timers fire before the
            // screen is read.
            Host.pass(2000);
            View guide = activity.findViewById(R.id.welcome_images);
            if (guide != null) {
                // Two leftward swipes and then a tap move through the guide pages and press on the
                // last one.
                swipe(guide, -200);
                swipe(guide, -200);
                swipe(guide, 0);
            }
            System.out.println("[start] " + activity.getClass().getName() + ": " + Host.screen(activity));
            Activity next = Host.next(activity);
            if (next == null) {
                break;
            }
            activity = next;
        }
        // After the loop, activity is the last one reached, so this renders its whole window.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen saved: " + png.getAbsolutePath());
    }

    /** A finger moved across the view by dx pixels (0: a tap), as a user passes the welcome guide. */
    private static void swipe(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // The up event comes 100 ms after the down, at x 300 plus dx, so a dx of -200 ends at x
        // 100; y stays at 300, which keeps the move horizontal.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
        Host.settle();
    }
}
