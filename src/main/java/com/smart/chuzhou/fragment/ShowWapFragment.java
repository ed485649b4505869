/*
 * Shows a web page in a web view that is created in code and added to the mViewParent container,
 * with a ProgressBar driven by page load progress. newInstance stores the URL before the view
 * exists, and finishCreateView loads it at the end. Clicked links load in the same view and update
 * Url, so getUrl reports the last link followed. isCanBack lets the host use the view's history
 * for back presses, and onDestroy destroys the web view.
 */
package com.smart.chuzhou.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.widget.X5WebView;

public class ShowWapFragment extends RxLazyFragment {
    /**
     * Created in finishCreateView rather than bound, and null until then, so isCanBack must not
     * run before the view is created.
     */
    private X5WebView mWebView;
    @BindView(R.id.newsplayer_webview)
    public ViewGroup mViewParent;
    @BindView(R.id.wap_progress)
    public ProgressBar mProgressBar;
    private boolean isInit = false;
    /**
     * Starting URL from newInstance, overwritten with each link followed through
     * shouldOverrideUrlLoading.
     */
    private String Url;

    @Override
    public int getLayoutResId() {
        return R.layout.showwap_fragment_layout;
    }

    /**
     * The URL is kept in a field through setUrl, not in fragment arguments.
     */
    public static ShowWapFragment newInstance(String Url) {
        ShowWapFragment fm = new ShowWapFragment();
        fm.setUrl(Url);
        fm.setMulti(false);
        return fm;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mWebView = new X5WebView(getActivity(),null);

        // The web view fills the container in both directions.
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap favicon) {
                super.onPageStarted(webView, s, favicon);
                // Made visible again on every page start, so a page loaded after an error shows
                // up.
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String Url) {
                // Loading the link in this view and returning true keeps navigation inside the
                // fragment rather than handing it to the system.
                view.loadUrl(Url);
                ShowWapFragment.this.Url =Url;
                return true;
            }
            // 加载页面错误的时候
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 把WebVIew隐藏起来
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
        // Turns on the web view's built-in pinch-zoom controls.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, android.os.Message resultMsg) {
                // For a page that opens a new window, a plain WebView is attached as a child of
                // the requesting view and handed back through the WebViewTransport in resultMsg.
                // sendToTarget completes the request.
                WebView newWebView = new WebView(getContext());
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                // Any URL the new window tries to load is loaded in mWebView instead, so popup
                // navigation lands in the main page.
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {
                        mWebView.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is reset to 0, so a finished load shows an empty bar. For
                // example, 40 shows 40 and 100 shows 0.
                if (progress == 100) {
                    progress = 0;
                }
                mProgressBar.setProgress(progress);
            }
        });
        // Sets the inherited hasLoaded flag before the first load.
        hasLoaded = true;
        mWebView.loadUrl(Url);
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUrl() {
        return this.Url;
    }

    /**
     * Static accessor returning the instance's web view, which is null before finishCreateView.
     */
    public static X5WebView getWebView(ShowWapFragment temp) {
        return temp.mWebView;
    }

    /**
     * Steps one page back and returns true when history allows it. Otherwise returns false so the
     * caller can handle back itself.
     */
    public boolean isCanBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {
    }

    /**
     * 最后销毁
     */
    @Override
    public void onDestroy() {
        // mWebView is null if the view was never created.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

}
