/*
 * Seeds two tip-offs, one with a picture and one with a video, into the backend store, then opens
 * the tip-off feed through TypeinforActivity and drives its RecyclerView. The tip helper writes
 * straight into the store, so it has to run after Host.begin returns the backend and before the
 * activity is launched, or the first page would not include the new rows. The test checks the
 * first page with its footer, load-more on a long scroll, and what a tap on each row's attachment
 * grid opens.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.TypeinforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UGCBaoLiaoFragmentTest {

    /**
     * Adds one row to the baoliaos table with a single attachment, whose file is saved through the
     * store with 16 bytes of content. The title is also used as the message, so the feed can be
     * matched by the title text alone.
     */
    private static void tip(Backend backend, String title, String type, String name) {
        JsonObject tip = new JsonObject();
        tip.addProperty("uid", "1002");
        tip.addProperty("username", "帮扶干部老李");
        tip.addProperty("title", title);
        tip.addProperty("message", title);
        tip.addProperty("time", 1700900000);
        JsonObject attach = new JsonObject();
        attach.addProperty("filetype", type);
        attach.addProperty("filepath", backend.store.saveFile(name, new byte[16]));
        JsonArray list = new JsonArray();
        list.add(attach);
        tip.add("attachlist", list);
        backend.store.insert("baoliaos", tip);
    }

    /** The tip-off feed pages on with load-more; a video plays in the dialog and a picture opens the viewer. */
    @Test
    public void feedPagesAndOpensAttachments() {
        Backend backend = Host.begin();
        tip(backend, "桥下有积水", "img", "water.jpg");
        tip(backend, "夜间施工噪音", "video", "noise.mp4");
        // Counted after seeding, so it also covers any tips the backend already held. It is used
        // below as a cap on how many rows load-more can bring.
        int total = backend.store.all("baoliaos").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "UGCBaoLiaoFragment").putExtra("send_title", "爆料");
        TypeinforActivity feed = Host.launch(TypeinforActivity.class, intent);
        RecyclerView list = feed.findViewById(R.id.recycle);
        // The second tip appearing on screen means the first page has been bound, so the item
        // count below can be read.
        Host.waitFor(() -> Host.screen(feed).contains("夜间施工噪音"), 4000);
        // the list and its load-more footer
        assertEquals(8 + 1, list.getAdapter().getItemCount());

        // Scrolls far past the end to reach the footer and trigger load-more. Math.min keeps the
        // wait reachable when there are fewer rows: with 5 tips in the store it waits for 5 items,
        // and with 30 it waits for 16.
        list.scrollBy(0, 100000);
        Host.waitFor(() -> list.getAdapter().getItemCount() >= Math.min(total, 16), 4000);
        assertTrue(list.getAdapter().getItemCount() >= Math.min(total, 16));

        // Newest first: the video tip, then the picture tip.
        list.scrollToPosition(0);
        // Lets the scroll and the rebinding run before view holders are looked up. Otherwise
        // position 0 may have no bound holder.
        Host.settle();
        // The video tip was inserted last, so it is at position 0. Its grid's first child is the
        // attachment thumbnail.
        GridView video = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.baoliao_grid);
        video.getChildAt(0).performClick();
        Host.settle();
        // The dialog is shown from the fragment inside seach_fl, so it is looked up in that
        // fragment's child manager rather than in the activity's manager.
        assertNotNull(feed.getSupportFragmentManager().findFragmentById(R.id.seach_fl)
                .getChildFragmentManager().findFragmentByTag("PlayVideoDialogFragment"));

        GridView picture = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.baoliao_grid);
        picture.getChildAt(0).performClick();
        // The picture tap starts another activity instead of a dialog. Host.next returns the
        // activity that feed started.
        Activity viewer = Host.next(feed);
        assertTrue(viewer instanceof ScanPictureActivity);
    }
}
