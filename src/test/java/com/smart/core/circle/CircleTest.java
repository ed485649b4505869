/*
 * Robolectric test that drives the circles module against the fake backend. openCircles launches
 * TypeinforActivity with extras naming the FragmentCircle page, waits for a seeded post, and takes
 * the first CircleFragment from FragmentCircle's child fragments. The test checks the tab titles,
 * then scrolls until the post list count equals the store's zone-1 circles. It likes a post and
 * finds the like in the store, then comments from CircleReplyActivity and reopens that page with
 * the same intent to find the comment. row is shared by these steps: it scrolls rows that are not
 * yet laid out into view before reading their text.
 */
package com.smart.core.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.core.cmsdata.model.v1_1.CircleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /** The first circle type's page of the circles module (FragmentCircle, as module type 15 opens it). */
    private static CircleFragment openCircles(TypeinforActivity[] holder) {
        // The extras name the fragment type and pass 1 as both send_int and send_int_string. The
        // activity is handed back through holder[0] because the return value is already the
        // fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "FragmentCircle").putExtra("send_int", 1)
                .putExtra("send_title", "圈子").putExtra("send_int_string", 1);
        TypeinforActivity page = Host.launch(TypeinforActivity.class, intent);
        holder[0] = page;
        // Waiting for a seeded post's text means the first page has loaded before the fragments
        // are searched.
        Host.waitFor(() -> Host.screen(page).contains("雨后的彩虹很漂亮"), 5000);
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentCircle) {
                // The circle type pages are child fragments of FragmentCircle. Index 0 is the
                // first type's page, cast to CircleFragment.
                return (CircleFragment) fragment.getChildFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no circle page");
    }

    /** Circle types show as tabs; a type's posts page on, a post is liked, and a comment on it shows when reopened. */
    /** The row of the list showing the given text, scrolled into view. */
    static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        // Positions are walked by adapter index. A holder is null for a row that is not laid out,
        // so the list is scrolled there and settled before a second lookup. It throws only after
        // every position fails, so a missing post fails with its own text.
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
    public void postsPageLikeAndComment() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        TypeinforActivity[] holder = new TypeinforActivity[1];
        CircleFragment circles = openCircles(holder);
        TypeinforActivity page = holder[0];
        String screen = Host.screen(page);
        assertTrue(screen, screen.contains("随手拍") && screen.contains("身边事") && screen.contains("短视频"));

        // The expected count is every circles record whose zoneid is "1".
        int zoneOne = backend.store.find("circles", c -> "1".equals(Store.str(c, "zoneid"))).size();
        RecyclerView list = circles.mRecyclerView;
        // The large scroll reaches the list's end so further pages load. The count can match the
        // store only once all zone-1 records are in.
        list.scrollBy(0, 20000);
        Host.waitFor(() -> list.getAdapter().getItemCount() == zoneOne, 4000);
        assertEquals(zoneOne, list.getAdapter().getItemCount());

        // Scrolling back to the top first lets row() reach the post without a long walk.
        list.scrollToPosition(0);
        Host.settle();
        RecyclerView.ViewHolder first = row(list, "雨后的彩虹很漂亮");
        // The like button inside the row is clicked, not the row itself. The toast and then a
        // circlediggs record with target "712" and uid "1001" show that the like reached the
        // store.
        first.itemView.findViewById(R.id.bottom_good_image).performClick();
        Host.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertNotNull(backend.store.first("circlediggs", m -> "712".equals(Store.str(m, "target")) && "1001".equals(Store.str(m, "uid"))));

        // Clicking the row itself starts the reply page, whose intent carries the post.
        first.itemView.performClick();
        Activity detail = Host.next(page);
        assertTrue(detail instanceof CircleReplyActivity);
        Host.waitFor(() -> Host.screen(detail).contains("全部评论"), 3000);
        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("彩虹真漂亮啊");
        detail.findViewById(R.id.comment_send).performClick();
        Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity built from the detail's own intent must show the comment on its own,
        // not only the page where it was typed. Its serialized send_object must still be post 712.
        CircleReplyActivity again = Host.launch(CircleReplyActivity.class, detail.getIntent());
        Host.waitFor(() -> Host.screen(again).contains("彩虹真漂亮啊"), 4000);
        assertTrue(Host.screen(again), Host.screen(again).contains("彩虹真漂亮啊"));
        assertEquals(712, ((CircleItem.Circle) again.getIntent().getSerializableExtra("send_object")).getId());
    }
}
