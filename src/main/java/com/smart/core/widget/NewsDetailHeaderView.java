/*
 * Shows a news article header (title, source line, date, read count) above a WebView that renders
 * the article HTML, with five share buttons. setDetail is the entry point. It stores the detail
 * and starts loading the cover bitmap. It fills the text views, wraps the content in a styled HTML
 * page and attaches two JavaScript bridges. When the page finishes, injected scripts make every
 * img tappable and report the body height back through resize, and then the LoadWebListener is
 * told. Image taps go through JSInterface, which waits 400 ms and opens ScanPictureActivity unless
 * a link navigation happened in the meantime; the int isOpen carries that handshake between the
 * bridge and the WebViewClient.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.webview.BaseWebChromeClient;
import com.smart.core.webview.VideoImpl;

/**
 * Must be created with an Activity context, because resize, the chrome client's VideoImpl and
 * setDetail all cast mContext to Activity.
 */
public class NewsDetailHeaderView extends FrameLayout {
    private Context mContext;
    private LoadWebListener mWebListener;
    /**
     * Bound to the Looper of the thread that constructs the view, so the Runnables posted from
     * openImage run there and not on the JavaScript bridge thread.
     */
    private Handler localHandler = new Handler();
    /**
     * Image-open handshake: 0 means idle, 1 means a tap is waiting out its 400 ms delay, and 2
     * means a link navigation happened during that delay, so the pending open is dropped. Written
     * by openImage, its Runnable and shouldOverrideUrlLoading.
     */
    private int isOpen = 0;
    @BindView(R.id.tvTitle)
    public TextView mTvTitle;
    @BindView(R.id.ll_info)
    public LinearLayout mLlInfo;
    @BindView(R.id.tv_author)
    public TextView mTvAuthor;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.tv_hits)
    public TextView mhits;
    @BindView(R.id.wv_content)
    public WebView mWvContent;

    @BindView(R.id.share_icon1)
    public ImageView share_icon1;
    @BindView(R.id.share_icon2)
    public ImageView share_icon2;
    @BindView(R.id.share_icon3)
    public ImageView share_icon3;
    @BindView(R.id.share_icon4)
    public ImageView share_icon4;
    @BindView(R.id.share_icon5)
    public ImageView share_icon5;


    /**
     * Created once in initView and reused by every share button.
     */
    public ShareTools myshare;
    /**
     * Null until setDetail has been called; onViewClicked does nothing while it is null.
     */
    public NewsDetailInfo.DetailInfo mdetail;
    /**
     * Replaced on every setDetail call, so it is never null once mdetail is set; its getBmp result
     * decides whether a share carries a picture.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;

    private static final String NICK = "newsauthor";

    /**
     * Callbacks to the hosting screen; within this class only onLoadFinished is invoked, from
     * onPageFinished.
     */
    public interface LoadWebListener {
        void onLoadFinished();

        void onIconClick();

        void onCareClick();
    }

    /**
     * Static entry that the anonymous WebViewClient uses to reach the private script injection.
     */
    public static void enableImageClick(NewsDetailHeaderView newsDetailHeaderView) {
        newsDetailHeaderView.addImageClickListner();
    }

    // 给网页中的图片注入点击事件，点击时回调 imagelistner.openImage
    private void addImageClickListner() {

        // The script tags each img with its index in title and keeps a snapshot of all src values,
        // so a tap passes the full list plus the tapped index to the imagelistner bridge. For
        // example, tapping the third image calls openImage(urls, 2). It only sees images present
        // when it runs, so it must run after the page has loaded.
        mWvContent.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgUrls = new Array(objs.length);" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "imgUrls[i]=objs[i].src;" +
                "objs[i].title=i;" +
                "    objs[i].onclick=function(position)  " +
                "    {  " +
                "        window.imagelistner.openImage(imgUrls, parseInt(this.title));  " +
                "    }  " +
                "}" +
                "})()");
    }

    public NewsDetailHeaderView(Context context) {
        this(context, null);
    }

    public NewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and bound before any setter can run.
     */
    public NewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates into this view, so rootView is this FrameLayout. ButterKnife.bind then fills
        // the @BindView fields and wires onViewClicked to the five share icons.
        View rootView = inflate(getContext(), R.layout.header_news_detail, this);
        ButterKnife.bind(this, rootView);
        myshare = new ShareTools(mContext);

    }

    /**
     * Called from page script as App.resize(height) on the bridge thread, so the layout change is
     * posted to the UI thread; the height arrives in CSS pixels.
     */
    @JavascriptInterface
    public void resize(final float height) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only a reported height under 50 changes the layout. It becomes (height + 50)
                // scaled by density; for example, 30 at density 2 gives (30 + 50) * 2 = 160 px.
                // Taller pages keep the height the layout already gives them.
                if (height < 50) {

                    // The cast requires the WebView's parent in header_news_detail to be a
                    // LinearLayout; any other parent throws ClassCastException here.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWvContent.getLayoutParams();
                    params.height = (int) ((height + 50) * getResources().getDisplayMetrics().density);
                    mWvContent.setLayoutParams(params);
                }

            }
        });
    }

    /**
     * Opens the full-screen viewer at the tapped index; it is called only from JSInterface's
     * delayed Runnable.
     */
    public void showImage(String[] imageUrls, int position) {
        ScanPictureActivity.startActivity(mContext, imageUrls, position);
    }

    /**
     * Exposed to page script as window.imagelistner, so the name used in addJavascriptInterface
     * must match the injected click script.
     */
    public class JSInterface {

        @JavascriptInterface
        public void openImage(final String[] imageUrls, final int position) {
            // Marks a pending open so that shouldOverrideUrlLoading can cancel it by switching the
            // state to 2.
            isOpen = 1;
            // 延迟打开图片，若期间页面发生跳转（isOpen 被置为 2）则不打开
            localHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the tap also followed a link, shouldOverrideUrlLoading has set 2 by now
                    // and the viewer is not opened.
                    if (isOpen != 2) {
                        showImage(imageUrls, position);
                    }
                    // Reset even when the open was skipped, so the next tap starts from idle.
                    isOpen = 0;
                }
            }, 400);
        }

    }

    /**
     * Each icon picks one ShareTools channel: icon1 Share_weixinfriend, icon2 Share_weixin, icon3
     * Share_qq, icon4 Share_qqzone and icon5 Share_sina. Every branch passes title, link, image
     * URL, description, bitmap, id and a trailing 0.
     */
    @OnClick({R.id.share_icon1, R.id.share_icon2, R.id.share_icon3, R.id.share_icon4, R.id.share_icon5})
    public void onViewClicked(View view) {
        String webpageUrl;
        switch (view.getId()) {
            case R.id.share_icon1:

                // Guards taps made before setDetail. It also keeps ImageCacheAsyncTask non-null
                // below, since setDetail assigns both together.
                if (null != mdetail) {

                    // The picture goes along only when the article has a non-empty image URL and
                    // the cover bitmap has finished loading. Otherwise the else branch passes an
                    // empty URL and a null bitmap.
                    if (null != mdetail.getImg() && mdetail.getImg().length() > 0 && null != ImageCacheAsyncTask.getBmp()) {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = mdetail.getImg();
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = ImageCacheAsyncTask.getBmp();
                        String webpageUrl2 = "http://wap.portal.example/Show/";
                        String webpageUrl1 = webpageUrl2;
                        String webpageUrl3 = "news?infoid=";
                        webpageUrl = webpageUrl3;
                        // The link is the fixed show-page prefix, then the news query, then the
                        // article id; for example, id 42 ends in infoid=42.
                        mshare.Share_weixinfriend(msub, new StringBuilder(String.valueOf(webpageUrl1)).append(webpageUrl).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    } else {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = "";
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = null;
                        String webpageUrl4 = "http://wap.portal.example/Show/";
                        String webpageUrl5 = "news?infoid=";
                        mshare.Share_weixinfriend(msub, new StringBuilder(String.valueOf(webpageUrl4)).append(webpageUrl5).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    }
                }
                break;
            // Same image rule and link as icon1, sent through Share_weixin.
            case R.id.share_icon2:

                if (null != mdetail) {

                    if (null != mdetail.getImg() && mdetail.getImg().length() > 0 && null != ImageCacheAsyncTask.getBmp()) {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = mdetail.getImg();
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = ImageCacheAsyncTask.getBmp();
                        String webpageUrl6 = "http://wap.portal.example/Show/";
                        webpageUrl = ("news?infoid=");
                        mshare.Share_weixin(msub, new StringBuilder(String.valueOf(webpageUrl6)).append(webpageUrl).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    } else {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = "";
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = null;
                        String webpageUrl7 = "http://wap.portal.example/Show/";
                        String webpageUrl8 = "news?infoid=";
                        mshare.Share_weixin(msub, new StringBuilder(String.valueOf(webpageUrl7)).append(webpageUrl8).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    }
                }
                break;
            // Same image rule and link as icon1, sent through Share_qq.
            case R.id.share_icon3:

                if (null != mdetail) {

                    if (null != mdetail.getImg() && mdetail.getImg().length() > 0 && null != ImageCacheAsyncTask.getBmp()) {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = mdetail.getImg();
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = ImageCacheAsyncTask.getBmp();
                        String webpageUrl9 = "http://wap.portal.example/Show/";
                        String webpageUrl10 = "news?infoid=";
                        mshare.Share_qq(msub, new StringBuilder(String.valueOf(webpageUrl9)).append(webpageUrl10).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    } else {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = "";
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = null;
                        String webpageUrl11 = "http://wap.portal.example/Show/";
                        String webpageUrl12 = "news?infoid=";
                        mshare.Share_qq(msub, new StringBuilder(String.valueOf(webpageUrl11)).append(webpageUrl12).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    }
                }
                break;
            // Same image rule and link as icon1, sent through Share_qqzone.
            case R.id.share_icon4:

                if (null != mdetail) {

                    if (null != mdetail.getImg() && mdetail.getImg().length() > 0 && null != ImageCacheAsyncTask.getBmp()) {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = mdetail.getImg();
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = ImageCacheAsyncTask.getBmp();
                        String webpageUrl13 = "http://wap.portal.example/Show/";
                        String webpageUrl14 = "news?infoid=";
                        mshare.Share_qqzone(msub, new StringBuilder(String.valueOf(webpageUrl13)).append(webpageUrl14).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    } else {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = "";
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = null;
                        String webpageUrl15 = "http://wap.portal.example/Show/";
                        String webpageUrl16 = "news?infoid=";
                        mshare.Share_qqzone(msub, new StringBuilder(String.valueOf(webpageUrl15)).append(webpageUrl16).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    }
                }
                break;
            // Same image rule and link as icon1, sent through Share_sina.
            case R.id.share_icon5:

                if (null != mdetail) {

                    if (null != mdetail.getImg() && mdetail.getImg().length() > 0 && null != ImageCacheAsyncTask.getBmp()) {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = mdetail.getImg();
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = ImageCacheAsyncTask.getBmp();
                        String webpageUrl17 = "http://wap.portal.example/Show/";
                        String webpageUrl18 = "news?infoid=";
                        mshare.Share_sina(msub, new StringBuilder(String.valueOf(webpageUrl17)).append(webpageUrl18).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    } else {
                        ShareTools mshare = myshare;
                        String msub = mdetail.getTitle();
                        String mImg = "";
                        String mcontent = mdetail.getDes();
                        int nodeId = mdetail.getId();
                        Bitmap mBitmap = null;
                        String webpageUrl19 = "http://wap.portal.example/Show/";
                        String webpageUrl20 = "news?infoid=";
                        mshare.Share_sina(msub, new StringBuilder(String.valueOf(webpageUrl19)).append(webpageUrl20).append(mdetail.getId()).toString(), mImg, mcontent, mBitmap, nodeId, 0);
                    }
                }
                break;
        }

    }

    /**
     * Call again to show another article. A null detail still replaces the listener, the stored
     * detail and the image task (with a null bitmap), but returns before touching the views or the
     * WebView.
     */
    public void setDetail(NewsDetailInfo.DetailInfo detail, LoadWebListener webListener) {
        mWebListener = webListener;
        mdetail = detail;
        // execute starts the cover load; until getBmp returns a bitmap, share taps take the branch
        // without a picture.
        if (null != detail && null != mdetail.getImg() && mdetail.getImg().length() > 0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(mdetail.getImg());
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            // A null bitmap makes onViewClicked's getBmp check fail, so shares go out without
            // picture data.
            ImageCacheAsyncTask.setBmp(null);
        }

        if (null == detail) {
            return;
        }
        String author;
        mTvTitle.setText(detail.getTitle());
        // The author line is the fixed client label, followed by the source in parentheses when
        // copyfrom is not empty.
        if (StringUtil.isEmpty(detail.getCopyfrom())) {
            author = "新闻客户端";
        } else {
            StringBuilder sb = new StringBuilder();
            String str = "新闻客户端 ( 来源：";
            author = sb.append(str).append(detail.getCopyfrom()).append(" ) ").toString();
        }
        mTvAuthor.setText(author);
        StringBuilder sb2 = new StringBuilder();
        // Read count, shown after a one-character read label.
        mhits.setText(sb2.append("阅").append(detail.getHits()).toString());
        // The time is treated as seconds and multiplied into milliseconds, so 1600000000 becomes
        // 1600000000000; the long literal keeps the product out of int overflow.
        mTvTime.setText(DateUtil.getDate(detail.getTime() * 1000L));
        // JavaScript must be on, or the injected click, link and resize scripts never run.
        mWvContent.getSettings().setJavaScriptEnabled(true);

        // The chrome client delegates to VideoImpl, which receives the Activity and this WebView.
        mWvContent.setWebChromeClient(new BaseWebChromeClient(new VideoImpl((Activity) mContext, mWvContent)));

        // Allows content from insecure origins to load whatever the page's own origin is.
        mWvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Wraps the article body in a div whose style caps every child at the screen width, scales
        // images with auto height and borders table cells, so editor HTML fits a phone screen. The
        // viewport meta disables zoom, and the referrer policy is never.
        String date = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <title></title>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                "    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n" +
                "    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n" +
                "    <meta content=\"telephone=no\" name=\"format-detection\">\n" +
                "    <meta content=\"email=no\" name=\"format-detection\" />\n" +
                "    <meta name=\"referrer\" content=\"never\">\n" +
                "    <style>\n" +
                "        .akr{font-size:14px;line-height:1.5;color:#666}\n" +
                "        .akr *{max-width:100%!important;box-sizing:border-box!important;-webkit-box-sizing:border-box!important;word-wrap:break-word!important}\n" +
                "        .akr img{max-width:100%!important;height:auto!important}\n" +
                "        .akr p{margin:0}\n" +
                "        .akr table{width: 100%;border-collapse: collapse;text-align: center;}\n" +
                "        .akr table th,.akr table td{border: 1px solid #dedede;}\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"akr\">" + detail.getContent() + "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>";
        // The bridge names form a contract with the injected scripts: imagelistner for taps and
        // App for resize. shouldOverrideUrlLoading removes both by these same names.
        mWvContent.addJavascriptInterface(new JSInterface(), "imagelistner");
        // Exposes this view, so only its @JavascriptInterface method resize can be called from the
        // page.
        mWvContent.addJavascriptInterface(this, "App");

        // 1.解决webview长宽无法自适应的关键地方 通过调用注入js的方法来实现宽高->
        mWvContent.loadDataWithBaseURL(null, date, "text/html", "UTF-8", null);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Click handlers are attached here because the img elements exist only once the
                // page has loaded.
                enableImageClick(NewsDetailHeaderView.this);
                //将 target=”_blank“ 的链接改为在当前页面打开
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a');" +
                        " if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.href = link.href;link.setAttribute('target','_self');}}}");
                // Measures the rendered body and sends the height back through the App bridge into
                // resize.
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");

                // The listener is null when setDetail was given none.
                if (null != getWebListener(NewsDetailHeaderView.this)) {
                    getWebListener(NewsDetailHeaderView.this).onLoadFinished();
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link tap cancels a pending image open by moving 1 to 2; from 0 the state
                // stays 0.
                if (isOpen == 1) {
                    isOpen = 2;
                }
                // Both bridges are removed before following the link, so the new page cannot call
                // openImage or resize. Only the next setDetail adds them again.
                view.removeJavascriptInterface("imagelistner");
                view.removeJavascriptInterface("App");
                // The link opens in this same WebView, and returning true tells WebView the load
                // was handled here.
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Used by onPageFinished; returns null when setDetail was passed no listener.
     */
    public static LoadWebListener getWebListener(NewsDetailHeaderView newsDetailHeaderView) {
        return newsDetailHeaderView.mWebListener;
    }

    /**
     * Static read of the image-open handshake state.
     */
    public static int getIsOpen(NewsDetailHeaderView newsDetailHeaderView) {
        return newsDetailHeaderView.isOpen;
    }

    /**
     * Writes the handshake state and returns the stored value, so setIsOpen(v, 2) returns 2.
     */
    public static int setIsOpen(NewsDetailHeaderView newsDetailHeaderView, int i) {
        newsDetailHeaderView.isOpen = i;
        return i;
    }

    /**
     * Gives access to the Handler that holds the delayed image-open Runnables.
     */
    public static Handler getLocalHandler(NewsDetailHeaderView newsDetailHeaderView) {
        return newsDetailHeaderView.localHandler;
    }
}
