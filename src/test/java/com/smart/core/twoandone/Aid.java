/*
 * Static helpers the aid tests call in place of user gestures: signing in, opening the module
 * entrance, tapping, scrolling, finding a row, writing small PNG files, and answering the gallery
 * and crop requests. They share Robolectric's main looper and the static debounce flag of
 * DebouncingOnClickListener, which both login and tap reset before acting. Files are written to
 * the application cache directory by name, so a later call with the same name overwrites the
 * earlier file.
 */
package com.smart.core.twoandone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.tools.ModulerUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.internal.DebouncingOnClickListener;

/** Steps the poverty-aid tests share: the module's entrance, and a picture taken from the gallery. */
final class Aid {

    /**
     * Only static members; no instances are made.
     */
    private Aid() {
    }

    /** Signs out whoever is signed in and signs in as the given user on the login screen. */
    static void login(String name, String password) {
        MyApplication.getInstance().setCurrentUser(null);
        // The debounce flag is reset for the same reason as in tap, so the login screen's first
        // tap is not ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Host.login(name, password);
    }

    /** Module type 18 as the services tab opens it, for the logged-in user. */
    static TypeinforActivity entrance() {
        ColInfoList.ColInfo module = new ColInfoList.ColInfo();
        // With type 18 and content "0", GoModuler opens a TypeinforActivity, as the cast below
        // depends on. The page is ready once it shows the name with a leading asterisk.
        module.setType(18);
        module.setContent("0");
        module.setName("两帮一");
        // A plain, fully set-up Activity is the caller, so Host.next can read the activity it
        // started.
        Activity services = Robolectric.buildActivity(Activity.class).setup().get();
        ModulerUtil.GoModuler(module, services);
        TypeinforActivity page = (TypeinforActivity) Host.next(services);
        Host.waitFor(() -> Host.screen(page).contains("*两帮一"), 3000);
        return page;
    }

    /**
     * One tap: @OnClick views share a debounce flag that ignores taps until the main looper runs
     * after the last one (a flag an earlier test's screen may have left set), so it is cleared first
     * and the looper runs after the tap.
     */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a list down to its end, as a finger would, so it loads what it loads there. */
    static void scrollThrough(RecyclerView list) {
        // Twelve steps of 300 px each, 3600 px in all, with a settle after each step so rows
        // loaded on reaching the end are bound before the next step. A list longer than that is
        // not traversed to its end.
        for (int i = 0; i < 12; i++) {
            list.scrollBy(0, 300);
            Host.settle();
        }
    }

    /** Taps the row of a list that shows the given text, scrolling to it first. */
    static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and settled before its holder is looked up. A
            // null holder means the row was not laid out, and it is skipped. The text must equal
            // one whole text of the row, and the first matching row is tapped.
            list.scrollToPosition(i);
            Host.settle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && Host.texts(row.itemView).contains(text)) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A small real PNG file. */
    static File png(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The image is 8×8 and filled with one colour. The quality argument of 100 has no effect
        // on PNG output.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the head picture, chooses the gallery in the dialog, and answers the gallery and then the
     * cropper the screen asks for, as those apps would (the cropper writes its square to the output).
     */
    static void headPicture(Activity screen, int headId) throws IOException {
        // The file provider keeps its roots in a static cache from the first screen that used it;
        // each test starts with none, as a fresh app would (the app's files directory differs per test).
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        tap(screen.findViewById(headId));
        // choose_two is the gallery option in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_two).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("gallery.png", 0xff4caf50))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop request names its output URI. The test writes another PNG's bytes to that path,
        // so the file exists when the screen reads the crop result.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File square = png("square.png", 0xff2196f3);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(java.nio.file.Files.readAllBytes(square.toPath()));
        }
        // The crop result carries no data, so the screen must take the picture from the output
        // file.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Host.settle();
    }
}
