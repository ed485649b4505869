/*
 * A bound target logs in, opens the aid module and then its own record, and adds a result with one
 * picture. The test then checks the stored result, that the reloaded record lists it before the
 * older result, and that its detail page shows the description and one picture. The finally block
 * removes the added result by title.
 */
package com.smart.core.twoandone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

/** A bound target's own record, adding a result with a picture, and the result's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyTargetInfoFragmentTest {

    @Test
    public void addsAResultThatShowsInTheRecord() throws IOException {
        Backend backend = Host.begin();
        Aid.login("target", "target123");
        TypeinforActivity entrance = Aid.entrance();
        // The tap starts another TypeinforActivity. It is built through an ActivityController
        // rather than taken with Host.next, so the test can later pause and resume it.
        Aid.tap(entrance.findViewById(R.id.povertyer));
        ActivityController<TypeinforActivity> controller =
                Robolectric.buildActivity(TypeinforActivity.class, shadowOf(entrance).getNextStartedActivity()).setup();
        TypeinforActivity mine = controller.get();
        Host.waitFor(() -> Host.screen(mine).contains("张大山"), 3000);
        String screen = Host.screen(mine);
        assertTrue(screen, screen.contains("我的信息 | 张大山 | 电话：13800000003"));
        assertTrue(screen, screen.contains("扶贫人 | 李建国 | 电话：13800000002"));

        mine.findViewById(R.id.live_share).performClick();
        AddProductActivity form = (AddProductActivity) Host.next(mine);
        try {
            // An empty submit is refused for the title first.
            Aid.tap(form.findViewById(R.id.product_uoload));
            assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
            RecyclerView grid = form.findViewById(R.id.recycle_addproduct);
            // With no pictures attached, the add cell is at position 0.
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_img).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.shoot_picture).performClick();
            Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.add(new BaseMedia(Aid.png("harvest.png", 0xff8bc34a).getPath()));
            // The picker is answered with one PNG under Boxing.EXTRA_RESULT.
            shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
            ((EditText) form.findViewById(R.id.product_title)).setText("领到种苗开始种植");
            ((EditText) form.findViewById(R.id.product_time)).setText("2024-03-15");
            ((EditText) form.findViewById(R.id.product_des)).setText("在帮扶下领到了果树苗，已种下二十棵。");
            Aid.tap(form.findViewById(R.id.product_uoload));
            Host.waitFor(form::isFinishing, 5000);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
            JsonObject stored = backend.store.first("supportproducts", p -> "领到种苗开始种植".equals(Store.str(p, "title")));
            // The result is stored for targetid 1 with exactly one file.
            assertEquals(1, Store.num(stored, "targetid"));
            assertEquals(1, stored.getAsJsonArray("files").size());

            // Coming back to the record reloads it, newest result first.
            controller.pause().resume();
            RecyclerView products = mine.findViewById(R.id.recycle);
            // Each poll scrolls to the last item so that rows loading at the end get bound. The
            // condition is checked again until the title appears or 3000 ms pass.
            Host.waitFor(() -> {
                products.scrollToPosition(products.getAdapter().getItemCount() - 1);
                return Host.screen(mine).contains("领到种苗开始种植");
            }, 3000);
            // The new result appears in the joined text before the older one.
            assertTrue(Host.screen(mine), Host.screen(mine).contains("领到种苗开始种植 | 2024-03-15 | 联系就近务工岗位"));
            Aid.tapRow(products, "领到种苗开始种植");
            ProductInfoActivity detail = (ProductInfoActivity) Host.next(mine);
            Host.waitFor(() -> Host.screen(detail).contains("领到种苗开始种植"), 3000);
            assertTrue(Host.screen(detail), Host.screen(detail).contains("详情：在帮扶下领到了果树苗，已种下二十棵。"));
            // The detail grid holds one item, the one picture that was uploaded.
            assertEquals(1, ((RecyclerView) detail.findViewById(R.id.target_gridviwe)).getAdapter().getItemCount());
        } finally {
            // Cleanup removes the result by title even when an assertion fails.
            JsonObject stored = backend.store.first("supportproducts", p -> "领到种苗开始种植".equals(Store.str(p, "title")));
            if (stored != null) {
                backend.store.remove("supportproducts", stored);
            }
        }
    }
}
