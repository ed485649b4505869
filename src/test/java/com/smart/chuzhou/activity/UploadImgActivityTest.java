/*
 * Drives the picture and video upload screens from end to end against an in-process backend. Each
 * test gets a fresh Backend from Host.begin(), logs in as "reader", and launches UploadImgActivity
 * or UploadVodActivity with the extras built by form(). It then types the text, picks files
 * through the UploadAllActivityTest helpers and clicks upload. Uploads run asynchronously, so each
 * test polls for the "上传成功" toast before reading the stored record with newest(). newest() only
 * finds records owned by uid "1001", the id the profile check also opens for this user.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadImgActivityTest {

    /**
     * Returns the logged-in user's latest record in a collection. It keeps the records whose "uid"
     * string equals "1001", sorts them by "id" and takes the last one. At least one match must
     * exist, because the index used is the count minus one.
     */
    private static JsonObject newest(Backend backend, String collection) {
        List<JsonObject> mine = backend.store.find(collection, t -> "1001".equals(Store.str(t, "uid")));
        return Store.sorted(mine, "id").get(mine.size() - 1);
    }

    /**
     * Builds the intent the upload screens read: the class or zone id goes under "send_int", a
     * fixed 0 under "send_int_string" and the post kind ("circle" or "help") under "send_string".
     * The circle tests expect the stored zoneid to equal this id, so passing 2 stores zoneid 2.
     */
    private static Intent form(Class<? extends Activity> type, String kind, int classid) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("send_int", classid).putExtra("send_int_string", 0).putExtra("send_string", kind);
    }

    /** A picture post to a circle uploads its pictures, is stored with their URLs and shows on the poster's profile. */
    @Test
    public void picturePostShowsInItsCircle() throws IOException {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        // The text field and the grid are only looked up after the launch, because they are the
        // launched activity's own views.
        UploadImgActivity upload = Host.launch(UploadImgActivity.class, form(UploadImgActivity.class, "circle", 2));
        ((EditText) upload.findViewById(R.id.input_circle)).setText("周末去城南湿地看候鸟");
        RecyclerView grid = upload.findViewById(R.id.noScrollgridview);
        // Tapping the add tile at grid position 0 opens the picker request; the pick that follows
        // answers it, so the order of these two steps matters.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_img).performClick();
        UploadAllActivityTest.pick(upload, UploadAllActivityTest.file("bird1.jpg", 1500), UploadAllActivityTest.file("bird2.jpg", 1600));
        upload.findViewById(R.id.upload).performClick();
        // waitFor polls for up to 4000 ms for the asynchronous upload. The assertion after it
        // repeats the check so that a timeout fails and shows the toast that was actually last.
        Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = newest(backend, "circles");
        assertEquals("周末去城南湿地看候鸟", Store.str(post, "content"));
        assertEquals(2, Store.num(post, "zoneid"));
        assertEquals(2, post.getAsJsonArray("imgs").size());
        // The stored image entries are upload-server file URLs rather than local paths, which
        // shows the pictures were uploaded before the post was saved.
        assertTrue(post.getAsJsonArray("imgs").get(0).getAsString().startsWith("http://upload.newsapp.example:8205/files/"));

        // The poster's profile lists the post in its circle.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "FansInfoFragment").putExtra("send_int", 1001).putExtra("send_title", "读者小王");
        // The profile is opened as TypeinforActivity hosting FansInfoFragment for uid 1001, which
        // is the same user who posted.
        TypeinforActivity page = Host.launch(TypeinforActivity.class, profile);
        Host.waitFor(() -> Host.screen(page).contains("周末去城南湿地看候鸟"), 5000);
        // The whole screen text is the failure message, so a miss shows what did render.
        assertTrue(Host.screen(page), Host.screen(page).contains("周末去城南湿地看候鸟"));
    }

    /** A help request needs a category; with one chosen it is stored under that category. */
    @Test
    public void helpRequestNeedsCategory() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        UploadImgActivity upload = Host.launch(UploadImgActivity.class, form(UploadImgActivity.class, "help", 0));
        ((EditText) upload.findViewById(R.id.input_circle)).setText("家中老人需要陪同就医");
        // Clicking upload before any category is chosen is refused at once with a toast, so no
        // wait is needed.
        upload.findViewById(R.id.upload).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        RecyclerView classes = upload.findViewById(R.id.recyclerView_class);
        // The category list loads asynchronously. The test waits for all three entries, then
        // settles the layout, because findViewHolderForAdapterPosition gives no holder for a row
        // that has not been bound yet.
        Host.waitFor(() -> classes.getAdapter().getItemCount() == 3, 3000);
        Host.settle();
        // Position 1 is the second category, which the backend stores as classname "医疗求助".
        classes.findViewHolderForAdapterPosition(1).itemView.performClick();
        upload.findViewById(R.id.upload).performClick();
        Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 4000);
        JsonObject help = newest(backend, "helps");
        assertEquals("家中老人需要陪同就医", Store.str(help, "content"));
        assertEquals("医疗求助", Store.str(help, "classname"));
    }

    /** A video post uploads the picked video and stores its URL as the post's media. */
    @Test
    public void videoPostStoresItsVideo() throws IOException {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        UploadVodActivity upload = Host.launch(UploadVodActivity.class, form(UploadVodActivity.class, "circle", 1));
        ((EditText) upload.findViewById(R.id.input_circle)).setText("河滨公园晨练");
        // Uploading without a chosen video is refused synchronously with "请选择视频".
        upload.findViewById(R.id.upload).performClick();
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        String clip = UploadAllActivityTest.file("morning.mp4", 5000);
        // The clip is registered with the video helper before the chooser runs, so that the later
        // pick can return it.
        UploadAllActivityTest.video(clip, "20000", "1000000");
        upload.findViewById(R.id.choose_video).performClick();
        // choose_video opens a dialog; its shoot_video option starts the request that pick() then
        // answers with the clip.
        ShadowDialog.getLatestDialog().findViewById(R.id.shoot_video).performClick();
        UploadAllActivityTest.pick(upload, clip);
        upload.findViewById(R.id.upload).performClick();
        Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 4000);
        JsonObject post = newest(backend, "circles");
        assertEquals("河滨公园晨练", Store.str(post, "content"));
        assertEquals(1, Store.num(post, "zoneid"));
        // The stored media URL keeps the picked file's name, which links the saved post to this
        // clip.
        assertTrue(Store.str(post, "mediaurl").endsWith("morning.mp4"));
    }
}
