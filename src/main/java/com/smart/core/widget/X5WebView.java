/*
 * Configures a plain WebView when it is constructed: JavaScript and DOM storage on, pages laid out
 * to their viewport and zoomed out to fit, pinch zoom allowed without the on-screen zoom buttons.
 */
package com.smart.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内网页容器：开启脚本、DOM 存储和自适应屏幕宽度的 WebView。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
    }
}
