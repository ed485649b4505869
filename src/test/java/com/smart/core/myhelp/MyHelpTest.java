/*
 * Tests the help module. list finds the MyHelpFragment in any activity's fragment manager, and row
 * finds a row by its text, scrolling as needed. The first test opens the module through
 * TypeinforActivity and pages until the list count equals every helps record. It then follows a
 * request, checks the helpfollows record and the followed list, and opens the request's detail,
 * which shows it as followed. The second posts a request through the upload type dialog and
 * UploadImgActivity. MyUploadHelpActivity must then list the new request but not the seeded one.
 */
package com.smart.core.myhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UploadImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyHelpTest {

    /**
     * It throws rather than returning null, so a missing fragment fails at the lookup and not
     * later with a null pointer.
     */
    private static MyHelpFragment list(android.support.v4.app.FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyHelpFragment) {
                return (MyHelpFragment) fragment;
            }
        }
        throw new AssertionError("no help list");
    }

    /** The help module lists requests and pages on; a request is followed, shows under the followed ones and opens its detail. */
    /** The row of the list showing the given text, scrolled into view. */
    static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        // A holder is null for a row not yet laid out. Scrolling to that row and settling binds it
        // for a second lookup, and the method throws only after every position fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                list.scrollToPosition(i);
                Host.settle();
                holder = list.findViewHolderForAdapterPosition(i);
            }
            if (holder != null && Host.texts(holder.itemView).toString().contains(text)) {
                return holder;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void listPagesFollowAndDetail() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "MyHelpFragment").putExtra("send_int", 1)
                .putExtra("send_title", "帮帮").putExtra("send_int_string", 1);
        TypeinforActivity page = Host.launch(TypeinforActivity.class, intent);
        Host.waitFor(() -> Host.screen(page).contains("农村危房改造补助如何申请？"), 5000);

        RecyclerView rows = list(page).mRecyclerView;
        // The predicate accepts every record, so the expected count is the whole helps collection.
        // The list reaches it only once all pages have loaded.
        int all = backend.store.find("helps", h -> true).size();
        rows.scrollBy(0, 40000);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == all, 4000);
        assertEquals(all, rows.getAdapter().getItemCount());

        // Returning to the top lets row() find the first request without scrolling back through
        // the whole list.
        rows.scrollToPosition(0);
        Host.settle();
        RecyclerView.ViewHolder first = row(rows, "农村危房改造补助如何申请？");
        // The follow control inside the row is clicked. The toast and then a helpfollows record
        // with target "810" and uid "1001" show the follow reached the store.
        first.itemView.findViewById(R.id.myhelp_follow).performClick();
        Host.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertNotNull(backend.store.first("helpfollows", m -> "810".equals(Store.str(m, "target")) && "1001".equals(Store.str(m, "uid"))));

        // Launched with an empty intent, the followed list must show the followed request and
        // leave out the other seeded one.
        MyFollowHelpActivity followed = Host.launch(MyFollowHelpActivity.class, new Intent());
        Host.waitFor(() -> Host.screen(followed).contains("农村危房改造补助如何申请？"), 4000);
        assertTrue(Host.screen(followed), !Host.screen(followed).contains("村口路灯坏了好几天"));

        // first is the holder found before MyFollowHelpActivity was launched. Its click starts the
        // detail from page, so Host.next(page) returns it.
        first.itemView.performClick();
        Activity detail = Host.next(page);
        assertTrue(detail instanceof HelpInfoActivity);
        Host.waitFor(() -> Host.screen(detail).contains("已关注"), 4000);
        assertTrue(Host.screen(detail), Host.screen(detail).contains("农村危房改造补助如何申请？"));
    }

    /** A logged-in user posts a request from the help list; it shows under "my requests" and not someone else's. */
    @Test
    public void postedRequestShowsUnderMine() {
        Host.begin();
        Host.login("reader", "reader123");
        MyHelpActivity help = Host.launch(MyHelpActivity.class, new Intent());
        Host.waitFor(() -> Host.screen(help).contains("农村危房改造补助如何申请？"), 5000);
        // The upload button opens a type chooser, a child of the help list fragment under tag
        // "upload". Picking image leads to UploadImgActivity.
        help.findViewById(R.id.myhelp_upload).performClick();
        Host.settle();
        DialogFragment type = (DialogFragment) list(help).getChildFragmentManager().findFragmentByTag("upload");
        type.getView().findViewById(R.id.upload_type_image).performClick();
        Activity next = Host.next(help);
        assertTrue(next instanceof UploadImgActivity);
        UploadImgActivity form = (UploadImgActivity) next;
        ((EditText) form.findViewById(R.id.input_circle)).setText("楼道灯坏了需要更换");
        RecyclerView classes = form.findViewById(R.id.recyclerView_class);
        // The three classes must load and settle before position 0 has a holder to click.
        Host.waitFor(() -> classes.getAdapter().getItemCount() == 3, 3000);
        Host.settle();
        classes.findViewHolderForAdapterPosition(0).itemView.performClick();
        form.findViewById(R.id.upload).performClick();
        Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 4000);

        MyUploadHelpActivity mine = Host.launch(MyUploadHelpActivity.class, new Intent());
        Host.waitFor(() -> Host.screen(mine).contains("楼道灯坏了需要更换"), 4000);
        // The "mine" page shows its title and the new request, and the seeded request must be
        // absent.
        String screen = Host.screen(mine);
        assertTrue(screen, screen.contains("我的问政") && screen.contains("楼道灯坏了需要更换"));
        assertTrue(screen, !screen.contains("农村危房改造补助如何申请？"));
    }
}
