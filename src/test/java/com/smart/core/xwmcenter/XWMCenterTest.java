/*
 * Covers the practice-centre module in five tests: its column and town tabs in the typed
 * container, an item's detail with comments and a digg, the volunteer profile with phone editing,
 * the user's joined activities, and the two map screens. Most tests sign in as the reader, launch
 * a screen, then poll with Host.waitFor, because lists and details fill asynchronously from the
 * backend. The column, bodyLoaded and row helpers serve the tests that follow them.
 */
package com.smart.core.xwmcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.fragment.LiveHuoDongFragmentTest;
import com.smart.chuzhou.fragment.SlidingTabFragment;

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
public class XWMCenterTest {

    /**
     * Launches TypeinforActivity with four extras: the fragment type, send_int 960, the title, and
     * send_int_string 1. Only the fragment type differs between the tests that call it.
     */
    private static TypeinforActivity column(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", type).putExtra("send_int", 960)
                .putExtra("send_title", "文明实践").putExtra("send_int_string", 1);
        return Host.launch(TypeinforActivity.class, intent);
    }

    /** Lets a detail screen's body finish loading (the web engine's part), which starts its comments. */
    private static void bodyLoaded(Activity detail) {
        WebView body = detail.findViewById(R.id.wv_content);
        // The body counts as loaded once loadDataWithBaseURL has been called. onPageFinished is
        // then fired by hand, because Robolectric's WebView never calls its client itself.
        Host.waitFor(() -> Shadows.shadowOf(body).getLastLoadDataWithBaseURL() != null, 3000);
        Shadows.shadowOf(body).getWebViewClient().onPageFinished(body, null);
        Host.settle();
    }

    /**
     * Returns the first holder whose texts contain the given text. Any position without a holder
     * is scrolled to first, since RecyclerView only binds rows near the visible area. If no row
     * matches, it throws AssertionError.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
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

    /** A centre column lists its news under the banner and pages on; the town tabs list each town's news. */
    @Test
    public void columnListsPagesAndTowns() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        TypeinforActivity page = column("XWMFragment");
        Host.waitFor(() -> Host.screen(page).contains("交通文明劝导志愿行动"), 5000);
        RecyclerView list = page.findViewById(R.id.recycle);
        // The expected count comes from the store, so the check follows the seed data: every news
        // item with lmid "960", plus one further adapter row.
        int news = backend.store.find("news", n -> "960".equals(Store.str(n, "lmid"))).size();
        // One large scroll reaches the end of the list, and the adapter keeps growing page by page
        // until it holds every stored item.
        list.scrollBy(0, 40000);
        Host.waitFor(() -> list.getAdapter().getItemCount() == news + 1, 4000);
        assertEquals(news + 1, list.getAdapter().getItemCount());

        TypeinforActivity towns = column("XWMCountryFragment");
        Host.waitFor(() -> Host.screen(towns).contains("南岭乡"), 5000);
        TabLayout tabs = towns.findViewById(R.id.sliding_tabs);
        // The town page has four tabs, and selecting index 2 must load that town's own news.
        assertEquals(4, tabs.getTabCount());
        tabs.getTabAt(2).select();
        Host.waitFor(() -> Host.screen(towns).contains("志愿服务积分兑换活动启动"), 4000);
        Fragment west = null;
        // The town pages live in the XWMCountryFragment's child manager, and child index 2 is
        // taken as the page for the third tab.
        for (Fragment fragment : towns.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof XWMCountryFragment) {
                west = fragment.getChildFragmentManager().getFragments().get(2);
            }
        }
        String shown = Host.texts(west.getView()).toString();
        // Other towns' items must be absent, which shows each page lists only its own town's news.
        assertTrue(shown, shown.contains("志愿服务积分兑换活动启动") && !shown.contains("书法志愿者义写春联")
                && !shown.contains("文明实践中心开展义诊活动"));
    }

    /** From the app's start, the centre column (a tab of the home column 专栏) opens an item's detail; a comment posted there is stored and listed when the item is opened again, and a digg is kept. */
    @Test
    public void detailTakesCommentAndDigg() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        MainActivity page = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        SlidingTabFragment column = (SlidingTabFragment) LiveHuoDongFragmentTest.column(page, "专栏");
        // The column's pager gets its adapter late, so five pages must exist before page 3 is
        // selected.
        Host.waitFor(() -> column.mViewPager.getAdapter() != null && column.mViewPager.getAdapter().getCount() == 5, 5000);
        column.mViewPager.setCurrentItem(3);
        Host.settle();
        // The centre fragment is found by its type among the column's children, not by its
        // position.
        XWMFragment centre = (XWMFragment) column.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof XWMFragment).findFirst().get();
        Host.waitFor(() -> Host.texts(centre.getView()).contains("交通文明劝导志愿行动"), 5000);
        row(centre.mRecyclerView, "志愿服务积分兑换活动启动").itemView.performClick();
        Activity opened = Host.next(page);
        assertTrue(opened instanceof XWMNewsDetailActivity);
        XWMNewsDetailActivity detail = (XWMNewsDetailActivity) opened;
        // The detail receives the item's id as send_int, and that same 9608 is the comment target
        // looked up in the store below.
        assertEquals(9608, detail.getIntent().getIntExtra("send_int", 0));
        Host.waitFor(() -> Host.screen(detail).contains("新时代文明实践中心"), 4000);
        XWMNewsDetailActivity again = detail;
        again.findViewById(R.id.tv_comment).performClick();
        Host.settle();
        // The comment input is a DialogFragment tagged "comment", so it can only be read from the
        // fragment manager after the click has settled.
        DialogFragment dialog = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getView().findViewById(R.id.comment_input)).setText("积分兑换很实用");
        dialog.getView().findViewById(R.id.comment_send).performClick();
        Host.waitFor(() -> "评论成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 4000);
        // Even though the toast says the comment awaits review, the comment must already be stored
        // with the item as its target.
        assertNotNull(backend.store.first("comments", c -> "9608".equals(Store.str(c, "target"))
                && "积分兑换很实用".equals(Store.str(c, "content"))));

        again.findViewById(R.id.news_digg).performClick();
        Host.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertTrue(again.news_digg.isSelected());

        // A new instance launched from the same intent shows that the comment comes back from the
        // backend, not from the first screen's state.
        XWMNewsDetailActivity reopened = Host.launch(XWMNewsDetailActivity.class, detail.getIntent());
        bodyLoaded(reopened);
        RecyclerView comments = reopened.findViewById(R.id.rv_comment);
        // The list is measured and laid out at fixed sizes, then scrolled to position 2, and this
        // is done twice, so rows up to that position are bound before their texts are read.
        for (int pass = 0; pass < 2; pass++) {
            comments.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            comments.layout(0, 0, 480, 4000);
            comments.scrollToPosition(2);
            Host.settle();
        }
        String rows = Host.texts(comments).toString();
        // The new comment must show alongside the commenter's display name.
        assertTrue(rows, rows.contains("积分兑换很实用") && rows.contains("读者小王"));
    }

    /** From the "my" tab's profile hub, the volunteer profile shows the user's record; a changed phone is stored. */
    @Test
    public void volunteerProfile() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        com.smart.chuzhou.activity.MainActivity main = Host.launch(com.smart.chuzhou.activity.MainActivity.class, new Intent());
        // Tab 3 is the "my" tab, whose my_more entry opens the profile hub.
        main.mMainBottomRG.setCurrentTab(3);
        Host.settle();
        main.findViewById(R.id.my_more).performClick();
        android.app.Activity hub = Host.next(main);
        hub.findViewById(R.id.my_volunteer).performClick();
        com.smart.chuzhou.activity.VolunteerInfoActivity info = (com.smart.chuzhou.activity.VolunteerInfoActivity) Host.next(hub);
        Host.waitFor(() -> Host.screen(info).contains("东湖镇志愿服务队"), 4000);
        String screen = Host.screen(info);
        assertTrue(screen, screen.contains("王小明") && screen.contains("关爱老人,环境保护") && screen.contains("13800000001"));

        info.findViewById(R.id.volunteer_phone).performClick();
        Host.settle();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText phone = input.findViewById(R.id.input_content);
        assertEquals("13800000001", phone.getText().toString());
        phone.setText("13900000009");
        input.findViewById(R.id.input_ok).performClick();
        Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        // The change must reach the store: the volunteer record with uid "1001" now holds the new
        // mobile.
        assertEquals("13900000009", Store.str(backend.store.first("volunteers", v -> "1001".equals(Store.str(v, "uid"))), "mobile"));

        // a change the server did not take is reported, and the label shows the stored phone again
        Host.whileDown("xwm/updatevolunteer", () -> {
            info.findViewById(R.id.volunteer_phone).performClick();
            Host.settle();
            android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((EditText) again.findViewById(R.id.input_content)).setText("13700000007");
            again.findViewById(R.id.input_ok).performClick();
            Host.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 3000);
        });
        // After the failed edit, the label shows the number stored earlier again, and the rejected
        // number must not appear anywhere on screen.
        Host.waitFor(() -> Host.screen(info).contains("13900000009"), 3000);
        assertFalse(Host.screen(info), Host.screen(info).contains("13700000007"));
    }

    /** The typed container opens the user's activities as "my" entry passes them: only the joined ones show. */
    @Test
    public void myActivitiesInTypedContainer() {
        Host.begin();
        Host.login("reader", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XWMTypeActivity.class)
                .putExtra("send_title", "我的活动").putExtra("send_int", 0)
                .putExtra("send_fragmenttype", "XWMMyJoinFragment").putExtra("send_int_string", 1);
        XWMTypeActivity mine = Host.launch(XWMTypeActivity.class, intent);
        Host.waitFor(() -> Host.screen(mine).contains("青年志愿者清理河道垃圾"), 4000);
        String screen = Host.screen(mine);
        assertTrue(screen, screen.contains("我的活动") && screen.contains("志愿者走进敬老院开展关爱活动"));
        // An activity the reader has not joined must not be listed.
        assertTrue(screen, !screen.contains("文明实践中心开展义诊活动"));
    }

    /** The map stand-ins: the picker returns the typed place as the supply form expects, the viewer shows a given one. */
    @Test
    public void mapPickerAndViewer() {
        Host.begin();
        BDMapActivity picker = Robolectric.setupActivity(BDMapActivity.class);
        ((EditText) picker.findViewById(R.id.map_address)).setText("东湖镇湖滨村");
        ((EditText) picker.findViewById(R.id.map_latitude)).setText("32.3");
        ((EditText) picker.findViewById(R.id.map_longitude)).setText("118.3");
        picker.findViewById(R.id.map_ok).performClick();
        // The picker finishes with result code 2 and returns the typed place as address, latitude
        // and longitude extras, with the coordinates as doubles.
        assertEquals(2, Shadows.shadowOf(picker).getResultCode());
        Intent place = Shadows.shadowOf(picker).getResultIntent();
        assertEquals("东湖镇湖滨村", place.getStringExtra("address"));
        assertEquals(32.3, place.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(118.3, place.getDoubleExtra("longitude", 0), 1e-9);

        // The viewer reads latitude from send_int and longitude from send_float, both put as
        // doubles, and reads the place name from send_string.
        Intent show = new Intent(RuntimeEnvironment.getApplication(), LocatActivity.class)
                .putExtra("send_int", 32.3).putExtra("send_float", 118.3).putExtra("send_string", "西山镇石门村");
        LocatActivity viewer = Host.launch(LocatActivity.class, show);
        String screen = Host.screen(viewer);
        assertTrue(screen, screen.contains("西山镇石门村") && screen.contains("32.3") && screen.contains("118.3"));
    }
}
