/*
 * Checks the live-events column of the home tab and provides column(), a public helper for
 * reaching a home column by its pager title. column finds MyColFragment among MainActivity's
 * fragments, waits for its pager, moves to the page whose title matches and returns that page
 * fragment. The test checks the first page of eight events plus the footer, pages on by scrolling
 * and opens an event.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.LiveHuoDongActivity;
import com.smart.chuzhou.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveHuoDongFragmentTest {

    /** The home page's column pager, moved to the column of the given name; its page fragment. */
    public static Fragment column(MainActivity main, String name) {
        // myCol runs again on each poll because the fragment may not be attached yet; a null
        // result keeps the wait going.
        Host.waitFor(() -> myCol(main) != null && myCol(main).mViewPager.getAdapter() != null, 5000);
        MyColFragment home = myCol(main);
        for (int i = 0; i < home.mViewPager.getAdapter().getCount(); i++) {
            // contentEquals compares against the CharSequence title directly and needs an exact
            // match.
            if (name.contentEquals(home.mViewPager.getAdapter().getPageTitle(i))) {
                // The page is selected on the pager without touching the tab view; fragments uses
                // the same indexing.
                home.mViewPager.setCurrentItem(i);
                Host.settle();
                return home.fragments.get(i);
            }
        }
        throw new AssertionError("no column " + name);
    }

    /**
     * Returns the first attached MyColFragment, or null while there is none.
     */
    private static MyColFragment myCol(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyColFragment) {
                return (MyColFragment) fragment;
            }
        }
        return null;
    }

    /** The live-events column lists the events, pages on, and a tap opens the event's page. */
    @Test
    public void listsEventsAndOpensOne() {
        Host.begin();
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Fragment page = column(main, "直播活动");
        assertTrue(page instanceof LiveHuoDongFragment);
        RecyclerView list = page.getView().findViewById(R.id.recycle);
        // The items arrive after a request, so the count is waited for before it is checked.
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0, 3000);
        // Eight events and the paging footer; the rest come with the next page.
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(Host.texts(list).contains("志愿服务分享会直播"));
        // Scrolls in 400-pixel steps, at most 20 times, and stops as soon as the count moves off
        // 9; 10 rows are expected after that.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 9; i++) {
            list.scrollBy(0, 400);
            Host.settle();
        }
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10, 3000);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Host.settle();
        // Row 0 is the first event, and the opened LiveHuoDongActivity must show its title.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity event = Host.next(main);
        assertTrue(event instanceof LiveHuoDongActivity);
        assertEquals("志愿服务分享会直播", ((LiveHuoDongActivity) event).titleview.getText().toString());
    }
}
