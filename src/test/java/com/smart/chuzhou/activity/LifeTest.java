/*
 * Checks the life services list against the Backend's column 1: the category strip, paging of the
 * item list, filtering by one category and opening an item.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Life services: a column's categories and items (module type 7), paged, by category, opening an item's detail. */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {

    @Test
    public void categoriesItemsAndDetail() {
        Host.begin();
        // As the services tab opens a type-7 module whose content is the life column id.
        LifeActivity life = Host.launch(LifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeActivity.class).putExtra("send_int", 1));
        Host.waitFor(() -> Host.screen(life).contains("城南宾馆"), 3000);
        String screen = Host.screen(life);
        assertTrue(screen, screen.contains("美食") && screen.contains("医疗") && screen.contains("分类：住宿"));

        // The first page holds 8 items (header and footer around them); scrolling to the end adds the
        // other 3, and the footer goes as the last page was short.
        RecyclerView list = life.fragment.mRecyclerView;
        // The adapter counts a header and a footer besides the items, so a full first page of 8
        // gives 10.
        assertEquals(8 + 2, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Host.settle();
        // Scrolling far past the end makes the list ask for the next page.
        list.scrollBy(0, 100000);
        // 11 items plus the header; the footer is gone because the second page was short.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 11 + 1, 3000);
        assertEquals(11 + 1, list.getAdapter().getItemCount());

        // A category shows only its items.
        list.scrollToPosition(0);
        Host.settle();
        RecyclerView classes = life.findViewById(R.id.life_class_list);
        // Position 3 of the category strip is taken to be the category whose two items are checked
        // below.
        classes.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Two items plus the header and the footer.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2 + 2, 3000);
        screen = Host.screen(life);
        assertTrue(screen, screen.contains("便民药房") && screen.contains("社区卫生服务站"));
        assertFalse(screen, screen.contains("城南宾馆"));

        // Position 1 is the first item, since position 0 is the header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        LifeInfoActivity detail = (LifeInfoActivity) Host.next(life);
        Host.waitFor(() -> Host.screen(detail).contains("便民药房"), 3000);
        assertTrue(Host.screen(detail).contains("营业时间"));
    }
}
