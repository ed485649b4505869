/*
 * Two tests for the interactive event module. The first builds a type-20 ColInfo with content "2"
 * and passes it to ModulerUtil.GoModuler from a bare activity. The started intent must target
 * InteractiveDetailActivity with send_int 2, which shows the event id comes from the content. The
 * second opens event 1 as a logged-in user and pages the live feed to its end. It then switches to
 * the comment tab and sends a comment through its dialog, checking both the toast and the
 * interactivecomments record.
 */
package com.smart.core.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.tools.ModulerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class InteractiveDetailActivityTest {

    /** The interactive module opens the event its content names, not a fixed one. */
    @Test
    public void moduleOpensItsEvent() {
        Host.begin();
        ColInfoList.ColInfo module = new ColInfoList.ColInfo();
        module.setType(20);
        module.setName("互动直播");
        module.setContent("2");
        // A plain Activity is enough as the starting context. Its shadow records the started
        // intent without launching it.
        Activity services = Robolectric.setupActivity(Activity.class);
        ModulerUtil.GoModuler(module, services);
        Intent started = Shadows.shadowOf(services).getNextStartedActivity();
        assertEquals(InteractiveDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("send_int", 0));
    }

    /** An event shows its title and live feed, pages the feed to its end, and takes a comment from a logged-in user. */
    @Test
    public void feedPagesAndCommentIsStored() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractiveDetailActivity.class)
                .putExtra("send_int", 1).putExtra("send_boolean", true);
        InteractiveDetailActivity event = Host.launch(InteractiveDetailActivity.class, intent);
        Host.waitFor(() -> Host.screen(event).contains("运动会圆满闭幕。"), 5000);
        String screen = Host.screen(event);
        assertTrue(screen, screen.contains("全民健身运动会图文直播") && screen.contains("直播") && screen.contains("评论"));
        // This entry is absent from the first page and must appear once the feed is paged to its
        // end.
        assertTrue(screen, !screen.contains("开幕式即将开始，运动员入场。"));

        RecyclerView feed = event.findViewById(R.id.recycle);
        feed.scrollBy(0, 20000);
        // The count must reach 11 after the big scroll. The last position is then scrolled into
        // view so its text is on screen.
        Host.waitFor(() -> feed.getAdapter().getItemCount() == 11, 4000);
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        Host.settle();
        assertTrue(Host.screen(event), Host.screen(event).contains("开幕式即将开始，运动员入场。"));

        ((ViewGroup) event.mhsv).getChildAt(2).performClick();
        Host.waitFor(() -> Host.screen(event).contains("比赛太精彩了！"), 4000);
        // Starts from the fragment in main_fl. The loop replaces it with the last
        // InterCommentFragment in the manager, so that type is used whenever one is present.
        Fragment comments = event.getSupportFragmentManager().findFragmentById(R.id.main_fl);
        for (Fragment shown : event.getSupportFragmentManager().getFragments()) {
            if (shown instanceof InterCommentFragment) {
                comments = shown;
            }
        }
        comments.getView().findViewById(R.id.comment_write).performClick();
        Host.settle();
        // The dialog is a child of the comment fragment under tag "comment" and is there only
        // after settling.
        DialogFragment dialog = (DialogFragment) comments.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getView().findViewById(R.id.comment_input)).setText("祝运动员们取得好成绩");
        dialog.getView().findViewById(R.id.comment_send).performClick();
        // The toast says the comment awaits review, yet the record with event "1" and this text
        // must already be in the store.
        Host.waitFor(() -> "评论成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 4000);
        assertEquals("评论成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.store.first("interactivecomments", c -> "1".equals(Store.str(c, "event"))
                && "祝运动员们取得好成绩".equals(Store.str(c, "comment"))));
    }
}
