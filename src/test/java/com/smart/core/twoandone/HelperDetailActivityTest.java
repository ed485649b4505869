/*
 * Exercises a helper's profile on the seeded backend. The first test reads the profile, opens an
 * unbound target, opens a bound one, scrolls that target's results and opens one result. The
 * second test inserts a pending binding request, confirms it from the helper's side, and checks
 * the changed status and the user's flag. Screens are compared as joined visible text, so the
 * assertions depend on the order of views.
 */
package com.smart.core.twoandone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** A helper's profile and targets: a bound target's record and result, and confirming a user's binding. */
@RunWith(RobolectricTestRunner.class)
public class HelperDetailActivityTest {

    /**
     * The profile is launched fresh and returned only once the seeded bound target appears, so its
     * list has loaded before the caller reads it.
     */
    private static HelperDetailActivity profile() {
        HelperDetailActivity profile = Host.launch(HelperDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelperDetailActivity.class));
        Host.waitFor(() -> Host.screen(profile).contains("张大山"), 3000);
        return profile;
    }

    @Test
    public void showsTargetsTheirRecordAndAResult() {
        Host.begin();
        Aid.login("helper", "helper123");
        HelperDetailActivity profile = profile();
        String screen = Host.screen(profile);
        // One line holds the helper's details, and each target gets a line ending in its binding
        // state.
        assertTrue(screen, screen.contains("李建国   |   13800000002 | 男 | 党员 | 科员 | 城东街道办"));
        assertTrue(screen, screen.contains("张大山 | 证件:340000196505050101 | 已绑定"));
        assertTrue(screen, screen.contains("刘桂英 | 证件:340000195808080202 | 未关联"));

        // The unbound row opens HelperConfirmActivity, which shows the no-user panel and hides the
        // action panel.
        Aid.tapRow(profile.findViewById(R.id.support_recyclerView), "刘桂英");
        HelperConfirmActivity nobody = (HelperConfirmActivity) Host.next(profile);
        Host.waitFor(() -> Host.screen(nobody).contains("刘桂英"), 3000);
        assertEquals(View.VISIBLE, nobody.cms_nouser.getVisibility());
        assertEquals(View.GONE, nobody.cms_action.getVisibility());

        // The row is tapped on the profile again, so Host.next(profile) returns the activity
        // started by this second tap.
        Aid.tapRow(profile.findViewById(R.id.support_recyclerView), "张大山");
        TargetInfoActivity record = (TargetInfoActivity) Host.next(profile);
        Host.waitFor(() -> Host.screen(record).contains("张大山"), 3000);
        screen = Host.screen(record);
        assertTrue(screen, screen.contains("张大山 | 电话：13800000003"));
        assertTrue(screen, screen.contains("李建国  |   13800000002"));
        RecyclerView products = record.findViewById(R.id.recycle);
        // Scrolling to the end makes both results bound before the record's text is read.
        Aid.scrollThrough(products);
        assertTrue(Host.screen(record), Host.screen(record).contains("联系就近务工岗位 | 2024-02-10 | 协助办理医疗救助 | 2024-01-20"));
        Aid.tapRow(products, "协助办理医疗救助");
        // The result screen was started from the record, so that is the activity to ask.
        ProductInfoActivity result = (ProductInfoActivity) Host.next(record);
        Host.waitFor(() -> Host.screen(result).contains("协助办理医疗救助"), 3000);
        screen = Host.screen(result);
        assertTrue(screen, screen.contains("成果详情 | 扶贫人 | 李建国"));
        assertTrue(screen, screen.contains("协助办理医疗救助 | 时间：2024-01-20 | 详情：帮助张大山家办理了医疗救助手续，报销住院费用。"));
    }

    @Test
    public void confirmsTheBindingAUserAskedFor() {
        Backend backend = Host.begin();
        JsonObject villager = backend.store.first("users", u -> "villager".equals(Store.str(u, "name")));
        // Status 2 is listed on the profile as awaiting confirmation. The uid is the villager's,
        // so confirming can mark that user.
        JsonObject asked = new JsonObject();
        asked.addProperty("supportid", 1);
        asked.addProperty("uid", Store.str(villager, "uid"));
        asked.addProperty("status", 2);
        asked.addProperty("bindtime", 1709000000);
        asked.addProperty("name", "赵老四");
        asked.addProperty("phone", "13800000004");
        asked.addProperty("photo", "");
        asked.addProperty("certcode", "340000197001010404");
        asked.addProperty("addresss", "幸福村7组");
        asked.addProperty("description", "房屋漏雨");
        asked.add("files", new JsonArray());
        // The row is inserted before the helper logs in, so the profile's first load includes it.
        backend.store.insert("supporttargets", asked);
        try {
            Aid.login("helper", "helper123");
            HelperDetailActivity profile = profile();
            assertTrue(Host.screen(profile).contains("赵老四 | 证件:340000197001010404 | 待确认"));
            Aid.tapRow(profile.findViewById(R.id.support_recyclerView), "赵老四");
            HelperConfirmActivity confirm = (HelperConfirmActivity) Host.next(profile);
            Host.waitFor(() -> Host.screen(confirm).contains("villager"), 3000);
            // A pending row shows the action panel, unlike the unbound row in the other test.
            assertEquals(View.VISIBLE, confirm.cms_action.getVisibility());
            Aid.tap(confirm.findViewById(R.id.confirm_ok));
            Host.waitFor(confirm::isFinishing, 3000);
            assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
            // Confirming sets the row's status to 1 and the villager's bfpr to 1. Both are read
            // from the very JsonObjects the store holds.
            assertEquals(1, Store.num(asked, "status"));
            assertEquals(1, Store.num(villager, "bfpr"));
        } finally {
            // The row is removed and bfpr is set back to 0, so other tests see the seeded state.
            backend.store.remove("supporttargets", asked);
            villager.addProperty("bfpr", 0);
        }
    }
}
