/*
 * Drives four home-tab columns through HomeTabs. Each test starts MainActivity, taps a column's
 * tab by its title and waits for the page's RecyclerView to reach an exact row count. It then taps
 * rows and reads the Intent the main activity started. Row counts add any banner and footer to the
 * news items, so a column's page size decides whether the footer is still there. Article taps are
 * also checked against DBHelper's local record of read news.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.MuseumActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.core.mycolinfo.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home-tab columns that list a column's news: the news list, the picture grid, activities and the museum column. */
@RunWith(RobolectricTestRunner.class)
public class ColumnNewsPagesTest {

    /** Type 3 default style: banner, first page, load-more, tap opens the article and marks it read. */
    @Test
    public void newsColumnWithBannerPagesAndOpens() {
        MainActivity main = HomeTabs.start();
        FragmentColNews page = HomeTabs.open(main, "要闻");
        RecyclerView list = page.mRecyclerView;
        // banner, 8 news, footer
        assertTrue(HomeTabs.rows(list, 1 + 8 + 1));
        // The visible rows' texts are joined into one string, so that a failed assertion prints
        // what was actually on screen.
        String top = Host.texts(list).toString();
        assertTrue(top, top.contains("全市经济运行平稳向好") && top.contains("全民阅读活动启动"));
        // Scrolling to the end makes load-more ask for the next page. The count after that is 1
        // banner + 8 + 4 = 13 rows, with no footer.
        HomeTabs.scrollToEnd(list);
        // The second page has 4: the footer goes as the last page is shorter than 8.
        assertTrue(HomeTabs.rows(list, 1 + 12));
        // Position 1 is the first news row, because position 0 is the banner.
        HomeTabs.tap(list, 1);
        Intent article = HomeTabs.next(main);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article is addressed by its id in send_int, not by its row position.
        assertEquals(7110, article.getIntExtra("send_int", 0));
        // isExistNews tells whether the id was recorded, so this shows that the tap itself stored
        // the read mark.
        assertTrue(DBHelper.getInstance().isExistNews(7110));
    }

    /** Type 3 style 2: the column's news as a picture grid; a read title turns grey. */
    @Test
    public void pictureGridColumn() {
        MainActivity main = HomeTabs.start();
        LunYingFragment page = HomeTabs.open(main, "掠影");
        RecyclerView list = page.mRecyclerView;
        // Three pictures and the footer; there is no banner row here, so item positions start at
        // 0.
        assertTrue(HomeTabs.rows(list, 3 + 1));
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("夜幕下的老街"));
        HomeTabs.tap(list, 0);
        assertEquals(7203, HomeTabs.next(main).getIntExtra("send_int", 0));
        // The holder at position 0 is read after the tap, and its title must have the grey
        // 0xff888888 that marks an item as read.
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lueying_lm_title);
        assertEquals(0xff888888, title.getCurrentTextColor());
    }

    /** Type 3 style 1: activities with their banner; a vote opens as a web page. */
    @Test
    public void activityColumn() {
        MainActivity main = HomeTabs.start();
        HuoDongFragment page = HomeTabs.open(main, "活动");
        RecyclerView list = page.mRecyclerView;
        // Banner, three activities and footer make five rows, so the activities sit at positions 1
        // to 3.
        assertTrue(HomeTabs.rows(list, 1 + 3 + 1));
        // The activity at position 3 starts ShowWapActivity rather than the article screen.
        HomeTabs.tap(list, 3);
        Intent vote = HomeTabs.next(main);
        assertEquals(ShowWapActivity.class.getName(), vote.getComponent().getClassName());
        // Position 1 goes by its id in send_int, unlike the web page above.
        HomeTabs.tap(list, 1);
        assertEquals(7303, HomeTabs.next(main).getIntExtra("send_int", 0));
    }

    /** Type 3 style 3: the museum's modules above its news; a module that needs login asks for it. */
    @Test
    public void museumColumn() {
        MainActivity main = HomeTabs.start();
        MuseumListFragment page = HomeTabs.open(main, "博物馆");
        RecyclerView list = page.mRecyclerView;
        assertTrue(HomeTabs.rows(list, 1 + 2 + 1));
        // The module grid sits in the header row, so the list is scrolled to the top and settled
        // before the nested zj_recycle view is looked up.
        list.scrollToPosition(0);
        Host.settle();
        RecyclerView modules = list.findViewById(R.id.zj_recycle);
        // The nested adapter may be set or filled after the header binds, so the test waits up to
        // 5 s for exactly three modules.
        Host.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 3, 5000);
        String names = Host.texts(modules).toString();
        assertTrue(names, names.contains("展厅导览") && names.contains("馆内活动"));
        // Module 2 needs login, and this test never calls Host.login, so the tap leads to
        // UserLoginActivity.
        modules.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(UserLoginActivity.class.getName(), HomeTabs.next(main).getComponent().getClassName());
        // Module 1 is routed by fragment name, which is checked through send_fragmenttype.
        modules.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent grid = HomeTabs.next(main);
        assertEquals("LunYingFragment", grid.getStringExtra("send_fragmenttype"));
        // A news row of the museum column opens MuseumActivity instead of NewsDetailActivity.
        HomeTabs.tap(list, 1);
        assertEquals(MuseumActivity.class.getName(), HomeTabs.next(main).getComponent().getClassName());
    }
}
