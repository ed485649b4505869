/*
 * Holds the steps shared by the column tests. start brings up MainActivity and waits for the
 * server's columns. open finds a column by its tab title and returns its page fragment. rows,
 * scrollToEnd, tap and next drive a RecyclerView and read what it started. Each action is followed
 * by Host.settle, so bindings and requests have run before the caller looks.
 */
package com.smart.chuzhou.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

/** Opens the app's main screen and a column of its home tab by the column's name, as a user taps it. */
final class HomeTabs {

    private HomeTabs() {
    }

    static MainActivity start() {
        Host.begin();
        MainActivity main = Host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MyColFragment col = main.mMyColFragment;
        // More than two pages means the column list has loaded; the exact count depends on the
        // store.
        Host.waitFor(() -> col.mViewPager.getAdapter() != null && col.mViewPager.getAdapter().getCount() > 2, 15000);
        return main;
    }

    /** Taps the column's tab and returns its page once the page's view is built. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(MainActivity main, String name) {
        MyColFragment col = main.mMyColFragment;
        for (int i = 0; i < col.mViewPager.getAdapter().getCount(); i++) {
            if (name.equals(col.mSlidingTab.getTitleView(i).getText().toString())) {
                col.mSlidingTab.getTitleView(i).performClick();
                Fragment page = col.fragments.get(i);
                // The pager builds the page's view after the tab switch, so the wait covers that
                // delay.
                Host.waitFor(() -> page.getView() != null, 5000);
                Host.settle();
                // The cast is unchecked, so a wrong type fails with ClassCastException where the
                // caller assigns the result.
                return (T) page;
            }
        }
        // A title that matches no tab exactly ends the test.
        throw new AssertionError("no column " + name);
    }

    /** Waits until the list holds the given number of rows (headers and footer included). */
    static boolean rows(RecyclerView list, int count) {
        // It returns whether the count matched within 5 s instead of failing, so callers wrap it
        // in assertTrue.
        return Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 5000);
    }

    /** Scrolls the list to its end so that its load-more asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Going near the end first binds the last rows; the 3000-pixel scrollBy then pushes past
        // the footer so load-more sees the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 3);
        Host.settle();
        list.scrollBy(0, 3000);
        Host.settle();
    }

    /** Taps the row at an adapter position. */
    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns bound rows, so the row is scrolled into
        // view first.
        list.scrollToPosition(position);
        Host.settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
    }

    /** The screen the activity asked for last, or null. */
    static Intent next(MainActivity main) {
        // Each call takes one intent off Robolectric's queue, so a second call for the same click
        // returns null.
        return shadowOf(main).getNextStartedActivity();
    }
}
