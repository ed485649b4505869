/*
 * Robolectric tests of the app's web and video screens. One test opens a web item through
 * NewsUtil.showNewsContent and follows the page's JavaScript login request to the login screen and
 * back, where the reload carries the user's sid. Another calls MuseumActivity's chrome client file
 * chooser and its web view client directly, as an older web view would. A third launches the video
 * player with and without an address. Each test starts from Host.begin() with no current user.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.tools.NewsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Clearing the user before each test means the login case starts logged out, so the first load
     * carries no sid and nologin has a reason to ask for a login.
     */
    @Before
    public void setUp() {
        Host.begin();
        MyApplication.getInstance().setCurrentUser(null);
    }

    /** A web item opens its page with title and share button; a page that asks for a login is reloaded with the user's sid. */
    @Test
    public void pageWithLoginRoundTrip() {
        // The article screen for id 9001 serves only as the screen that the web item is opened
        // from; Host.next(from) then takes the screen it started.
        NewsDetailActivity from = NewsDetailTest.open(NewsDetailActivity.class, 9001);
        NewsInfoList.NewsInfo item = new NewsInfoList.NewsInfo();
        item.setId(9005);
        // A ctype of 6 with a turnurl is the case under test: the assertion below expects it to
        // open ShowWapActivity.
        item.setCtype(6);
        item.setTitle("专题网页：文明城市创建");
        item.setTurnurl("http://wap.newsapp.example/Show/special?id=9005");
        NewsUtil.showNewsContent(from, item);
        Activity page = Host.next(from);
        assertTrue(page instanceof ShowWapActivity);
        // The WebView is the first child of the newsplayer_webview container, not the container
        // itself, so a layout change there breaks this lookup.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.newsplayer_webview)).getChildAt(0);
        // With no user, turnurl is loaded unchanged; the reload at the end differs only by the
        // appended sid.
        assertEquals("http://wap.newsapp.example/Show/special?id=9005", shadowOf(web).getLastLoadedUrl());
        assertTrue(Host.screen(page).contains("专题网页：文明城市创建"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.live_share).getVisibility());

        // the page finds no user and asks the app for one
        ((MuseumActivity.JSInterface) shadowOf(web).getJavascriptInterface("sharelistner")).nologin();
        // The object registered as "sharelistner" is cast to MuseumActivity.JSInterface. Its
        // nologin shows this toast and starts UserLoginActivity for a result.
        assertEquals("用户无效或未登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login happens before the result arrives, so the result handler finds a current user
        // whose sid it can append.
        Host.login("reader", "reader123");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        // turnurl already has "?id=9005", so the sid is joined with "&", giving
        // ...special?id=9005&sid=<sid>.
        assertEquals("http://wap.newsapp.example/Show/special?id=9005&sid=" + MyApplication.getInstance().getCurrentUser().getSid(),
                shadowOf(web).getLastLoadedUrl());
    }

    /** An older web view's file input gets the picked file, or nothing when cancelled, and asks again; a page that failed shows again on the next load. */
    @Test
    public void fileInputAndFailedPage() throws Exception {
        String url = "http://wap.newsapp.example/Heroic/mark?type=1&id=12";
        MuseumActivity page = Host.launch(MuseumActivity.class, new Intent(RuntimeEnvironment.getApplication(), MuseumActivity.class)
                .putExtra("send_object", new WapOpinion(false, false, url, url, "", "红色印记", 12)));
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.newsplayer_webview)).getChildAt(0);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // openFileChooser is not part of WebChromeClient's public API, so it is looked up on the
        // client's own class. getMethod finds only public methods, so the client must declare it
        // public with exactly these two parameter types.
        Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        openFileChooser.setAccessible(true);
        List<Uri> answers = new ArrayList<>();
        // Each value handed to the callback is recorded in order, including the null sent on a
        // cancel.
        ValueCallback<Uri> input = answers::add;
        Uri picked = Uri.parse("content://media/external/images/media/5");

        openFileChooser.invoke(chrome, input, "image/*");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Clicking item 0 of the choice dialog is expected to start an ACTION_GET_CONTENT request
        // for a result.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result's data Uri is passed to the callback once, so answers holds exactly [picked].
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Arrays.asList(picked), answers);

        // cancelled: the page hears of it, and its next file input opens the choice again
        openFileChooser.invoke(chrome, input, "image/*");
        // Dismissing the dialog without a choice counts as a cancel. Host.settle lets the pending
        // dismiss handling run before answers is checked.
        ShadowDialog.getLatestDialog().dismiss();
        Host.settle();
        // The null after picked shows the page was told of the cancel rather than left waiting.
        assertEquals(Arrays.asList(picked, null), answers);
        openFileChooser.invoke(chrome, input, "image/*");
        // A third request shows a dialog again, so the cancel left the chooser ready for another
        // file input.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the web view reports a failed load, then starts the next page
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A host lookup error hides the view with INVISIBLE, which keeps its layout space.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.INVISIBLE, web.getVisibility());
        // Starting the next load shows the view again, so a failed page does not stay hidden.
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** The video player plays the address it is given, and says so when there is none. */
    @Test
    public void playVideo() {
        // The address is passed in the "send_string" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("send_string", "http://wap.newsapp.example/media/help.mp4");
        PlayVideoActivity player = Host.launch(PlayVideoActivity.class, intent);
        assertEquals("http://wap.newsapp.example/media/help.mp4",
                shadowOf((VideoView) player.findViewById(R.id.player_video)).getVideoURIString());

        // With no "send_string" extra, the player toasts and finishes during launch; isFinishing
        // confirms finish() was called.
        PlayVideoActivity none = Host.launch(PlayVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class));
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
