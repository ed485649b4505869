/*
 * Exercises the personal collection screen, whose tab (favourites, comments, likes, history) is
 * chosen by the send_int extra passed to open(). setUp logs out and seeds one user with
 * favourites, a like, a circle and a comment through the idempotent add(). Each test then logs
 * that user in, launches the screen and drives its lists. Helpers reach into the pager: page()
 * gets a tab's fragment, list() its RecyclerView, row() a laid-out row and texts() the shown
 * titles. Assertions read the backend store directly to confirm deletions.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;

import com.smart.core.tools.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    /**
     * Backend from Host.begin, used both to seed data and to check what the screen changed.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.begin();
        // Clears the current user, the saved user and remember-password so the screen starts
        // logged out until Host.login.
        MyApplication.getInstance().setCurrentUser(null);
        PreferencesHelper.getInstance().removeUser();
        PreferencesHelper.getInstance().saveRememberPassword(false);
        add("users", "{\"uid\":\"904\",\"name\":\"collector\",\"password\":\"col12345\",\"nick\":\"收藏者\",\"userface\":\"\","
                + "\"mobile\":\"\",\"sex\":\"男\",\"mail\":\"\",\"ismobilerz\":1,\"integral\":0,\"agent\":\"\",\"bfpr\":0,\"fpr\":0}");
        add("newsfavs", "{\"id\":99041,\"target\":\"9001\",\"uid\":\"904\",\"addtime\":1700700000}");
        add("newsfavs", "{\"id\":99042,\"target\":\"9002\",\"uid\":\"904\",\"addtime\":1700700100}");
        // Addtimes rise from 99041 to 99043, so newest first the list reads the life item, then
        // news 9002, then 9001, as asserted below.
        add("lifefavs", "{\"id\":99043,\"target\":\"1\",\"uid\":\"904\",\"addtime\":1700700200}");
        add("newsdiggs", "{\"id\":99044,\"target\":\"9004\",\"uid\":\"904\",\"addtime\":1700700300}");
        add("circles", "{\"id\":7904,\"uid\":\"904\",\"zoneid\":99,\"username\":\"收藏者\",\"content\":\"收藏者的圈子\",\"time\":1700700400}");
        add("comments", "{\"id\":99045,\"kind\":\"zone\",\"target\":\"7904\",\"uid\":\"904\",\"username\":\"收藏者\","
                + "\"userface\":\"\",\"content\":\"收藏者的评论\",\"diggs\":0,\"time\":1700700500}");
    }

    /** Favourites list news and life items; a tap opens the item; deleting asks for marked rows, then deletes them and all rows. */
    @Test
    public void favouritesOpenAndDelete() {
        Host.login("collector", "col12345");
        MyCollectActivity collect = open(0);
        Host.waitFor(() -> texts(collect, 0).contains("老街面馆"), 4000);
        assertEquals("[老街面馆, 视频：春季植树活动, 城东新建社区图书馆开放]", texts(collect, 0).toString());

        RecyclerView list = list(collect, 0);
        // Row 1 is news 9002 and row 0 the life item with target 1; each click's intent carries
        // that target as send_int.
        row(list, 1).performClick();
        Intent video = shadowOf(collect).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(9002, video.getIntExtra("send_int", 0));
        row(list, 0).performClick();
        Intent life = shadowOf(collect).getNextStartedActivity();
        assertEquals(LifeInfoActivity.class.getName(), life.getComponent().getClassName());
        assertEquals(1, life.getIntExtra("send_int", 0));

        collect.collect_edit.performClick();
        View page = page(collect, 0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.check_rl).getVisibility());
        // Delete with nothing marked only toasts; in edit mode a row click marks the row, so after
        // row 2 (news 9001) is tapped the next delete removes just that favourite.
        page.findViewById(R.id.delete_more).performClick();
        assertEquals("请选择要删除的内容", ShadowToast.getTextOfLatestToast());
        Host.settle();
        row(list, 2).performClick();
        page.findViewById(R.id.delete_more).performClick();
        Host.waitFor(() -> !texts(collect, 0).contains("城东新建社区图书馆开放"), 4000);
        assertNull(backend.store.first("newsfavs", m -> "904".equals(Store.str(m, "uid")) && "9001".equals(Store.str(m, "target"))));
        assertTrue(texts(collect, 0).contains("老街面馆"));

        page.findViewById(R.id.delete_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !texts(collect, 0).contains("老街面馆"), 4000);
        assertTrue(backend.store.find("newsfavs", m -> "904".equals(Store.str(m, "uid"))).isEmpty());
        assertTrue(backend.store.find("lifefavs", m -> "904".equals(Store.str(m, "uid"))).isEmpty());
    }

    /** The comments, likes and history tabs list the user's own; history pages on; a comment is deleted. */
    @Test
    public void commentsLikesAndPagedHistory() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            JsonObject news = backend.store.all("news").get(i).getAsJsonObject();
            titles.add(Store.str(news, "title"));
            // Ten reads of the first ten stored news with addtime rising with i, so titles.get(9)
            // is the newest read and tops the history list.
            add("reads", "{\"id\":" + (99050 + i) + ",\"target\":\"" + Store.str(news, "id") + "\",\"uid\":\"904\",\"addtime\":" + (1700800000 + i) + "}");
        }
        Host.login("collector", "col12345");
        MyCollectActivity collect = open(1);
        Host.waitFor(() -> texts(collect, 1).contains("收藏者的评论"), 4000);

        collect.collect_edit.performClick();
        // In edit mode, tapping row 0 marks the only own comment, so delete_more removes comment
        // 99045 from the store.
        row(list(collect, 1), 0).performClick();
        page(collect, 1).getView().findViewById(R.id.delete_more).performClick();
        Host.waitFor(() -> !texts(collect, 1).contains("收藏者的评论"), 4000);
        assertNull(backend.store.byId("comments", "99045"));

        collect.mSlidingTab.setCurrentTab(2);
        Host.waitFor(() -> texts(collect, 2).contains("图集：老街新貌"), 4000);
        // Edit mode must not carry over to the likes tab; the button's current text is the failure
        // message.
        assertFalse(collect.collect_edit.getText().toString(), "完成".equals(collect.collect_edit.getText().toString()));

        collect.mSlidingTab.setCurrentTab(3);
        Host.waitFor(() -> texts(collect, 3).contains(titles.get(9)), 4000);
        RecyclerView history = list(collect, 3);
        // The adapter counts one footer row, so the first page holds exactly Store.PAGE items;
        // scrolling down must then load a second page.
        assertEquals(Store.PAGE, history.getAdapter().getItemCount() - 1);
        history.scrollBy(0, 5000);
        Host.waitFor(() -> history.getAdapter().getItemCount() - 1 > Store.PAGE, 4000);
        // Scrolls to the last data row, just above the footer, so the oldest seeded read is bound
        // and its title can be read.
        history.scrollToPosition(history.getAdapter().getItemCount() - 2);
        Host.pass(100);
        assertTrue(texts(collect, 3).toString(), texts(collect, 3).contains(titles.get(0)));
    }

    private MyCollectActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class).putExtra("send_int", mode);
        return Host.launch(MyCollectActivity.class, intent);
    }

    private void add(String collection, String json) {
        JsonObject item = new JsonParser().parse(json).getAsJsonObject();
        // Matches on id, or on uid for items without one (the user record), and adds only when no
        // item shares that value, so repeated setUp runs do not duplicate seed data.
        String key = item.has("id") ? "id" : "uid";
        if (backend.store.first(collection, o -> item.get(key).getAsString().equals(Store.str(o, key))) == null) {
            backend.store.all(collection).add(item);
        }
    }

    private static Fragment page(MyCollectActivity collect, int index) {
        ViewPager pager = collect.findViewById(R.id.view_pager);
        // Asks the pager's adapter for the fragment at the tab index instead of searching the
        // fragment manager.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static RecyclerView list(MyCollectActivity collect, int index) {
        return page(collect, index).getView().findViewById(R.id.recycle);
    }

    /** The row at the position, once the list has laid out its latest data. */
    private static View row(RecyclerView list, int position) {
        // Waits 100 ms so pending layout runs; a position that is not laid out has no holder and
        // the call throws.
        Host.pass(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the tab's list (the load-more footer is hidden). */
    private static List<String> texts(MyCollectActivity collect, int index) {
        View view = page(collect, index).getView();
        // A tab whose fragment has no view yet gives an empty list, so waitFor conditions stay
        // false instead of throwing.
        return view == null ? new ArrayList<String>() : Host.texts(view.findViewById(R.id.recycle));
    }
}
