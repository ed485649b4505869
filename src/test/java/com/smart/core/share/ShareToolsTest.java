/*
 * Robolectric test that drives a news detail screen's share button against a local backend and
 * reads the item's "shares" counter from the store after each step. It opens the sheet and checks
 * the listed targets, then taps several targets in turn, reopening the sheet each time. Every
 * count is compared with the baseline taken before the first tap, so the steps must run in this
 * order.
 */
package com.smart.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.NewsDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ShareToolsTest {

    /** The share sheet offers its targets; each app share is reported to the backend, Weibo needs its app, SMS goes to a chooser. */
    @Test
    public void shareSheet() {
        Backend backend = Host.begin();
        NewsDetailActivity detail = NewsDetailTest.open(NewsDetailActivity.class, 9001);
        // The test reads the baseline from the store record for news 9001 before any tap. Later
        // checks expect before + n, so the test does not depend on the seeded count.
        int before = Store.num(backend.store.byId("news", "9001"), "shares");

        detail.findViewById(R.id.news_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The texts of every view in the sheet's decor view are joined with spaces and then
        // checked by substring. The joined string is also the assertion message, so a failure
        // prints everything the sheet offered.
        String targets = String.join(" ", Host.texts(sheet.getWindow().getDecorView()));
        assertTrue(targets, targets.contains("微信") && targets.contains("朋友圈") && targets.contains("QQ")
                && targets.contains("QQ空间") && targets.contains("短信") && targets.contains("微博"));
        // QQ (a stand-in with no QQ app) and WeChat (the real SDK, no WeChat app here) are each counted
        sheet.findViewById(R.id.view_share_qq).performClick();
        // Tapping a target closes the sheet at once, before the share itself is counted.
        assertFalse(sheet.isShowing());
        Host.settle();
        assertEquals(before + 1, Store.num(backend.store.byId("news", "9001"), "shares"));
        Host.settle();
        // The previous tap closed the sheet, so every further share taps the button again, and
        // getLatestDialog returns the newly shown sheet.
        detail.findViewById(R.id.news_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
        Host.settle();
        assertEquals(before + 2, Store.num(backend.store.byId("news", "9001"), "shares"));

        // no Weibo app: the user is told, nothing is counted
        detail.findViewById(R.id.news_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_sina).performClick();
        Host.settle();
        assertEquals("请下载安装微博客户端后再分享", ShadowToast.getTextOfLatestToast());
        // The count is still before + 2, which shows the view_share_sina path reported nothing.
        assertEquals(before + 2, Store.num(backend.store.byId("news", "9001"), "shares"));

        detail.findViewById(R.id.news_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_sms).performClick();
        // The SMS target reports nothing and starts an activity instead. The chooser carries the
        // actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the prefix (title followed directly by the link start) and the suffix (the news
        // path with infoid 9001) are checked, so the host part of the link may change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("城东新建社区图书馆开放http"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/Show/news?infoid=9001"));
    }
}
