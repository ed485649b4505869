/*
 * Drives the tip-off form of UploadAllActivity. Pictures and videos come through the
 * BoxingActivity picker, which reads the MediaFiles provider registered under authority "media".
 * Video metadata comes from ShadowMediaMetadataRetriever. file() writes test files into the cache
 * directory, and pick() answers the activity's pick request by running the picker and passing its
 * result back. After sending, newestTip() reads the stored record from the backend to check its
 * title and attachments.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadAllActivityTest {

    /**
     * Writes size zero bytes, replacing any file of that name, and returns the absolute path.
     * Upload checks compare against this size.
     */
    static String file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getAbsolutePath();
    }

    /** The device's media store as the picker reads it: the files the test names, newest first. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static, so pick() sets the rows before the provider is created, and the value stays
         * until the next pick.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows follow the order of paths, and selection and sort order are ignored. Each row
            // carries only the path, so the query must ask for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the picker the activity asked for, picks the files there and hands its answer back. */
    static void pick(Activity activity, String... paths) {
        MediaFiles.paths = paths;
        // Registering under "media", the MediaStore authority, sends the picker's media queries
        // here.
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        BoxingActivity picker = Host.launch(BoxingActivity.class, request);
        RecyclerView grid = picker.findViewById(com.smart.photo.R.id.boxing_recycler);
        // The picked files are taken to be the last items of the grid. With 3 items and 2 paths,
        // children 1 and 2 are clicked.
        int first = grid.getAdapter().getItemCount() - paths.length;
        // Clicking stops once the picker finishes, which allows for a mode that closes on its
        // first pick.
        for (int i = 0; i < paths.length && !picker.isFinishing(); i++) {
            grid.getChildAt(first + i).performClick();
        }
        if (!picker.isFinishing()) {
            picker.findViewById(com.smart.photo.R.id.boxing_ok).performClick();
        }
        // The picker's result code and intent are passed back to the requester, as the system
        // would return them.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle();
    }

    /**
     * Duration and bitrate vary per test, while rotation 0 and a 1280x720 size stay fixed.
     */
    static void video(String path, String durationMs, String bitrate) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, bitrate);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
    }

    private static void chooseVideo(UploadAllActivity upload, String path) {
        upload.findViewById(R.id.choose_video).performClick();
        // shoot_video is the dialog choice that leads to the picker; pick() then answers the
        // request it starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.shoot_video).performClick();
        pick(upload, path);
    }

    private static JsonObject newestTip(Backend backend) {
        // Only tips with uid "1001" are kept, and the one with the largest id counts as newest; an
        // empty list makes get(-1) throw.
        List<JsonObject> mine = backend.store.find("baoliaos", t -> "1001".equals(Store.str(t, "uid")));
        return Store.sorted(mine, "id").get(mine.size() - 1);
    }

    /** A tip with two pictures is refused while empty, uploaded with its files, and shows under "my tip-offs". */
    @Test
    public void sendsTipWithTwoPicturesAndListsItUnderMyTips() throws IOException {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        UploadAllActivity upload = Host.launch(UploadAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadAllActivity.class));
        upload.findViewById(R.id.upload_baoliao).performClick();
        // Sending an empty form only shows a toast asking for a title and content.
        assertEquals("请输入爆料标题和内容", ShadowToast.getTextOfLatestToast());

        ((EditText) upload.findViewById(R.id.input_title)).setText("路口信号灯故障");
        ((EditText) upload.findViewById(R.id.input_circle)).setText("人民路与中山路路口信号灯不亮");
        RecyclerView grid = upload.findViewById(R.id.noScrollgridview);
        // The tv_img view of the first grid item is what starts the picture request.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_img).performClick();
        pick(upload, file("a.jpg", 2048), file("b.png", 1024));
        // After two pictures the grid holds three items, the two pictures and one more.
        assertEquals(3, grid.getAdapter().getItemCount());

        // A video over 60 s is refused, and is not sent with the tip.
        String longVideo = file("long.mp4", 4096);
        // A duration of 90000 ms is over the 60 s limit, so the video is refused with a toast.
        video(longVideo, "90000", "1000000");
        chooseVideo(upload, longVideo);
        assertEquals("请选择小于60秒的视频", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.upload_baoliao).performClick();
        Host.waitFor(() -> "爆料成功 积分 +5".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertEquals("爆料成功 积分 +5", ShadowToast.getTextOfLatestToast());
        JsonObject tip = newestTip(backend);
        assertEquals("路口信号灯故障", Store.str(tip, "title"));
        JsonArray files = tip.getAsJsonArray("attachlist");
        // Only the two pictures are attached, which shows the refused video was not kept.
        assertEquals(2, files.size());
        for (int i = 0; i < files.size(); i++) {
            String url = Store.str(files.get(i).getAsJsonObject(), "filepath");
            assertEquals("img", Store.str(files.get(i).getAsJsonObject(), "filetype"));
            // The text after "/files/" (7 characters) is the stored file's name; a non-empty file
            // there shows the bytes were uploaded.
            assertTrue(url, backend.store.file(url.substring(url.indexOf("/files/") + 7)).length > 0);
        }
        // A cleared title shows the form resets after a successful send.
        assertEquals("", ((EditText) upload.findViewById(R.id.input_title)).getText().toString());

        upload.findViewById(R.id.my_upload).performClick();
        Activity mine = Host.next(upload);
        assertTrue(mine instanceof MyBaoliaoActivity);
        Host.waitFor(() -> Host.screen(mine).contains("路口信号灯故障"), 4000);
        assertTrue(Host.screen(mine), Host.screen(mine).contains("人民路与中山路路口信号灯不亮"));
    }

    /** A picked video above 3 Mbit/s goes through the compressor with its progress dialog and is sent as the tip's video. */
    @Test
    public void compressesFastVideoAndSendsIt() throws IOException {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        UploadAllActivity upload = Host.launch(UploadAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadAllActivity.class));
        ((EditText) upload.findViewById(R.id.input_title)).setText("河道漂浮物");
        ((EditText) upload.findViewById(R.id.input_circle)).setText("城东河段漂浮物较多");
        String clip = file("clip.mp4", 300000);
        // At 30000 ms the video is under the limit, and a bitrate of 5000000 is above 3 Mbit/s, so
        // it goes through the compressor.
        video(clip, "30000", "5000000");
        chooseVideo(upload, clip);
        Host.waitFor(() -> "视频转码成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("视频转码成功", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.upload_baoliao).performClick();
        Host.waitFor(() -> "爆料成功 积分 +5".equals(ShadowToast.getTextOfLatestToast()), 4000);
        JsonObject tip = newestTip(backend);
        assertEquals("河道漂浮物", Store.str(tip, "title"));
        JsonObject attach = tip.getAsJsonArray("attachlist").get(0).getAsJsonObject();
        assertEquals("video", Store.str(attach, "filetype"));
        String url = Store.str(attach, "filepath");
        // The stored file has the 300000 bytes of the picked file, so the video the compressor
        // produced is the one uploaded.
        assertEquals(300000, backend.store.file(url.substring(url.indexOf("/files/") + 7)).length);
    }
}
