/*
 * Walks a villager through the helper search reached from the target entry. Some helpers appear
 * only after scrolling loads further pages, and typing a phone number filters the list. A helper's
 * detail lists that helper's targets: picking one that is already bound is refused with a toast,
 * while a free one is bound and checked in the backend store. The finally block writes the bound
 * record back to zeros, because the store record is changed in place and later tests would
 * otherwise see it bound.
 */
package com.smart.core.twoandone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** A user finds helpers (paged, then by phone as typed), sees a helper's targets and asks to be bound to one. */
@RunWith(RobolectricTestRunner.class)
public class SupportListFragmentTest {

    @Test
    public void findsAHelperByPhoneAndAsksToBeBound() {
        Backend backend = Host.begin();
        // The record is fetched before the try block so the finally block can reset it even if an
        // assertion fails partway through.
        JsonObject target = backend.store.byId("supporttargets", "2");
        Aid.login("villager", "villager123");
        TypeinforActivity entrance = Aid.entrance();
        Aid.tap(entrance.findViewById(R.id.povertyer));
        TypeinforActivity search = (TypeinforActivity) Host.next(entrance);
        try {
            Host.waitFor(() -> Host.screen(search).contains("林峰"), 3000);
            assertTrue(Host.screen(search), Host.screen(search).contains("查询扶贫人"));
            // This helper is missing from the first page, which shows the list is paged rather
            // than loaded whole.
            assertFalse(Host.screen(search).contains("李建国"));
            RecyclerView list = search.findViewById(R.id.recycle);
            Aid.scrollThrough(list);
            // Each poll scrolls to the current last row again, because new rows can arrive between
            // polls and move the end of the list.
            Host.waitFor(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return Host.screen(search).contains("李建国");
            }, 3000);
            assertTrue(Host.screen(search), Host.screen(search).contains("李建国 | 城东街道办  |  科员"));

            // The list goes back to the top before filtering, so the rows checked after typing are
            // the ones on screen.
            list.scrollToPosition(0);
            Host.settle();
            ((EditText) search.findViewById(R.id.top_search)).setText("13900000015");
            // The first-page helper disappearing is the sign that the filtered result has replaced
            // the list.
            Host.waitFor(() -> !Host.screen(search).contains("林峰"), 3000);
            assertTrue(Host.screen(search), Host.screen(search).contains("孙丽 | 社区卫生站  |  医生"));
            ((EditText) search.findViewById(R.id.top_search)).setText("13800000002");
            Host.waitFor(() -> Host.screen(search).contains("李建国"), 3000);
            // A second number replaces the earlier match rather than adding to it.
            assertFalse(Host.screen(search).contains("孙丽"));

            Aid.tapRow(list, "李建国");
            Target_HelperDetailActivity helper = (Target_HelperDetailActivity) Host.next(search);
            Host.waitFor(() -> Host.screen(helper).contains("刘桂英"), 3000);
            assertTrue(Host.screen(helper), Host.screen(helper).contains("绑定扶贫人 | 扶贫人 | 李建国   |   13800000002"));
            RecyclerView targets = helper.findViewById(R.id.support_recyclerView);

            // This target is already bound, so pressing bind must give the already-bound toast
            // instead of binding it.
            Aid.tapRow(targets, "张大山");
            BindSupportActivity taken = (BindSupportActivity) Host.next(helper);
            Aid.tap(taken.findViewById(R.id.bind));
            Host.settle();
            assertEquals("该对象已绑定", ShadowToast.getTextOfLatestToast());

            Aid.tapRow(targets, "刘桂英");
            BindSupportActivity bind = (BindSupportActivity) Host.next(helper);
            assertTrue(Host.screen(bind), Host.screen(bind).contains("扶贫人关联 | 扶贫人 | 李建国 | 电话：13800000002"));
            assertTrue(Host.screen(bind), Host.screen(bind).contains("扶贫对象 | 刘桂英 | 电话：13700000021"));
            Aid.tap(bind.findViewById(R.id.bind));
            Host.waitFor(bind::isFinishing, 3000);
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            // The record read at the start must now hold status 2 and the requesting user's uid,
            // "1004".
            assertEquals(2, Store.num(target, "status"));
            assertEquals("1004", Store.str(target, "uid"));
        } finally {
            // Setting status, uid and bindtime back to 0 returns the shared record to unbound for
            // any other test using the store.
            target.addProperty("status", 0);
            target.addProperty("uid", 0);
            target.addProperty("bindtime", 0);
        }
    }
}
