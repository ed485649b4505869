/*
 * Drives the whole helper-and-target cycle across role switches. Each stage signs in again and
 * opens a fresh entrance, so the screens reflect the role the previous stage granted. The reader
 * registers as a helper, then adds a target with a head picture and one file picture. The villager
 * then finds that helper by phone and requests a bind, and the reader confirms it on the pending
 * row. Finally the villager, now bound, adds a result and finds it in the record. The finally
 * block deletes the rows the run created and clears two user fields, because the store outlives
 * the test.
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

/**
 * The module from the app's start: a user registers as a helper and adds a target with a picture,
 * another user asks to be bound to it, the helper confirms, and a result the target adds shows in
 * the target's record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDecodeFile.class)
public class TwoAndOneFlowTest {

    /**
     * Sets an EditText's text by view id. An id that does not belong to an EditText fails with a
     * ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registerAddTargetBindConfirmAndRecordAResult() throws IOException {
        Backend backend = Host.begin();
        // Both user records are looked up before the try block so the finally block can clear
        // their fpr and bfpr fields even when an earlier stage fails.
        JsonObject reader = backend.store.first("users", u -> "reader".equals(Store.str(u, "name")));
        JsonObject villager = backend.store.first("users", u -> "villager".equals(Store.str(u, "name")));
        try {
            // The reader registers as a helper.
            Aid.login("reader", "reader123");
            TypeinforActivity entrance = Aid.entrance();
            Aid.tap(entrance.findViewById(R.id.povertyhelper));
            HelperRegisterActivity register = (HelperRegisterActivity) Host.next(entrance);
            Aid.headPicture(register, R.id.helper_head_image);
            type(register, R.id.helper_name, "王小明");
            type(register, R.id.helper_phone, "13800000001");
            type(register, R.id.helper_idcode, "340000199001011234");
            type(register, R.id.helper_addr, "城南路2号");
            type(register, R.id.helper_government, "党员");
            type(register, R.id.helper_work, "区教育局");
            type(register, R.id.helper_job, "科员");
            Aid.tap(register.findViewById(R.id.helper_uoload));
            // The test takes the register screen finishing as the sign that the upload went
            // through.
            Host.waitFor(register::isFinishing, 4000);

            // Signed in again as a helper, the reader adds a target with a picture.
            Aid.login("reader", "reader123");
            entrance = Aid.entrance();
            Aid.tap(entrance.findViewById(R.id.povertyhelper));
            HelperDetailActivity profile = (HelperDetailActivity) Host.next(entrance);
            Host.waitFor(() -> Host.screen(profile).contains("王小明"), 3000);
            Aid.tap(profile.findViewById(R.id.add_target));
            AddTargetActivity add = (AddTargetActivity) Host.next(profile);
            Aid.headPicture(add, R.id.helper_head_image);
            RecyclerView files = add.findViewById(R.id.recycle_addtarget);
            // Position 0 of the file grid carries the tv_img view. Its click opens a chooser
            // dialog, and the chooser's shoot option starts the picker for a result.
            files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_img).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.shoot_picture).performClick();
            // The picker never actually runs. Its result is delivered by hand below: one BaseMedia
            // pointing at a PNG written by Aid.png, which ShadowDecodeFile decodes through the
            // stream path.
            Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.add(new BaseMedia(Aid.png("home.png", 0xffff9800).getPath()));
            shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
            type(add, R.id.helper_name, "钱小花");
            type(add, R.id.helper_phone, "13800000004");
            type(add, R.id.helper_idcode, "340000198505050606");
            type(add, R.id.helper_addr, "城南村4组");
            type(add, R.id.helper_des, "因病致贫，需要医疗帮扶。");
            Aid.tap(add.findViewById(R.id.helper_uoload));
            Host.waitFor(add::isFinishing, 5000);

            // The villager finds the new helper by phone and asks to be bound to the target.
            Aid.login("villager", "villager123");
            entrance = Aid.entrance();
            Aid.tap(entrance.findViewById(R.id.povertyer));
            TypeinforActivity search = (TypeinforActivity) Host.next(entrance);
            // The first page must have loaded before the phone number is typed into the search
            // field.
            Host.waitFor(() -> Host.screen(search).contains("林峰"), 3000);
            type(search, R.id.top_search, "13800000001");
            Host.waitFor(() -> Host.screen(search).contains("王小明"), 3000);
            Aid.tapRow(search.findViewById(R.id.recycle), "王小明");
            Target_HelperDetailActivity helper = (Target_HelperDetailActivity) Host.next(search);
            Host.waitFor(() -> Host.screen(helper).contains("钱小花"), 3000);
            // The helper's detail lists the target the reader just added, and tapping its row
            // opens the bind screen for it.
            Aid.tapRow(helper.findViewById(R.id.support_recyclerView), "钱小花");
            BindSupportActivity bind = (BindSupportActivity) Host.next(helper);
            Aid.tap(bind.findViewById(R.id.bind));
            Host.waitFor(bind::isFinishing, 3000);

            // The helper confirms.
            Aid.login("reader", "reader123");
            entrance = Aid.entrance();
            Aid.tap(entrance.findViewById(R.id.povertyhelper));
            HelperDetailActivity mine = (HelperDetailActivity) Host.next(entrance);
            // Waiting for this exact row text checks three things together: the target's name, its
            // ID number and the pending state the villager's request set.
            Host.waitFor(() -> Host.screen(mine).contains("钱小花 | 证件:340000198505050606 | 待确认"), 3000);
            Aid.tapRow(mine.findViewById(R.id.support_recyclerView), "钱小花");
            HelperConfirmActivity confirm = (HelperConfirmActivity) Host.next(mine);
            // The confirm screen shows the requesting user by login name once its data has loaded.
            Host.waitFor(() -> Host.screen(confirm).contains("villager"), 3000);
            Aid.tap(confirm.findViewById(R.id.confirm_ok));
            Host.waitFor(confirm::isFinishing, 3000);

            // The villager, now a bound target, records a result and sees it in the record.
            Aid.login("villager", "villager123");
            entrance = Aid.entrance();
            Aid.tap(entrance.findViewById(R.id.povertyer));
            // For a bound target, the same entry opens the target's own record, which starts out
            // with the no-results message.
            TypeinforActivity record = (TypeinforActivity) Host.next(entrance);
            Host.waitFor(() -> Host.screen(record).contains("钱小花"), 3000);
            assertTrue(Host.screen(record), Host.screen(record).contains("暂无帮扶成果"));
            record.findViewById(R.id.live_share).performClick();
            AddProductActivity result = (AddProductActivity) Host.next(record);
            type(result, R.id.product_title, "完成住院报销");
            type(result, R.id.product_time, "2024-04-01");
            type(result, R.id.product_des, "帮扶人协助办理了住院费用报销。");
            Aid.tap(result.findViewById(R.id.product_uoload));
            Host.waitFor(result::isFinishing, 4000);
            // A new entrance is opened after the result screen finishes, so the record is loaded
            // again rather than reused.
            TypeinforActivity after = Aid.entrance();
            Aid.tap(after.findViewById(R.id.povertyer));
            TypeinforActivity updated = (TypeinforActivity) Host.next(after);
            RecyclerView products = updated.findViewById(R.id.recycle);
            // Results come after the target's details in this list, so each poll scrolls to the
            // current last row until the new title appears.
            Host.waitFor(() -> {
                products.scrollToPosition(products.getAdapter().getItemCount() - 1);
                return Host.screen(updated).contains("完成住院报销");
            }, 3000);
            String screen = Host.screen(updated);
            assertTrue(screen, screen.contains("完成住院报销 | 2024-04-01"));
            // Back at the top, the target's and the helper's names and phones must both be shown.
            products.scrollToPosition(0);
            Host.settle();
            screen = Host.screen(updated);
            assertTrue(screen, screen.contains("钱小花 | 电话：13800000004"));
            assertTrue(screen, screen.contains("王小明 | 电话：13800000001"));
            // Exactly one item is expected in the target_gridviwe grid.
            assertEquals(1, ((RecyclerView) updated.findViewById(R.id.target_gridviwe)).getAdapter().getItemCount());
        } finally {
            // The helper record is found by uid "1001". Its targets' results are removed first,
            // then the targets, then the record itself. A null support, meaning registration never
            // stored one, skips straight to clearing the user fields.
            JsonObject support = backend.store.first("supports", s -> "1001".equals(Store.str(s, "uid")));
            for (JsonObject target : backend.store.find("supporttargets", t -> support != null
                    && Store.str(support, "id").equals(Store.str(t, "supportid")))) {
                for (JsonObject product : backend.store.find("supportproducts", p -> Store.str(target, "id").equals(Store.str(p, "targetid")))) {
                    backend.store.remove("supportproducts", product);
                }
                backend.store.remove("supporttargets", target);
            }
            if (support != null) {
                backend.store.remove("supports", support);
            }
            // fpr and bfpr go back to 0 on the user objects found at the start, which the store
            // holds.
            reader.addProperty("fpr", 0);
            villager.addProperty("bfpr", 0);
        }
    }
}
