/*
 * Tests supply and demand. clickRow and tapRow select rows two ways, because the class list on the
 * left reacts to touch events and not to clicks. pick answers the picker most recently started for
 * a result with one file, and picture writes a small temp file to pick. The first test pages the
 * goods list from 8 plus one to 10 rows, switches class, and opens a goods detail. The second
 * fills the publish form, returns an address from the map screen, and picks a cover and one
 * attachment. It then submits and checks both the stored goods record and the list of class 0.
 */
package com.smart.core.saleandsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

/** Supply and demand: goods by class with load-more, a goods detail, and publishing with pictures. */
@RunWith(RobolectricTestRunner.class)
public class SupplyTest {

    private static void clickRow(RecyclerView list, int position) {
        // The click is followed by a settle, so the activity it starts or the list it changes is
        // ready for the next step.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    /** A finger tap on a row, for lists that take taps through a touch listener. */
    private static void tapRow(RecyclerView list, int position) {
        // getLeft and getTop are relative to the list, so the row's centre is in the list's
        // coordinates, where the dispatched events land. DOWN then UP 50 ms later makes a short
        // tap.
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Host.settle();
    }

    /** Answers the picture picker the activity started last with one picked file. */
    private static void pick(Activity activity, File picture) {
        // Takes the pending result-started intent and replies RESULT_OK with a BaseMedia list
        // under Boxing.EXTRA_RESULT. It must run right after the action that starts the picker;
        // otherwise it consumes a different pending request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new BaseMedia(picture.getAbsolutePath()));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        Host.settle();
    }

    private static File picture(String name) throws IOException {
        // A temp file holding a few fixed bytes, enough for the picker result to name a real path.
        File file = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return file;
    }

    @Test
    public void goodsByClassMoreAndDetail() {
        Host.begin();
        SupplyActivity supply = Host.launch(SupplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupplyActivity.class));
        Host.waitFor(() -> Host.screen(supply).contains("自家种的蔬菜10号"), 3000);
        assertTrue(Host.screen(supply).contains("二手物品"));
        RecyclerView goods = supply.mRightRvRecyclerView;
        // Eight goods plus one extra row before load-more. After the far scroll the count must
        // reach 10.
        assertEquals(8 + 1, goods.getAdapter().getItemCount());
        goods.scrollToPosition(0);
        Host.settle();
        goods.scrollBy(0, 100000);
        Host.waitFor(() -> goods.getAdapter().getItemCount() == 10, 3000);
        assertEquals(10, goods.getAdapter().getItemCount());

        // Tapping the second class replaces the goods with that class's items.
        tapRow(supply.mLeftRvRecyclerView, 1);
        Host.waitFor(() -> Host.screen(supply).contains("旧自行车"), 3000);
        assertTrue(Host.screen(supply).contains("旧自行车"));
        goods.scrollToPosition(0);
        Host.settle();
        // The list returns to the top first so position 0 is laid out. Its detail must show the
        // contact and quality fields.
        clickRow(goods, 0);
        SupplyGoodsInfoActivity detail = (SupplyGoodsInfoActivity) Host.next(supply);
        Host.waitFor(() -> Host.screen(detail).contains("旧自行车"), 3000);
        String screen = Host.screen(detail);
        assertTrue(screen, screen.contains("联系人：李女士") && screen.contains("质量：九成新"));
    }

    @Test
    public void publishedGoodsShowInTheirClass() throws IOException {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        SupplyActivity supply = Host.launch(SupplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupplyActivity.class));
        Host.waitFor(() -> Host.screen(supply).contains("自家种的蔬菜10号"), 3000);
        supply.upload.performClick();
        SupplyUploadActivity publish = (SupplyUploadActivity) Host.next(supply);
        Host.settle();

        publish.supply_name.setText("自制辣椒酱");
        publish.supply_count.setText("12");
        publish.supply_people.setText("王先生");
        publish.supply_phone.setText("13800000001");
        publish.supply_des.setText("手工制作，每瓶半斤。");
        // The selected indexes are set directly on the two pickers rather than through their
        // dropdowns.
        publish.supply_quality.setSelectedIndex(0);
        publish.supply_size.setSelectedIndex(2);
        // The address comes back from the map screen (result code 2).
        publish.supply_address.performClick();
        Host.settle();
        // The map screen was started for a result. Replying with code 2 and a latitude, longitude
        // and address fills the address, which later shows in the goods list.
        ShadowActivity.IntentForResult map = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(map.intent, 2,
                new Intent().putExtra("latitude", 32.3).putExtra("longitude", 118.3).putExtra("address", "示例路8号"));
        // The default image button starts the picker, and the picked file becomes the cover stored
        // as defaultpic.
        publish.findViewById(R.id.supply_defaultimg).performClick();
        Host.settle();
        pick(publish, picture("cover"));
        // The last cell of the attachment grid adds files: pictures are picked through the chooser.
        publish.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_img).performClick();
        Host.settle();
        // The latest dialog is the chooser, and its shoot_picture option starts the picker that
        // pick answers.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.shoot_picture).performClick();
        Host.settle();
        pick(publish, picture("photo"));

        publish.findViewById(R.id.supply_upload).performClick();
        // Publishing finishes the form. If it does not, the assertion message is the latest toast.
        Host.waitFor(publish::isFinishing, 5000);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), publish.isFinishing());
        // The stored record has classid "1" and unit "箱". Its files array holds just the one
        // attachment, since the cover is kept apart as defaultpic under the upload server's files
        // path.
        JsonObject added = backend.store.first("goods", g -> "自制辣椒酱".equals(Store.str(g, "name")));
        assertEquals("1", Store.str(added, "classid"));
        assertEquals("箱", Store.str(added, "unit"));
        assertEquals(1, added.getAsJsonArray("files").size());
        assertTrue(Store.str(added, "defaultpic").startsWith("http://upload.newsapp.example:8205/files/"));

        // Tapping the first class reloads the list, which must show the new goods and the address
        // returned from the map.
        tapRow(supply.mLeftRvRecyclerView, 0);
        Host.waitFor(() -> Host.screen(supply).contains("自制辣椒酱"), 3000);
        assertTrue(Host.screen(supply).contains("示例路8号"));
    }
}
