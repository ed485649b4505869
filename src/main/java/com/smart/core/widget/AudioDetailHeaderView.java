/*
 * Shows the header of an audio article: it binds its child views, fills them from a
 * NewsDetailInfo.DetailInfo, renders the article HTML in a WebView and passes the media URL to the
 * VoiceView. setDetail must be called after construction, because every share button does nothing
 * while mdetail is null. The page talks back through two JavaScript bridges. "imagelistner"
 * reports image taps and "App" reports the content height, and both are wired after the page
 * finishes loading. Image taps and link navigation share the isOpen state, so a link followed
 * within 400 ms of an image tap cancels the image viewer. The context must be an Activity, since
 * it is cast to one for UI-thread work and video support.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.NewsIdFormatter;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.ShareUrlBuilder;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.webview.BaseWebChromeClient;
import com.smart.core.webview.VideoImpl;

public class AudioDetailHeaderView extends FrameLayout {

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

    @BindView(R.id.audio_voice)
    public VoiceView audio_voice;


    private Context mContext;

    public NewsDetailInfo.DetailInfo mdetail;


    public AudioDetailHeaderView(Context context) {
        this(context, null);
    }

    public AudioDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Injects a script that gives each img its index as its title and routes its click to
     * imagelistner.openImage with all image sources. For example, with three images, tapping the
     * second calls openImage(urls, 1). It only works once the "imagelistner" bridge is registered
     * and the page is loaded, which is why onPageFinished calls it.
     */
    private void addImageClickListner() {
        mWvContent
                .loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "var imgUrls = new Array(objs.length);"
                        + "for(var i=0;i<objs.length;i++)  {"
                        + "imgUrls[i]=objs[i].src;"
                        + "objs[i].title=i;"
                        + "    objs[i].onclick=function(position)  " + "    {  "
                        + "        window.imagelistner.openImage(imgUrls, parseInt(this.title));  "
                        + "    }  " + "}})()");
    }

    /**
     * Inflates the header layout into this view and binds the annotated fields, so the views exist
     * before setDetail touches them. ShareTools is created here once and reused by every share
     * click.
     */
    private void initView() {
        FrameLayout.inflate(getContext(), R.layout.header_audio_detail, this);
        ButterKnife.bind(this, this);
        myshare = new ShareTools(mContext);
    }

    //   webview resize
    @JavascriptInterface
    public void resize(final float height) {


        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs from the JavaScript bridge thread, so the layout change is posted to
                // the UI thread. Only a reported height under 50 changes the WebView, setting it
                // to (height + 50) times density; a height of 30 at density 2 gives 160 px. Taller
                // content leaves the layout params as they are. The cast requires the WebView's
                // parent to be a LinearLayout.
                if (height < 50) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mWvContent.getLayoutParams();
                    linearParams.height = (int) ((height + 50) * getResources().getDisplayMetrics().density);
                    mWvContent.setLayoutParams(linearParams);
                }

            }
        });
    }

    /**
     * Static wrapper that lets the anonymous WebViewClient trigger the private image-click
     * injection.
     */
    public static void enableImageClickListener(AudioDetailHeaderView detailHeaderView) {
        detailHeaderView.addImageClickListner();
    }


    private static final String NICK = "sampleuser";


    /**
     * All five share icons run the same steps, and only the ShareTools method differs. Each builds
     * the share URL by appending the base and path to a fresh builder, then lets NewsIdFormatter
     * add the article id.
     */
    @OnClick({R.id.share_icon1, R.id.share_icon2, R.id.share_icon3, R.id.share_icon4, R.id.share_icon5})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_icon1:
                if (mdetail != null) {
                    // The image and bitmap are shared only when the article has an image and the
                    // cached bitmap is already available. If the async fetch started in setDetail
                    // has not finished, the share falls back to an empty image and a null bitmap.
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_weixinfriend(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_weixinfriend(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);
                    }
                }
                break;
            case R.id.share_icon2:
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_weixin(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_weixin(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);
                    }
                }
                break;
            case R.id.share_icon3:
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_qq(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_qq(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);
                    }
                }
                break;
            case R.id.share_icon4:
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_qqzone(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_qqzone(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);
                    }
                }
                break;
            case R.id.share_icon5:
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_sina(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.news.example", builder, "/Show/news?infoid=");
                        myshare.Share_sina(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);
                    }
                }
                break;
        }
    }

    /**
     * Set by setDetail and read through getWebListener in onPageFinished. It may be null, which
     * the caller checks.
     */
    private LoadWebListener mWebListener;

    public interface LoadWebListener {
        void onLoadFinished();
    }

    /**
     * Replaced on every setDetail call. The share branches read its bitmap to decide whether to
     * attach an image.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    public ShareTools myshare;

    /**
     * detail must be non-null. Only the image step checks mdetail, and the lines after it
     * dereference detail directly. Calling this again replaces the listener and the image task and
     * reloads the WebView.
     */
    public void setDetail(NewsDetailInfo.DetailInfo detail, LoadWebListener loadWebListener) {
        this.mWebListener = loadWebListener;
        this.mdetail = detail;
        if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0) {
            // Starts an asynchronous fetch of the article image, so the bitmap can arrive after
            // the page is shown.
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(mdetail.getImg());
        } else {
            // With no image, a new task is created but not executed, and its bitmap is cleared.
            // Share clicks then take the no-image branch.
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.setBmp(null);
        }


        mTvTitle.setText(detail.getTitle());
        // Shows a fixed source label, followed by the copyfrom value in parentheses only when
        // copyfrom is not empty.
        mTvAuthor.setText(StringUtil.isEmpty(detail.getCopyfrom()) ? "本地资讯" : "本地资讯 ( 来源：" + detail.getCopyfrom() + " ) ");
        mhits.setText("阅" + detail.getHits());
        // The detail time is in seconds and DateUtil expects milliseconds. For example,
        // 1,500,000,000 becomes 1,500,000,000,000.
        mTvTime.setText(DateUtil.getDate(detail.getTime() * 1000L));

        //设置WebView支持JavaScript
        mWvContent.getSettings().setJavaScriptEnabled(true);

        // VideoImpl gets the Activity and this WebView, so full-screen video inside the article
        // needs an Activity context.
        mWvContent.setWebChromeClient(new BaseWebChromeClient(new VideoImpl((Activity) mContext, mWvContent)));


        //开启混合模式加载
        mWvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // The article body is inserted as-is inside div.akr. The style caps every child at 100%
        // width and sizes images automatically, so images and tables fit the screen without
        // zooming.
        String html = "<!DOCTYPE html>\n" +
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
        // Both bridges are added before loading, so the scripts injected in onPageFinished find
        // window.imagelistner and App. These names must match the strings in those scripts.
        mWvContent.addJavascriptInterface(new JSInterface(), "imagelistner");
        mWvContent.addJavascriptInterface(this, "App");
        mWvContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // Set after the load call, but onPageFinished still fires here because loading completes
        // asynchronously.
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {


                // The image taps, link rewrite and resize all depend on the DOM being ready, which
                // is why they run in onPageFinished.
                AudioDetailHeaderView.enableImageClickListener(AudioDetailHeaderView.this);

                // Changes target="_blank" links to _self so taps stay in this WebView and pass
                // through shouldOverrideUrlLoading instead of asking for a new window.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");

                //调用resize自适应
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");

                // The listener is notified after the scripts are queued, not after they have run.
                if (getWebListener(AudioDetailHeaderView.this) != null) {
                    getWebListener(AudioDetailHeaderView.this).onLoadFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a link opened while an image tap is pending cancels the image viewer
                if (getOpenState(AudioDetailHeaderView.this) == 1) {
                    setOpenState(AudioDetailHeaderView.this, 2);
                }
                // linked pages are shown without the app bridges of the article content
                view.removeJavascriptInterface("imagelistner");
                view.removeJavascriptInterface("App");
                // Returning true means this client handles the navigation by loading the URL in
                // the same WebView. The article bridges stay removed for this WebView until
                // setDetail registers them again.
                view.loadUrl(url);
                return true;
            }
        });



        // The audio player is set up only when a non-empty media URL exists, and otherwise it
        // keeps its previous data.
        if (detail.getMediaurl()!=null && detail.getMediaurl().length()>0)
            audio_voice.setData(detail.getMediaurl());
    }

    // 0: idle, 1: image tap pending, 2: link followed during the pending tap
    private int isOpen = 0;

    /**
     * Bridge object exposed to page scripts as "imagelistner". Its method is called on a WebView
     * background thread, not the UI thread.
     */
    public class JSInterface {

        @JavascriptInterface
        public void openImage(final String[] imageUrls, final int position) {
            // Marks a tap as pending and waits 400 ms before acting. If a tapped image is also a
            // link, shouldOverrideUrlLoading sees state 1 within that window and sets 2, so the
            // viewer is skipped.
            setOpenState(AudioDetailHeaderView.this, 1);
            getLocalHandler(AudioDetailHeaderView.this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getOpenState(AudioDetailHeaderView.this) != 2) {
                        showImage(imageUrls, position);
                    }
                    // The state goes back to idle whether or not the viewer opened, so the next
                    // tap starts fresh.
                    setOpenState(AudioDetailHeaderView.this, 0);
                }
            }, 400);
        }
    }

    /**
     * Opens ScanPictureActivity with every image URL and the tapped index.
     */
    public void showImage(String[] imageUrls, int position) {
        ScanPictureActivity.startActivity(mContext, imageUrls, position);
    }

    /**
     * Bound to the looper of the thread that built the view, normally the main thread, so the
     * delayed image runnable runs there.
     */
    private Handler localHandler = new Handler();

    /**
     * These static accessors give the anonymous and inner classes access to the listener, the open
     * state and the handler.
     */
    public static LoadWebListener getWebListener(AudioDetailHeaderView audioDetailHeaderView) {
        return audioDetailHeaderView.mWebListener;
    }

    public static int getOpenState(AudioDetailHeaderView audioDetailHeaderView) {
        return audioDetailHeaderView.isOpen;
    }

    public static int setOpenState(AudioDetailHeaderView audioDetailHeaderView, int isOpen) {
        audioDetailHeaderView.isOpen = isOpen;
        return isOpen;
    }

    public static Handler getLocalHandler(AudioDetailHeaderView audioDetailHeaderView) {
        return audioDetailHeaderView.localHandler;
    }
}
