/*
 * Signs in as a bound user, opens the exam list through module type 28 and checks its rows, a
 * refresh and the user's own exams. Each list row shows the exam name, its question count and its
 * time limit. The refresh step inserts an exam and removes it again in a finally block. "My exams"
 * lists only the exams this user has finished, and tapping one of them opens its result page.
 */
package com.smart.core.QAsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The exam list of a bound user (module type 28), its refresh, and the user's own exams from the title bar. */
@RunWith(RobolectricTestRunner.class)
public class ExamlistFragmentTest {

    @Test
    public void listsExamsRefreshesAndOpensMyExams() {
        Backend backend = Host.begin();
        UserBindActivityTest.login("reader", "reader123");
        Activity services = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 28 with empty content goes straight to the list, because this user is already
        // bound.
        UserBindActivityTest.open(UserBindActivityTest.module(28, ""), services);
        Host.settle();
        QATypeActivity list = (QATypeActivity) Host.next(services);
        Host.waitFor(() -> Host.screen(list).contains("社区安全知识竞答"), 3000);
        String screen = Host.screen(list);
        // The title bar text comes first in the screen text.
        assertTrue(screen, screen.startsWith("在线答题"));
        assertTrue(screen, screen.contains("垃圾分类小测验 | 共3题 | 不限"));
        assertTrue(screen, screen.contains("社区安全知识竞答 | 共4题 | 不限"));

        // A pull to refresh asks again and shows what the backend has now.
        JsonObject added = new JsonObject();
        // An exam with no questions, so its row reads 共0题. Status 1 and endtime 0 match the exams
        // that are listed as open.
        added.addProperty("name", "新增答题");
        added.addProperty("status", 1);
        added.addProperty("limittime", 0);
        added.addProperty("endtime", 0);
        backend.store.insert("qaexams", added);
        try {
            SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh_layout);
            // Calls the SwipeRefreshLayout's private listener directly, which runs the same
            // refresh as a pull gesture would.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            Host.waitFor(() -> Host.screen(list).contains("新增答题 | 共0题"), 3000);
            assertTrue(Host.screen(list).contains("新增答题 | 共0题"));
        } finally {
            // Removes the added exam even when the wait fails, so it does not show up under later
            // tests.
            backend.store.remove("qaexams", added);
        }

        // my_turn in the title bar opens the exams this user has finished.
        list.findViewById(R.id.my_turn).performClick();
        QATypeActivity mine = (QATypeActivity) Host.next(list);
        Host.waitFor(() -> Host.screen(mine).contains("垃圾分类小测验"), 3000);
        screen = Host.screen(mine);
        assertTrue(screen, screen.contains("我的答题 | 垃圾分类小测验 | 共3题 | 答对2题 | 答错1题"));
        // The user has not finished exam 1, so it must not be listed here.
        assertFalse(screen, screen.contains("社区安全知识竞答"));

        RecyclerView rows = mine.findViewById(R.id.recycle);
        // The row opens the result page, the same one ExamResultFragmentTest checks.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        QATypeActivity result = (QATypeActivity) Host.next(mine);
        Host.waitFor(() -> Host.screen(result).contains("答对2题"), 3000);
        assertEquals("答题结果", result.titleview.getText().toString());
    }
}
