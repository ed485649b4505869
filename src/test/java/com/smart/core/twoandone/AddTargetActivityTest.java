/*
 * Drives the add-target form opened from a helper's profile through to the backend. It sets a head
 * picture, attaches one picture and one video through the picker, checks that a second video is
 * refused and that an empty description blocks the submit, then submits. Afterwards it checks the
 * stored record and the profile listing. The finally block removes the target by name, so later
 * tests on the same backend do not see it.
 */
package com.smart.core.twoandone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

/** A helper adds a target: head picture, fields, pictures and at most one video, all uploaded and stored. */
@RunWith(RobolectricTestRunner.class)
public class AddTargetActivityTest {

    /** Taps the grid's add cell, picks the source in the dialog and answers the picker with the files. */
    private static void attach(AddTargetActivity screen, int source, String... paths) {
        RecyclerView grid = screen.findViewById(R.id.recycle_addtarget);
        // The last adapter position is always the add cell and attachments go before it. That is
        // why the grid holds 3 items after one picture and one video.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.tv_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The chosen source starts a picker for result. The test takes that intent and answers it
        // with BaseMedia entries under Boxing.EXTRA_RESULT, as the picker would.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<BaseMedia> medias = new ArrayList<>();
        for (String path : paths) {
            medias.add(new BaseMedia(path));
        }
        // The result is answered with the same request intent, so Robolectric delivers it with the
        // request code the screen used.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        Host.settle();
    }

    @Test
    public void addsATargetWithAPictureAndOneVideo() throws IOException {
        Backend backend = Host.begin();
        Aid.login("helper", "helper123");
        HelperDetailActivity profile = Host.launch(HelperDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelperDetailActivity.class));
        Aid.tap(profile.findViewById(R.id.add_target));
        // Host.next gives the activity that the profile started.
        AddTargetActivity form = (AddTargetActivity) Host.next(profile);
        try {
            Aid.headPicture(form, R.id.helper_head_image);
            attach(form, R.id.shoot_picture, Aid.png("house.png", 0xff795548).getPath());
            File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visit.mp4");
            // The video is 2048 zero bytes. The shadow retriever is told a duration and a bitrate
            // for that exact path, so metadata queries on it return these registered values.
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[2048]);
            }
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "200000");
            attach(form, R.id.shoot_video, video.getPath());
            RecyclerView grid = form.findViewById(R.id.recycle_addtarget);
            assertEquals(3, grid.getAdapter().getItemCount());
            // Position 2 is the add cell again. With one video already attached, choosing video
            // again is refused with a toast.
            grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_img).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.shoot_video).performClick();
            assertEquals("最多选择一个视频", ShadowToast.getTextOfLatestToast());

            ((EditText) form.findViewById(R.id.helper_name)).setText("孙二妹");
            ((EditText) form.findViewById(R.id.helper_phone)).setText("13700000031");
            ((EditText) form.findViewById(R.id.helper_idcode)).setText("340000198012120505");
            ((EditText) form.findViewById(R.id.helper_addr)).setText("幸福村9组");
            // Every field except the description is filled, so the submit stops at the description
            // check.
            Aid.tap(form.findViewById(R.id.helper_uoload));
            assertEquals("请输入情况描述", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.helper_des)).setText("家中有两名学生，学费困难。");
            Aid.tap(form.findViewById(R.id.helper_uoload));
            // The form finishing is the signal that the upload and the save completed.
            Host.waitFor(form::isFinishing, 5000);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

            JsonObject added = backend.store.first("supporttargets", t -> "孙二妹".equals(Store.str(t, "name")));
            // The new target belongs to supportid 1 and starts with status 0, which the profile
            // later lists as not yet bound.
            assertEquals(1, Store.num(added, "supportid"));
            assertEquals(0, Store.num(added, "status"));
            assertTrue(Store.str(added, "photo").startsWith("http://upload.newsapp.example:8205/files/"));
            JsonArray files = added.getAsJsonArray("files");
            // The files keep the order they were attached in: the picture first, then the video.
            assertEquals(2, files.size());
            assertTrue(files.get(0).getAsString().endsWith("house.png"));
            assertTrue(files.get(1).getAsString().endsWith("visit.mp4"));

            // Back on the profile, the new target is listed as not yet bound.
            HelperDetailActivity back = Host.launch(HelperDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HelperDetailActivity.class));
            Host.waitFor(() -> Host.screen(back).contains("孙二妹"), 3000);
            assertTrue(Host.screen(back), Host.screen(back).contains("孙二妹 | 证件:340000198012120505 | 未关联"));
        } finally {
            // This cleanup runs even when an assertion fails. It looks the target up again because
            // the earlier variable is out of scope and the insert may never have happened.
            JsonObject added = backend.store.first("supporttargets", t -> "孙二妹".equals(Store.str(t, "name")));
            if (added != null) {
                backend.store.remove("supporttargets", added);
            }
        }
    }
}
