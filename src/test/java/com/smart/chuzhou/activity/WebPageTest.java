/*
 * Tests the in-app web page screen and the plain video player. setUp clears the current user so
 * the page's no-login path is taken. A web-type item is opened from a news detail, its page calls
 * the JavaScript bridge to ask for a login, and after a login result comes back the same address
 * is loaded again with the user's sid.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.tools.NewsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() {
        Host.begin();
        MyApplication.getInstance().setCurrentUser(null);
    }

    /** A web item opens its page with title and share button; a page that asks for a login is reloaded with the user's sid. */
    @Test
    public void pageWithLoginRoundTrip() {
        NewsDetailActivity from = NewsDetailTest.open(NewsDetailActivity.class, 9001);
        NewsInfoList.NewsInfo item = new NewsInfoList.NewsInfo();
        item.setId(9005);
        // ctype 6 with a turnurl makes NewsUtil.showNewsContent start ShowWapActivity for that
        // address.
        item.setCtype(6);
        item.setTitle("专题网页：文明城市创建");
        item.setTurnurl("http://wap.newsapp.example/Show/special?id=9005");
        NewsUtil.showNewsContent(from, item);
        Activity page = Host.next(from);
        assertTrue(page instanceof ShowWapActivity);
        // The WebView is added as child 0 of the newsplayer_webview container rather than being
        // that view itself.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.newsplayer_webview)).getChildAt(0);
        assertEquals("http://wap.newsapp.example/Show/special?id=9005", shadowOf(web).getLastLoadedUrl());
        assertTrue(Host.screen(page).contains("专题网页：文明城市创建"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.live_share).getVisibility());

        // the page finds no user and asks the app for one
        ((MuseumActivity.JSInterface) shadowOf(web).getJavascriptInterface("sharelistner")).nologin();
        assertEquals("用户无效或未登录", ShadowToast.getTextOfLatestToast());
        // The login screen is started for a result, so the page can reload once the result
        // returns.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        Host.login("reader", "reader123");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        // The address already has a query string, so the sid is appended with "&sid=".
        assertEquals("http://wap.newsapp.example/Show/special?id=9005&sid=" + MyApplication.getInstance().getCurrentUser().getSid(),
                shadowOf(web).getLastLoadedUrl());
    }

    /** The video player plays the address it is given, and says so when there is none. */
    @Test
    public void playVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("send_string", "http://wap.newsapp.example/media/help.mp4");
        PlayVideoActivity player = Host.launch(PlayVideoActivity.class, intent);
        assertEquals("http://wap.newsapp.example/media/help.mp4",
                shadowOf((VideoView) player.findViewById(R.id.player_video)).getVideoURIString());

        // Without the "send_string" address, the player shows "视频不存在" and finishes.
        PlayVideoActivity none = Host.launch(PlayVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class));
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
