/*
 * Builds the header of a news detail screen: after inflation and view binding, setDetail fills the
 * title, source and time text, starts a cover-image task, and renders the article HTML into the
 * WebView with two JavaScript bridges. Once the page finishes, injected scripts make every image
 * open a full-screen viewer through JSInterface, keep links inside the same WebView, and report
 * the body height back to resize. The five share icons all route to onViewClicked, which builds a
 * share link from mdetail and passes the cover bitmap only when the image task has produced one.
 * setDetail must run before sharing does anything, since mdetail stays null until then.
 */
package com.smart.core.xwmcenter;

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
import android.widget.ImageView;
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

public class XWMNewsDetailHeaderView extends FrameLayout {


    private static final String NICK = "sample_user";


    /**
     * Callback handed to setDetail; it fires from onPageFinished after the injection scripts are
     * queued, so the owner learns when the content has loaded.
     */
    public static interface LoadWebListener{
        public void onLoadFinished();
    }

    private Context mContext;
    private LoadWebListener mWebListener;


    @BindView(R.id.tvTitle)
    public TextView mTvTitle;

    @BindView(R.id.ll_info)
    public LinearLayout mLlInfo;

    @BindView(R.id.tv_author)
    public TextView mTvAuthor;

    @BindView(R.id.tv_time)
    public TextView mTvTime;

    @BindView(R.id.wv_content)
    public WebView mWvContent;

    /**
     * Created in initView with the view's context; every share branch goes through it.
     */
    public ShareTools myshare;

    /**
     * Replaced on every setDetail call; when the detail has no image the task is created but never
     * executed and its bitmap is set to null, so getBmp() in onViewClicked returns null and the
     * share falls back to the no-bitmap form.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;

    /**
     * Null until setDetail runs; each share case checks it first, and because setDetail always
     * assigns ImageCacheAsyncTask at the same moment, that task is non-null whenever this field
     * is.
     */
    public NewsDetailInfo.DetailInfo mdetail;

    public XWMNewsDetailHeaderView(Context context) {
        this(context,null);
    }

    public XWMNewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other constructors chain here, so inflation and binding happen exactly once however the
     * view is created.
     */
    public XWMNewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating into this FrameLayout must come before binding, because ButterKnife finds the
        // annotated ids among the children just added; a missing id makes the generated binding
        // throw.
        inflate(getContext(), R.layout.header_news_detail,this);
        ButterKnife.bind(this,this);
        myshare=new ShareTools(mContext);
    }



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
     * Dispatches on the clicked view's id; all five cases follow the same pattern and differ only
     * in which ShareTools method they call.
     */
    @OnClick({R.id.share_icon1, R.id.share_icon2, R.id.share_icon3, R.id.share_icon4, R.id.share_icon5})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.share_icon1:              //微信好友
                if (mdetail != null) {
                    // Both conditions must hold: a non-empty image URL and a finished bitmap. If
                    // the task is still running or produced nothing, getBmp() is null and the else
                    // branch shares with an empty image string and no bitmap.
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0
                            && ImageCacheAsyncTask.getBmp() != null) {
                        // A fresh builder is used per click: appendShareUrl writes the base and
                        // path into it, then appendNewsId adds the article id and returns the link
                        // that is passed as the share URL.
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_weixinfriend(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_weixinfriend(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);

                    }
                }
                break;
            case R.id.share_icon2:          //微信
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0
                            && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_weixin(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_weixin(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);

                    }
                }
                break;
            case R.id.share_icon3:            //qq
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0
                            && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_qq(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);

                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_qq(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);

                    }
                }
                break;

            case R.id.share_icon4:            //qqZone
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0
                            && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_qqzone(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_qqzone(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);

                    }
                }
                break;
            case R.id.share_icon5:            //sina
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0
                            && ImageCacheAsyncTask.getBmp() != null) {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_sina(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId(), 0);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        ShareUrlBuilder.appendShareUrl("http://wap.newsportal.example", builder, "/EraShow/news?infoid=");
                        myshare.Share_sina(mdetail.getTitle(), NewsIdFormatter.appendNewsId(mdetail, builder), "", mdetail.getDes(), null, mdetail.getId(), 0);

                    }
                }
                break;
        }

    }

    /**
     * Created on the thread that constructs the view, normally the main thread, so anything posted
     * to it runs there.
     */
    private Handler localHandler = new Handler();


    //供js调用
    public class JSInterface {

        /**
         * Exposed to the page as window.imagelistner. JavaScript-interface calls arrive on a
         * WebView background thread, not the UI thread, so starting the image viewer is posted to
         * localHandler rather than run here.
         */
        @JavascriptInterface
        public void openImage(final String[] imageUrls, final int position) {
            localHandler.post(new Runnable() {
                @Override
                public void run() {
                    showImage(imageUrls, position);
                }

            });
        }

    }

        //供js调用，用于获取正文高度
    @JavascriptInterface
    public void resize(final float height) {
        ((Activity) mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Reached as App.resize with the body height in CSS pixels, on the UI thread via
                // the activity, so mContext must be an Activity. Only heights under 50 change the
                // layout: the WebView becomes (height + 50) times the screen density, e.g. height
                // 20 at density 2.0 gives (20 + 50) * 2 = 140 pixels; taller content keeps its
                // current height. The cast needs the WebView's parent in header_news_detail to be
                // a LinearLayout.
                if (height < 50) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWvContent.getLayoutParams();
                    lp.height = (int) ((height + 50)* getResources().getDisplayMetrics().density);
                    mWvContent.setLayoutParams(lp);
                }
            }
        });

    }

    /**
     * Runs from onPageFinished, once the img elements exist. The script collects every src into
     * one array and stores each image's index in its title attribute; a click passes the whole
     * array plus the parsed index to imagelistner.openImage, so the viewer can page through all
     * images starting at the tapped one.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        mWvContent.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var imgUrls = new Array(objs.length);"
                + "for(var i=0;i<objs.length;i++)  {"
                + "imgUrls[i]=objs[i].src;"       //获取图片url地址
                + "objs[i].title=i;"   //设置一个属性
                + "    objs[i].onclick=function(position)      {"
                + "          window.imagelistner.openImage(imgUrls, parseInt(this.title));"   //调用 已经注入Java的js对象的openImage方法
                + "      }  }"
                + "})()");
    }

    /**
     * 传递数据给绑定该xwmnewsDetail详情的view
     * @param detail
     */
    public void setDetail(NewsDetailInfo.DetailInfo detail, LoadWebListener listener) {

        // Listener and detail are stored first so onPageFinished and onViewClicked read the
        // current values; detail must not be null, since its title, source and time are read below
        // without a check.
        this.mWebListener = listener;

        this.mdetail = detail;

        if (mdetail != null && mdetail.getImg()!=null&&mdetail.getImg().length()>0)
        {
            // The task is started with the cover URL; its bitmap is read later, at click time, by
            // onViewClicked.
            ImageCacheAsyncTask=new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(mdetail.getImg());
        }
        else
        {
            ImageCacheAsyncTask=new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.setBmp(null);
        }
        mTvTitle.setText(detail.getTitle());
        mTvAuthor.setText(detail.getCopyfrom());
        // getTime() holds seconds and DateUtil takes milliseconds, so 1500 becomes 1,500,000.
        mTvTime.setText(DateUtil.getDate(detail.getTime() * 1000L));

        WebSettings webSettings = mWvContent.getSettings();
        // JavaScript must be on for the injected scripts and both bridges; mixed content is
        // allowed so that http resources inside the article still load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Wraps the article body in a page whose akr rules cap every element at the screen width
        // and let images keep their proportions, so content fits without horizontal scrolling; the
        // viewport meta also turns off user zoom.
        String stringBuilder = "<!DOCTYPE html>\n" +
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
                "<div class=\"akr\">" + detail.getContent() + "</div>\n\n" +
                "</body>\n" +
                "</html>";
        // Both bridges are registered before loadDataWithBaseURL so the page loaded there sees
        // window.imagelistner and window.App; each setDetail call registers them again under the
        // same names.
        mWvContent.addJavascriptInterface(new JSInterface(), "imagelistner");
        mWvContent.addJavascriptInterface(this, "App");
        mWvContent.loadDataWithBaseURL(null, stringBuilder, "text/html", "UTF-8", null);

        mWvContent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

                addImageClickListner();
                // Rewrites every link whose target is _blank to _self, so a tap navigates inside
                // this WebView instead of asking for a new window.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a');" +
                        " if (allLinks) {var i;" +
                        "for (i=0; i<allLinks.length; i++) {var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); if (target && target == '_blank') {" +
                        "link.href = link.href;" +
                        "link.setAttribute('target','_self');}}}");
                // Measures the rendered body and hands its height to resize through the App
                // bridge.
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                if (mWebListener != null) {
                    mWebListener.onLoadFinished();
                }
            }
        });

    }

    /**
     * 浏览大图
     * @param imageUrls
     * @param position
     */
    public void showImage(String[] imageUrls, int position) {
        // Opens the full-screen viewer with every image URL and the tapped index, using the
        // context the view was built with.
        ScanPictureActivity.startActivity(mContext, imageUrls, position);
    }
}
