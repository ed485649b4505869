/*
 * Routes a WebView's full-screen video show and hide requests to a VideoImpl. When none was given,
 * it falls back to WebChromeClient's default handling. Both calls must reach the same VideoImpl,
 * because that object holds the state that links a show to its hide.
 */
package com.smart.core.webview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 网页内视频点全屏时交给 VideoImpl 铺满窗口，退出全屏时还原。
 */
public class BaseWebChromeClient extends WebChromeClient {

    private VideoImpl mVideo;

    public BaseWebChromeClient(VideoImpl video) {
        mVideo = video;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mVideo != null) {
            mVideo.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mVideo != null) {
            mVideo.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }
}
