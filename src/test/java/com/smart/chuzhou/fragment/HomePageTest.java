/*
 * Checks the home page of the first column in one long scenario. HomePageFragment's list holds
 * HEADERS rows, then the news, then a load-more footer, so every news position tapped is HEADERS
 * plus a news index. The test waits for the first page and pages on. It then adds a news record to
 * the backend store and runs pull-to-refresh through SwipeRefreshLayout's listener. Finally it
 * taps news, column, topic and entry views and reads each Intent that MainActivity started.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.core.mycolinfo.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.Backend;

/**
 * The home page (first column): pinned news, banner, the TV/radio/newspaper entries and the live player,
 * the module grid, and the news list with load-more and pull-to-refresh; a tap opens the item and keeps it read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * The number of rows above the first news item; position HEADERS + n is news item n.
     */
    private static final int HEADERS = 4;

    /**
     * Robolectric removes each intent from its queue when it is read, so calls must follow the
     * clicks one for one.
     */
    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homePageListsPagesRefreshesAndOpens() throws Exception {
        Backend backend = Host.begin();
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Each link is checked for null because the fragment, its list and its adapter may not
        // exist yet. The count must go beyond the headers plus the footer.
        Host.waitFor(() -> main.mMyColFragment.mHomePageFragment != null
                && main.mMyColFragment.mHomePageFragment.mRecyclerView != null
                && main.mMyColFragment.mHomePageFragment.mRecyclerView.getAdapter().getItemCount() > HEADERS + 1, 15000);
        HomePageFragment home = main.mMyColFragment.mHomePageFragment;
        RecyclerView list = home.mRecyclerView;
        // 4 headers, the first page of 8 news, the load-more footer.
        assertEquals(HEADERS + 8 + 1, list.getAdapter().getItemCount());
        String screen = Host.texts(home.getView()).toString();
        assertTrue(screen, screen.contains("置顶：本周重点工作安排") && screen.contains("市民广场改造完成"));
        // The first live channel is in the player.
        assertTrue(screen, screen.contains("城市综合频道"));

        // Load-more brings the rest of the home column (11 in all).
        list.scrollToPosition(list.getAdapter().getItemCount() - 3);
        Host.settle();
        // The list first lands near its end, then scrollBy pushes past the footer so load-more
        // fires. The result is 4 headers + 11 news = 15 rows, with no footer.
        list.scrollBy(0, 3000);
        Host.waitFor(() -> list.getAdapter().getItemCount() == HEADERS + 11, 5000);
        assertEquals(HEADERS + 11, list.getAdapter().getItemCount());

        // Pull-to-refresh reloads the first page: a news item added on the server shows on top.
        JsonObject added = new Gson().fromJson("{\"lmid\":700,\"ctype\":1,\"mtype\":0,\"style\":3,\"title\":\"刚刚发布的快讯\","
                + "\"des\":\"\",\"copyfrom\":\"\",\"imgs\":[],\"hits\":0,\"time\":1700200000}", JsonObject.class);
        // The id is added to the parsed record, and putting the record into the store's news list
        // makes the next first-page load include it.
        added.addProperty("id", 7099);
        backend.store.all("news").add(added);
        // The refresh listener is read from SwipeRefreshLayout's private mListener by reflection.
        // setRefreshing(true) is set first, as a real pull would, so the wait can see the fragment
        // turn it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        home.mRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.mRefreshLayout)).onRefresh();
        // Once isRefreshing is false, the list is back to one page: 4 + 8 + 1 = 13 rows.
        Host.waitFor(() -> !home.mRefreshLayout.isRefreshing(), 5000);
        assertEquals(HEADERS + 8 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(HEADERS);
        Host.settle();
        assertTrue(Host.texts(list.findViewHolderForAdapterPosition(HEADERS).itemView).contains("刚刚发布的快讯"));

        // A tap opens the article and keeps it read (the list now starts with the new item, the topic, the column).
        list.scrollToPosition(HEADERS + 3);
        Host.settle();
        // After the refresh, the news start with the new item, a topic and a column, so HEADERS +
        // 3 is the first plain article, with id 7009.
        list.findViewHolderForAdapterPosition(HEADERS + 3).itemView.performClick();
        Intent article = next(main);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(7009, article.getIntExtra("send_int", 0));
        // The tap also stored that id as read in the local database.
        assertTrue(DBHelper.getInstance().isExistNews(7009));
        // A column item (ctype 4) opens its column's news list.
        list.findViewHolderForAdapterPosition(HEADERS + 2).itemView.performClick();
        // The column item at HEADERS + 2 carries column id 701 and opens FragmentColNews by name.
        Intent column = next(main);
        assertEquals("FragmentColNews", column.getStringExtra("send_fragmenttype"));
        assertEquals(701, column.getIntExtra("send_int", 0));
        // A topic item (ctype 5) opens the topic.
        list.findViewHolderForAdapterPosition(HEADERS + 1).itemView.performClick();
        // The topic item at HEADERS + 1 carries topic id 81 to SubjectFragment.
        Intent topic = next(main);
        assertEquals("SubjectFragment", topic.getStringExtra("send_fragmenttype"));
        assertEquals(81, topic.getIntExtra("send_int", 0));

        // The entries and a module of the grid open their screens.
        list.scrollToPosition(0);
        Host.settle();
        // The TV, radio and newspaper entries live in the headers, which is why the list went back
        // to the top first.
        home.getView().findViewById(R.id.watch_tv).performClick();
        Intent tv = next(main);
        assertEquals(TypeinforActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("LivelistFragment", tv.getStringExtra("send_fragmenttype"));
        home.getView().findViewById(R.id.listen_radio).performClick();
        assertEquals("RadioListFragment", next(main).getStringExtra("send_fragmenttype"));
        home.getView().findViewById(R.id.read_newspaper).performClick();
        // The newspaper entry opens a web page rather than a fragment inside TypeinforActivity.
        assertEquals(ShowWapActivity.class.getName(), next(main).getComponent().getClassName());
        // The module grid news_center is in header row 3, so it is scrolled into view to make it
        // bound before it is searched.
        list.scrollToPosition(3);
        Host.settle();
        RecyclerView grid = home.getView().findViewById(R.id.news_center);
        String modules = Host.texts(grid).toString();
        assertTrue(modules, modules.contains("政务") && modules.contains("时间轴"));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent module = next(main);
        assertEquals("ZhengWuFragment", module.getStringExtra("send_fragmenttype"));
        // The first module passes its id 710 to ZhengWuFragment.
        assertEquals(710, module.getIntExtra("send_int", 0));
    }
}
