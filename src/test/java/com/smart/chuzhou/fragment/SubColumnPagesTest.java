/*
 * Exercises home-tab columns whose pages are built from a column's sub-columns: grids and lists,
 * tabs and district pages. HomeTabs.start launches MainActivity, HomeTabs.open switches to a named
 * tab and returns its fragment, rows waits for a given row count, tap clicks a row and next pops
 * the next started intent or null. Expected counts and ids come from the seeded columns, and some
 * are cross-checked against the lms records.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.core.xwmcenter.XWMFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/** Home-tab columns built from a column's sub-columns: the sub-column grids and lists, sub-column tabs, and the district columns. */
@RunWith(RobolectricTestRunner.class)
public class SubColumnPagesTest {

    /** Type 2 styles 1, 2, 8, 3, 4, 5: each lists the column's sub-columns (banner where hasbanner says so); a tap opens the sub-column, once. */
    @Test
    public void subColumnPagesListAndOpen() {
        MainActivity main = HomeTabs.start();
        // The first row of the table, for example, expects 政务 to show a banner plus 3 sub-columns,
        // and tapping row 1 must open sub-column 711.
        Object[][] pages = {
                // tab, rows (banner included), row to tap, opened sub-column
                {"政务", 1 + 3, 1, 711},
                {"乡镇", 4, 0, 721},
                {"镇村", 2, 0, 726},
                {"精选", 2, 0, 746},
                {"风光", 2, 0, 744},
                {"视频", 2, 0, 741},
        };
        for (Object[] expected : pages) {
            SubColumnFragment page = HomeTabs.open(main, (String) expected[0]);
            RecyclerView list = page.mRecyclerView;
            // rows reports whether the list reached the expected count within its wait.
            assertTrue((String) expected[0], HomeTabs.rows(list, (int) expected[1]));
            HomeTabs.tap(list, (int) expected[2]);
            Intent opened = HomeTabs.next(main);
            // Every listed sub-column opens as FragmentColNews, and its id is passed in send_int.
            assertEquals((String) expected[0], "FragmentColNews", opened.getStringExtra("send_fragmenttype"));
            assertEquals((String) expected[0], expected[3], opened.getIntExtra("send_int", 0));
        }
        // A style-7 sub-column opens its towns page and nothing more.
        HomeTabs.tap(HomeTabs.<SubColumnFragment>open(main, "乡镇").mRecyclerView, 3);
        assertEquals("XWMCountryFragment", HomeTabs.next(main).getStringExtra("send_fragmenttype"));
        // A null here proves the tap started only one screen.
        assertNull(HomeTabs.next(main));
        // The government column's banner and its web-page sub-column.
        SubColumnFragment government = HomeTabs.open(main, "政务");
        assertTrue(Host.texts(government.mRecyclerView).toString(), Host.texts(government.mRecyclerView).contains("政务服务开放日"));
        // Row 3 of 政务 is a web-page sub-column, so it starts ShowWapActivity instead of a news
        // page.
        HomeTabs.tap(government.mRecyclerView, 3);
        assertEquals(ShowWapActivity.class.getName(), HomeTabs.next(main).getComponent().getClassName());
    }

    /** Type 2 default style and style 9: the sub-columns as tabs, each page by its sub-column's type and style. */
    @Test
    public void subColumnTabs() {
        MainActivity main = HomeTabs.start();
        HomeFragment local = HomeTabs.open(main, "本地");
        // The pager adapter is set only after the sub-columns load, so the test waits for it.
        Host.waitFor(() -> local.mViewPager.getAdapter() != null, 5000);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) local.mViewPager.getAdapter();
        // Three sub-columns: the tabs at index 1 and 2 are a picture page and an activity page.
        assertEquals(3, tabs.getCount());
        assertEquals("图片", tabs.getPageTitle(1));
        assertTrue(tabs.getItem(1) instanceof LunYingFragment);
        assertTrue(tabs.getItem(2) instanceof HuoDongFragment);
        // The column's hasbanner reaches its tabs: the first tab shows its banner above its 3 news.
        FragmentColNews society = (FragmentColNews) tabs.getItem(0);
        // 1 + 3 + 1 means a banner, the three news and a footer row.
        assertTrue(HomeTabs.rows(society.mRecyclerView, 1 + 3 + 1));
        assertTrue(Host.texts(society.mRecyclerView).toString(), Host.texts(society.mRecyclerView).contains("热心市民拾金不昧"));

        SlidingTabFragment special = HomeTabs.open(main, "专栏");
        Host.waitFor(() -> special.mViewPager.getAdapter() != null, 5000);
        // The expected tab count is the number of lms records whose pid is 735.
        int subColumns = Backend.start().store.find("lms", lm -> "735".equals(Store.str(lm, "pid"))).size();
        assertEquals(subColumns, special.mTableLayout.getTabCount());
        SlidingTabFragment.HomeColPagerAdapter pages = (SlidingTabFragment.HomeColPagerAdapter) special.mViewPager.getAdapter();
        assertTrue(pages.getItem(0) instanceof FragmentColNews);
        assertTrue(pages.getItem(1) instanceof ShowWapFragment);
        assertTrue(pages.getItem(2) instanceof HuoDongFragment);
        // A "zone:<id>" sub-column is that zone's circle page, and the tabs after it keep their own pages.
        assertTrue(pages.getItem(3) instanceof XWMFragment);
        // Page 4 lies just past the zone page, so its loaded text shows that the later tabs still
        // open their own content.
        special.mViewPager.setCurrentItem(4);
        Host.waitFor(() -> Host.texts(special.getView()).contains("公园里的小松鼠"), 5000);
        assertTrue(Host.texts(special.getView()).toString(), Host.texts(special.getView()).contains("公园里的小松鼠"));
    }

    /** Type 2 styles 11 and 12: a district column's news with its sub-column grid (and banner for style 12). */
    @Test
    public void districtColumns() {
        MainActivity main = HomeTabs.start();
        CountryTabFragment district = HomeTabs.open(main, "县区");
        RecyclerView list = district.mRecyclerView;
        // grid header, the 6 news of the two districts, footer
        assertTrue(HomeTabs.rows(list, 1 + 6 + 1));
        // Row 0 is the grid header, so row 1 is the first news, which must be article 7536.
        HomeTabs.tap(list, 1);
        Intent article = HomeTabs.next(main);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(7536, article.getIntExtra("send_int", 0));

        FragmentCountryNews news = HomeTabs.open(main, "区县新闻");
        RecyclerView newsList = news.mRecyclerView;
        // banner, grid, 4 news
        Host.waitFor(() -> newsList.getAdapter().getItemCount() >= 2 + 4, 5000);
        // Exactly 6 rows, so unlike the 县区 list this one counts no footer row.
        assertEquals(2 + 4, newsList.getAdapter().getItemCount());
        assertTrue(Host.texts(newsList).toString(), Host.texts(newsList).contains("北区道路提升工程"));
    }
}
