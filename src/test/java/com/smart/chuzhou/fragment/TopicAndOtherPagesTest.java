/*
 * Exercises home-tab columns for topics, the date timeline and the web page through the HomeTabs
 * helpers: start, open a named tab, wait for rows, tap a row and pop the started intent. Expected
 * ids, titles and counts come from the seeded topics and news, and some are read from the backend
 * store. Load-more is driven by scrolling to the end and waiting for the fragment's list to grow,
 * and one test makes an endpoint fail to check that a refresh keeps what is shown.
 */
package com.smart.chuzhou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Home-tab columns of topics (list, detail, people, picture grid), the date timeline and the web page. */
@RunWith(RobolectricTestRunner.class)
public class TopicAndOtherPagesTest {

    /** Type 5: every topic; a tap opens the topic with its title and picture. Type 100 style: one class of topics as a grid. */
    @Test
    public void topicLists() {
        MainActivity main = HomeTabs.start();
        SubjectListFragment topics = HomeTabs.open(main, "专题");
        // The list must show one row per specials record, read from the store rather than fixed.
        int all = Backend.start().store.all("specials").size();
        assertTrue(HomeTabs.rows(topics.mRecyclerView, all));
        assertTrue(Host.texts(topics.mRecyclerView).toString(), Host.texts(topics.mRecyclerView).contains("本地专题"));
        // Row 1 is topic 81, and its title must be passed as send_title.
        HomeTabs.tap(topics.mRecyclerView, 1);
        Intent topic = HomeTabs.next(main);
        assertEquals("SubjectFragment", topic.getStringExtra("send_fragmenttype"));
        assertEquals(81, topic.getIntExtra("send_int", 0));
        assertEquals("文明城市创建", topic.getStringExtra("send_title"));

        BigShopFragment grid = HomeTabs.open(main, "专题汇");
        // The grid holds 2 rows, and its first row opens topic 87.
        assertTrue(HomeTabs.rows(grid.mRecyclerView, 2));
        HomeTabs.tap(grid.mRecyclerView, 0);
        assertEquals(87, HomeTabs.next(main).getIntExtra("send_int", 0));
    }

    /** Type 23: one topic with its picture, title and news, load-more, a tap opens the news. */
    @Test
    public void topicDetail() {
        MainActivity main = HomeTabs.start();
        SubjectFragment topic = HomeTabs.open(main, "专题详情");
        RecyclerView list = topic.mRecyclerView;
        // 1 + 8 + 1 means a header with the topic's picture and description, a first page of 8
        // news and a footer.
        assertTrue(HomeTabs.rows(list, 1 + 8 + 1));
        TextView des = list.findViewById(R.id.subject_des);
        assertEquals("文明城市创建工作全记录", des.getText().toString());
        // Scrolling to the end triggers load-more; the total of 9 means the second page held only
        // 1 item.
        HomeTabs.scrollToEnd(list);
        Host.waitFor(() -> topic.newsList.size() == 9, 5000);
        assertEquals(9, topic.newsList.size());
        // The last page was short, so the footer is gone.
        assertEquals(1 + 9, list.getAdapter().getItemCount());
        HomeTabs.tap(list, 1);
        // Row 0 is the header, so row 1 is the first news, 7809.
        assertEquals(7809, HomeTabs.next(main).getIntExtra("send_int", 0));
    }

    /** Type 25 style 0: the first two topics of a class as people on top, the rest below; each opens its topic. */
    @Test
    public void peopleTopics() {
        MainActivity main = HomeTabs.start();
        TypeSubjectListFragment people = HomeTabs.open(main, "人物");
        RecyclerView list = people.mRecyclerView;
        // One row for the people on top plus one row for the remaining topics.
        assertTrue(HomeTabs.rows(list, 1 + 1));
        list.scrollToPosition(0);
        Host.settle();
        String top = Host.texts(list).toString();
        assertTrue(top, top.contains("社区服务之星") && top.contains("岗位能手") && top.contains("志愿者代表"));
        // a refresh that fails keeps the same people on top and the same topics below
        Host.whileDown("lminfo/getspeciallist", () -> {
            people.loadData();
            Host.settle();
        });
        list.scrollToPosition(0);
        Host.settle();
        // The texts must be identical to those before the failed refresh.
        assertEquals(top, Host.texts(list).toString());
        // The first person's face opens topic 84; row 1 of the list opens topic 86.
        list.findViewById(R.id.boss_faceimg).performClick();
        Intent first = HomeTabs.next(main);
        assertEquals("TypeSubjectInfoFragment", first.getStringExtra("send_fragmenttype"));
        assertEquals(84, first.getIntExtra("send_int", 0));
        HomeTabs.tap(list, 1);
        assertEquals(86, HomeTabs.next(main).getIntExtra("send_int", 0));
    }

    /** Type 6 content 6: all news by date with the date of the first on top, load-more, a tap opens the news. */
    @Test
    public void dateTimeline() {
        MainActivity main = HomeTabs.start();
        DateNewsFragment timeline = HomeTabs.open(main, "时间轴");
        RecyclerView list = timeline.mRecyclerView;
        // 8 news plus the load-more footer.
        assertTrue(HomeTabs.rows(list, 8 + 1));
        assertFalse(timeline.top_day.getText().toString().isEmpty());
        HomeTabs.scrollToEnd(list);
        // 16 means a second page of 8 loaded after the scroll.
        Host.waitFor(() -> DateNewsFragment.getNewsList(timeline).size() == 16, 5000);
        assertEquals(16, DateNewsFragment.getNewsList(timeline).size());
        HomeTabs.tap(list, 0);
        Intent opened = HomeTabs.next(main);
        // The tapped news may open different activity classes, so only the Activity suffix is
        // checked.
        assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().endsWith("Activity"));
    }

    /** Type 1: the column's web page. */
    @Test
    public void webPageColumn() {
        MainActivity main = HomeTabs.start();
        ShowWapFragment page = HomeTabs.open(main, "服务");
        // The page's WebView is the first child of mViewParent, and the last URL it loaded must be
        // the column's address.
        WebView web = (WebView) page.mViewParent.getChildAt(0);
        assertEquals("http://wap.newsapp.example/Show/service", shadowOf(web).getLastLoadedUrl());
    }
}
