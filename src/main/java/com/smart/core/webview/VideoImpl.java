/*
 * Shows a web page's full-screen video over the whole activity window. onShowCustomView saves the
 * requested orientation, forces landscape and full screen, wraps the page's view in a black
 * FrameLayout on the decor view, and hides the WebView. onHideCustomView undoes each of these
 * steps. mCustomView marks whether full screen is active, so a hide without a matching show does
 * nothing.
 */
package com.smart.core.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页中视频的全屏播放：把网页交出的视频视图铺满 Activity 窗口（横屏），退出时还原网页。
 */
public class VideoImpl {

    private Activity mActivity;
    private WebView mWebView;
    private FrameLayout mFullscreenContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCallback;
    private int mOldOrientation;

    public VideoImpl(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (mActivity == null || view == null) {
            return;
        }
        // Only one full-screen view exists at a time. A second request is refused at once by
        // telling the page its view was hidden, and the current view stays in place.
        if (mCustomView != null) {
            // 已在全屏中，交回新的视图
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        // Saved before landscape is forced, so onHideCustomView can restore it. For example, a
        // portrait-locked screen returns to portrait on exit.
        mOldOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The decor view is the window's root, so the container covers the whole window, not just
        // the WebView's area.
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mFullscreenContainer = new FrameLayout(mActivity);
        mFullscreenContainer.setBackgroundColor(Color.BLACK);
        mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(mFullscreenContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomView = view;
        mCallback = callback;
        if (mWebView != null) {
            // INVISIBLE rather than GONE keeps the WebView's place in the layout while the video
            // covers the window.
            mWebView.setVisibility(View.INVISIBLE);
        }
    }

    public void onHideCustomView() {
        if (mCustomView == null || mActivity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        // removeAllViews detaches the page's video view before the container itself is removed and
        // dropped.
        mFullscreenContainer.removeAllViews();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        if (mCallback != null) {
            // Tells the page its view is gone so it can leave its full-screen state. The callback
            // is cleared so it fires only once per show.
            mCallback.onCustomViewHidden();
            mCallback = null;
        }
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(mOldOrientation);
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }
}
