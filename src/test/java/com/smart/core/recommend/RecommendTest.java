/*
 * Tests the suggestions module, opened through TypeinforActivity with fragment type
 * RecommendFragment, and feed finds that fragment among the activity's fragments. The first test
 * checks the adopted feed: 8 rows plus one before load-more and 10 after. It then opens the first
 * item's detail, which carries a reply. The second checks that a blank suggestion is not stored,
 * that a real one is stored with its userid, and that my suggestions show it pending beside an
 * unadopted one and without the feed's samples.
 */
package com.smart.core.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.TypeinforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/** Suggestions (module type 19): the adopted feed with load-more and detail, mine with status, and submitting. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    private static TypeinforActivity openModule() {
        // As the services tab opens a type-19 module (NewsUtil.GoTypeinforActivity).
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_title", "我的建议").putExtra("send_int", 0)
                .putExtra("send_fragmenttype", "RecommendFragment").putExtra("send_int_string", 0);
        return Host.launch(TypeinforActivity.class, opened);
    }

    private static RecommendFragment feed(TypeinforActivity host) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecommendFragment) {
                return (RecommendFragment) fragment;
            }
        }
        throw new AssertionError("no RecommendFragment");
    }

    @Test
    public void feedMoreAndDetailWithReply() {
        Host.begin();
        TypeinforActivity host = openModule();
        Host.waitFor(() -> Host.screen(host).contains("建议示例10"), 3000);
        String screen = Host.screen(host);
        // The feed shows the adopted status and leaves out this suggestion.
        assertTrue(screen, screen.contains("已采纳") && !screen.contains("建议延长图书馆开放时间"));
        RecyclerView list = feed(host).mRecyclerView;
        // Eight items plus one extra row before load-more. After the far scroll the count must
        // reach 10.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Host.settle();
        list.scrollBy(0, 100000);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10, 3000);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Host.settle();
        // Position 0 is the item the page waited for, and its detail must show both the item and
        // its matching reply.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecommendDetailActivity detail = (RecommendDetailActivity) Host.next(host);
        Host.waitFor(() -> Host.screen(detail).contains("示例答复10"), 3000);
        assertTrue(Host.screen(detail).contains("建议示例10"));
    }

    @Test
    public void submittedSuggestionShowsUnderMineAsPending() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        TypeinforActivity host = openModule();
        Host.waitFor(() -> Host.screen(host).contains("建议示例10"), 3000);

        feed(host).circle_upload.performClick();
        RecommendUploadActivity upload = (RecommendUploadActivity) Host.next(host);
        int before = backend.store.all("recommends").size();
        // Whitespace-only text is refused, so the recommends count stays at before.
        upload.recommend_text.setText("   ");
        upload.findViewById(R.id.upload).performClick();
        Host.settle();
        assertEquals(before, backend.store.all("recommends").size());
        upload.recommend_text.setText("建议公交站增设遮阳棚");
        upload.findViewById(R.id.upload).performClick();
        // The wait is on the store count rather than a toast. The new record for this text must
        // carry userid "1001".
        Host.waitFor(() -> backend.store.all("recommends").size() == before + 1, 3000);
        assertEquals("1001", Store.str(backend.store.first("recommends", r -> "建议公交站增设遮阳棚".equals(Store.str(r, "recommend"))), "userid"));

        host.my_turn.performClick();
        MyRecommendActivity mine = (MyRecommendActivity) Host.next(host);
        Host.waitFor(() -> Host.screen(mine).contains("建议公交站增设遮阳棚"), 3000);
        String screen = Host.screen(mine);
        assertTrue(screen, screen.contains("待处理") && screen.contains("未采纳"));
        // contains("建议示例1") would also match 建议示例10 and any sample from 10 to 19, so its absence
        // excludes those feed samples as well.
        assertTrue(screen, !screen.contains("建议示例1"));
    }
}
