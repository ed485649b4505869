/*
 * Checks the routing into TypeinforActivity. ModulerUtil.GoModuler, NewsUtil.showLMActivity,
 * NewsUtil.GoTypeinforActivity and a direct start each launch it with extras. open() relaunches
 * the recorded intent, asserts which fragment sits in seach_fl and waits for its list to fill. The
 * tables pair sender inputs with the fragment class each one must produce, and each call consumes
 * exactly one started intent from the same sender page.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.fragment.BigShopFragment;
import com.smart.chuzhou.fragment.CountryTabFragment;
import com.smart.chuzhou.fragment.DateNewsFragment;
import com.smart.chuzhou.fragment.FragmentColNews;
import com.smart.chuzhou.fragment.FragmentCountryNews;
import com.smart.chuzhou.fragment.HomeFragment;
import com.smart.chuzhou.fragment.HuoDongFragment;
import com.smart.chuzhou.fragment.ListvodFragment;
import com.smart.chuzhou.fragment.LunYingFragment;
import com.smart.chuzhou.fragment.NewsReadFragment;
import com.smart.chuzhou.fragment.SingleFragment;
import com.smart.chuzhou.fragment.SlidingTabFragment;
import com.smart.chuzhou.fragment.SubjectFragment;
import com.smart.chuzhou.fragment.SubjectListFragment;
import com.smart.chuzhou.fragment.TianFuFragment;
import com.smart.chuzhou.fragment.TypeSubjectInfoFragment;
import com.smart.chuzhou.fragment.TypeSubjectListFragment;
import com.smart.chuzhou.fragment.XiangZhengFragment;
import com.smart.chuzhou.fragment.XiangZhengTwoFragment;
import com.smart.chuzhou.fragment.ZhengWuFragment;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.tools.NewsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The generic host: each column page opens in it from its senders (the module routing and the sub-column
 * routing) with their extras, and lists the stand-in's data for the id it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeinforPagesTest {

    private static final Gson GSON = new Gson();

    /**
     * Only type, style and content vary; the name and hasbanner 0 are fixed, and content goes in
     * as a JSON string.
     */
    private static ColInfoList.ColInfo module(int type, int style, String content) {
        return GSON.fromJson("{\"name\":\"模块\",\"type\":" + type + ",\"style\":" + style + ",\"content\":\"" + content + "\",\"hasbanner\":0}",
                ColInfoList.ColInfo.class);
    }

    private static LmInforList.LmData column(int id, int type, int style) {
        // Only id, type and style vary; the name is fixed.
        return GSON.fromJson("{\"id\":" + id + ",\"name\":\"栏目\",\"type\":" + type + ",\"style\":" + style + "}", LmInforList.LmData.class);
    }

    /** Starts the screen the sender asked for and returns its page once it has loaded. */
    private static Fragment open(TypeinforActivity from, Class<? extends Fragment> expected) {
        // Takes the intent the last sender call started and fails if it targets any class other
        // than TypeinforActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TypeinforActivity.class.getName(), intent.getComponent().getClassName());
        TypeinforActivity screen = Host.launch(TypeinforActivity.class, intent);
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.seach_fl);
        assertEquals(expected, page.getClass());
        // Pages without a "recycle" view skip the load check and are only checked by class.
        RecyclerView list = page.getView().findViewById(R.id.recycle);
        if (list != null) {
            // The list counts as loaded once it has more than one item; the assertion repeats the
            // check with the class name as message.
            Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 5000);
            assertTrue(expected.getSimpleName(), list.getAdapter().getItemCount() > 1);
        }
        return page;
    }

    @Test
    public void eachPageOpensFromItsSender() {
        Host.begin();
        // A page with nothing in it serves as the sender's context.
        TypeinforActivity from = Host.launch(TypeinforActivity.class, new Intent(RuntimeEnvironment.getApplication(), TypeinforActivity.class)
                .putExtra("send_fragmenttype", "none"));

        // Each row is {type, style, content, expected page}. Type 3 and type 10 with style 0 both
        // lead to FragmentColNews, while type 25 goes to different pages for style 1 and style 0.
        Object[][] modules = {
                {2, 1, "710", ZhengWuFragment.class}, {2, 2, "720", XiangZhengFragment.class}, {2, 3, "745", SingleFragment.class},
                {2, 4, "748", TianFuFragment.class}, {2, 5, "740", ListvodFragment.class}, {2, 0, "730", HomeFragment.class},
                {3, 1, "703", HuoDongFragment.class}, {3, 2, "702", LunYingFragment.class}, {3, 100, "760", BigShopFragment.class},
                {3, 0, "701", FragmentColNews.class}, {10, 0, "701", FragmentColNews.class}, {5, 0, "0", SubjectListFragment.class},
                {23, 0, "81", SubjectFragment.class}, {25, 1, "0", SubjectListFragment.class}, {25, 0, "2", TypeSubjectListFragment.class},
                {6, 0, "6", DateNewsFragment.class},
        };
        for (Object[] m : modules) {
            ModulerUtil.GoModuler(module((int) m[0], (int) m[1], (String) m[2]), from);
            open(from, (Class<? extends Fragment>) m[3]);
        }

        // Each row is {id, type, style, expected page}. With type 0, these columns are told apart
        // by style, for example style 8 leads to XiangZhengTwoFragment.
        Object[][] columns = {
                {725, 0, 8, XiangZhengTwoFragment.class}, {735, 0, 9, SlidingTabFragment.class}, {750, 0, 11, CountryTabFragment.class},
                {755, 0, 12, FragmentCountryNews.class},
        };
        for (Object[] c : columns) {
            NewsUtil.showLMActivity(from, column((int) c[0], (int) c[1], (int) c[2]));
            open(from, (Class<? extends Fragment>) c[3]);
        }

        // A topic of the people list opens its detail.
        NewsUtil.GoTypeinforActivity(from, 84, "TypeSubjectInfoFragment", "社区服务之星", 0);
        TypeSubjectInfoFragment person = (TypeSubjectInfoFragment) open(from, TypeSubjectInfoFragment.class);
        // The title passed by the sender is expected to show in boss_name.
        assertEquals("社区服务之星", person.boss_name.getText().toString());

        // The reading grid: a column's sub-columns as pictures; a tap opens the sub-column by its type.
        from.startActivity(new Intent(from, TypeinforActivity.class).putExtra("send_fragmenttype", "NewsReadFragment")
                .putExtra("send_int", 770).putExtra("send_title", "阅读"));
        NewsReadFragment reading = (NewsReadFragment) open(from, NewsReadFragment.class);
        // Column 770 is expected to have exactly two sub-columns in the grid.
        assertEquals(2, reading.mRecyclerView.getAdapter().getItemCount());
        reading.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent club = shadowOf(reading.getActivity()).getNextStartedActivity();
        assertEquals("HuoDongFragment", club.getStringExtra("send_fragmenttype"));
        // Tapping position 1 opens HuoDongFragment for sub-column 772 through a new
        // TypeinforActivity start.
        assertEquals(772, club.getIntExtra("send_int", 0));
    }
}
