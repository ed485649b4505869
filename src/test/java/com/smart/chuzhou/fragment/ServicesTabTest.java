/*
 * Opens the services tab, whose grid rows are groups and whose cells are modules, and checks the
 * groups shown and which screen each module starts. tap scrolls a row into view, clicks a grid
 * cell and waits for the next activity recorded on the application, and screenOf reduces that
 * intent to the page type or the activity's simple name. OPENS maps every module name to the
 * allowed screens, and the full walk must visit exactly as many modules as OPENS holds. The last
 * test follows the 问答 module into its consult list, an answer and a new question.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.adapter.section.BianMingAdapter;
import com.smart.core.consult.AskConsultActivity;
import com.smart.core.consult.ConsultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The services tab: the stand-in's service groups and modules, and where each module opens (through
 * ModulerUtil, by its type; login first where the module or its type needs it).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTabTest {

    /** Module name (seed) to the screen it opens: an activity, or the fragment TypeinforActivity hosts. */
    private static final Map<String, String> OPENS = new LinkedHashMap<>();

    static {
        // Flat list of pairs, a module name followed by its screen; a screen written with "|"
        // accepts any of the listed names, for example either exam page or the bind screen.
        String[] table = {
                "生活服务", "LifeActivity", "号码通", "NumberingDirectoryActivity", "咨询", "ConsultActivity",
                "供求信息", "SupplyActivity", "我的建议", "RecommendFragment", "积分商城", "CreditActivity",
                "红色印记", "MuseumActivity", "在线答题", "ExamlistFragment|ExamInfoFragment|UserBindActivity",
                "专项答题", "ExamlistFragment|ExamInfoFragment|UserBindActivity", "圈子", "FragmentCircle", "帮帮", "MyHelpFragment",
                "互动直播", "InteractiveDetailActivity", "两帮一", "PeopleEntranceFragment", "我要爆料", "UGCBaoLiaoFragment",
                "我要发布", "UploadAllActivity", "问答", "QuestionsAnswersFragment", "外链服务", "ShowWapActivity",
                "本地栏目", "ZhengWuFragment", "活动栏目", "HuoDongFragment", "图文栏目", "FragmentColNews",
                "专题", "SubjectListFragment", "电视直播", "LiveActivity", "广播", "RadioPlayActivity",
                "时间轴", "DateNewsFragment", "便民", "BianMingFragment", "新闻栏目", "FragmentColNews",
                "专题详情", "SubjectFragment", "视频直播", "LivingVideoFragment", "圈子视频", "CircleFragment",
                "专题列表", "SubjectListFragment", "分类专题", "TypeSubjectListFragment"};
        // Stepping by 2 turns each pair into one map entry, and LinkedHashMap keeps the table
        // order.
        for (int i = 0; i < table.length; i += 2) {
            OPENS.put(table[i], table[i + 1]);
        }
    }

    /**
     * Clicks the third child of main_bottom, lets the switch settle and returns the
     * BianMingFragment, failing if none is attached.
     */
    private static BianMingFragment openTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(2).performClick();
        Host.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BianMingFragment) {
                return (BianMingFragment) fragment;
            }
        }
        throw new AssertionError("no services tab");
    }

    /** Taps module `index` of group `row` and returns the screen it asked for. */
    private static Intent tap(BianMingFragment tab, int row, int index) {
        // Scrolling and settling first ensures a view holder is bound for the row, since
        // findViewHolderForAdapterPosition only finds laid-out rows.
        RecyclerView list = tab.mRecyclerView;
        list.scrollToPosition(row);
        Host.settle();
        BianMingAdapter.BaoliaoItemViewHolder holder = (BianMingAdapter.BaoliaoItemViewHolder) list.findViewHolderForAdapterPosition(row);
        // Clicks by position with no view; position and id are both the cell index.
        holder.gridView.performItemClick(null, index, index);
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 3000);
        return started[0];
    }

    /**
     * Prefers the hosted page type when the intent has one; otherwise it cuts the class name after
     * the last dot, so ".activity.LiveActivity" gives "LiveActivity".
     */
    private static String screenOf(Intent intent) {
        String type = intent.getStringExtra("send_fragmenttype");
        String name = intent.getComponent().getShortClassName();
        return type != null ? type : name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void groupsAndModulesFromTheStandIn() {
        Host.begin();
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BianMingFragment tab = openTab(main);
        Host.waitFor(() -> Host.texts(tab.getView()).contains("便民服务"), 3000);
        String shown = String.join(" | ", Host.texts(tab.getView()));
        // The order shown fixes the indices tap uses: in row 0, index 5 is 积分商城, which the
        // logged-out tap below expects to open the login screen.
        assertTrue(shown, shown.contains("便民服务 | 生活服务 | 号码通 | 咨询 | 供求信息 | 我的建议 | 积分商城 | 红色印记"));
        assertTrue(shown, shown.contains("互动参与"));

        // Logged out, a module that needs login opens the login screen instead.
        assertEquals("UserLoginActivity", screenOf(tap(tab, 0, 5)));
    }

    @Test
    public void everyModuleTypeReachesItsScreen() {
        Host.begin();
        Host.login("reader", "reader123");
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BianMingFragment tab = openTab(main);
        Host.waitFor(() -> Host.texts(tab.getView()).contains("便民服务"), 3000);
        int checked = 0;
        // Walks every row and every cell while logged in, so modules that require login reach
        // their own screens.
        for (int row = 0; row < tab.mRecyclerView.getAdapter().getItemCount(); row++) {
            tab.mRecyclerView.scrollToPosition(row);
            Host.settle();
            BianMingAdapter.BaoliaoItemViewHolder holder =
                    (BianMingAdapter.BaoliaoItemViewHolder) tab.mRecyclerView.findViewHolderForAdapterPosition(row);
            for (int i = 0; i < holder.gridView.getAdapter().getCount(); i++) {
                // Builds a fresh cell view only to read its first text, the module name used as
                // the OPENS key.
                android.view.View cell = holder.gridView.getAdapter().getView(i, null, holder.gridView);
                String name = Host.texts(cell).get(0);
                if (OPENS.get(name).contains("UserBindActivity")) {
                    // The exam modules ignore a tap that follows another too closely (CommonUtil.isFastClick).
                    Host.pass(1100);
                }
                Intent opened = tap(tab, row, i);
                assertNotNull("nothing opened for " + name, opened);
                String expected = OPENS.get(name);
                // The \b word boundaries make the opened screen match one whole name in the "|"
                // list rather than any substring of it.
                assertTrue(name + " opened " + screenOf(opened), expected.matches(".*\\b" + screenOf(opened) + "\\b.*"));
                checked++;
            }
        }
        // Equality means every module shown was checked once, and the count matches the 31 entries
        // in OPENS.
        assertEquals(OPENS.size(), checked);
    }

    /** 问答 lists the answered questions of its consult class; a row opens the answer; a question asked there goes to that class. */
    @Test
    public void questionsModuleListsItsClass() {
        Backend backend = Host.begin();
        Host.login("reader", "reader123");
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BianMingFragment tab = openTab(main);
        Host.waitFor(() -> Host.texts(tab.getView()).contains("便民服务"), 3000);
        Intent opened = null;
        // Scans rows until a cell reading 问答 has been tapped.
        for (int row = 0; opened == null; row++) {
            tab.mRecyclerView.scrollToPosition(row);
            Host.settle();
            GridView cells = ((BianMingAdapter.BaoliaoItemViewHolder) tab.mRecyclerView.findViewHolderForAdapterPosition(row)).gridView;
            for (int i = 0; i < cells.getAdapter().getCount(); i++) {
                if (Host.texts(cells.getAdapter().getView(i, null, cells)).contains("问答")) {
                    opened = tap(tab, row, i);
                }
            }
        }
        // Launches the page that the module asked for, using the intent it captured.
        TypeinforActivity screen = Host.launch(TypeinforActivity.class, opened);
        Host.waitFor(() -> Host.screen(screen).contains("户口迁入需要哪些材料？"), 4000);
        // A question outside the listed set must not appear, which shows the list is filtered.
        assertFalse(Host.screen(screen), Host.screen(screen).contains("医保卡丢了怎么补办？"));
        // The consult list sits in the seach_fl container of the hosted page.
        ConsultFragment questions = (ConsultFragment) screen.getSupportFragmentManager().findFragmentById(R.id.seach_fl);
        questions.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity answer = Host.next(screen);
        Host.waitFor(() -> Host.screen(answer).contains("请关注官方通知（示例答复）。"), 3000);
        assertTrue(Host.screen(answer), Host.screen(answer).contains("请关注官方通知（示例答复）。"));

        questions.text_consult.performClick();
        AskConsultActivity ask = (AskConsultActivity) Host.next(screen);
        // Counting first proves that the empty send below stores nothing.
        int before = backend.store.all("consults").size();
        ask.text_send.performClick();
        Host.settle();
        assertEquals("请输入要咨询的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.store.all("consults").size());
        ask.edit_ques.setText("新生儿怎么落户？");
        ask.text_send.performClick();
        Host.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        // The new question is stored with classid "2", the class this module lists.
        assertEquals("2", Store.str(backend.store.first("consults", c -> "新生儿怎么落户？".equals(Store.str(c, "consult"))), "classid"));
    }
}
