/*
 * Shows a web page described by a WapOpinion from the launching intent inside an X5WebView, with a
 * title bar, an optional share button, back, forward and refresh controls and a load progress bar.
 * initViews reads the opinion and builds curUrl, adding the current user's sid when the page needs
 * login, then calls loadData, which creates the web view, wires its clients and loads curUrl. A
 * file input on the page goes through showDialog, which starts a picker or camera activity, and
 * onActivityResult hands the chosen Uri back to whichever pending WebView callback is set. The
 * page can call nologin() through the JavaScript bridge to start a login, whose result reloads the
 * page with the new sid.
 */
package com.smart.chuzhou.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.X5WebView;

import java.util.Date;

public class MuseumActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView titleview;
    @BindView(R.id.live_share)
    public ImageView share;
    private ShareTools myshare;
    private WapOpinion opinion;
    @BindView(R.id.wap_progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.newsplayer_webview)
    public ViewGroup mViewParent;
    private X5WebView mWebView;
    /**
     * MediaStore Uri created by createCameraIntent for the camera to write into; onActivityResult
     * uses it when the result carries no data, then clears it.
     */
    private Uri imagePath;
    /**
     * Address loaded by loadData and reloaded after login; it includes the sid when the page needs
     * login.
     */
    private String curUrl;
    /**
     * False while the picker dialog is open and no item has been tapped; the dismiss listener uses
     * it to tell a chosen item from a plain dismissal.
     */
    private boolean isChoose = false;

    @BindView(R.id.btnBack1)
    public ImageView mBack;
    @BindView(R.id.btnForward1)
    public ImageView mForward;
    @BindView(R.id.btnrefresh)
    public ImageView mBtnrefresh;

    /**
     * Fetches the share thumbnail in the background; getBmp stays null until that finishes, or
     * when there is no image URL.
     */
    private getImageCacheAsyncTask imageCacheAsyncTask;


    @Override
    public int getLayoutId() {
        return R.layout.activity_museum;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry a WapOpinion under "send_object"; every later step reads
        // it.
        opinion = (WapOpinion) getIntent().getExtras().getSerializable("send_object");
        myshare = new ShareTools(MuseumActivity.this);

        imageCacheAsyncTask = new getImageCacheAsyncTask(MuseumActivity.this);

        // A null or empty image URL skips the download and sets the bitmap to null explicitly.
        if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0) {
            imageCacheAsyncTask.execute(opinion.getImgUrl());
        } else {
            imageCacheAsyncTask.setBmp(null);
        }


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the bitmap only once it has loaded; otherwise it shares with an empty
                // image URL and no bitmap.
                if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0 && imageCacheAsyncTask.getBmp() != null) {
                    myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(), opinion.getImgUrl(), opinion.getTitle(), imageCacheAsyncTask.getBmp(), opinion.getId(), 0);
                } else {
                    myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(), "", opinion.getTitle(), null, opinion.getId(), 0);
                }
            }
        });

        titleview.setText(opinion.getTitle());

        if (opinion.isshare()) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        // 如果需要登录，直接访问带sid的地址
        if (opinion.islogin() && null != MyApplication.getInstance().getCurrentUser()) {
            // Appends the sid with & when the URL already has a query, else with ?: "page?id=1"
            // becomes "page?id=1&sid=S", and "page" becomes "page?sid=S".
            curUrl = opinion.getWapUrl().contains("?") ? opinion.getWapUrl() + "&sid=" + MyApplication.getInstance().getCurrentUser().getSid() :
                    opinion.getWapUrl() + "?sid=" + MyApplication.getInstance().getCurrentUser().getSid();
        } else {
            curUrl = opinion.getWapUrl();
        }
        // Must run after curUrl is set, since loadData loads it at once.
        loadData();


        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        mForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mWebView != null && mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
        mBtnrefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads only once the view has an original URL, that is, once a page has started
                // loading.
                if (mWebView != null && (mWebView.getOriginalUrl() != null)) {
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * Exposed to page script as "sharelistner"; the page calls nologin() when its session is not
     * valid.
     */
    public class JSInterface {
        @JavascriptInterface
        public void nologin() {
            Intent intent = new Intent();
            ToastHelper.showToastShort("用户无效或未登录");
            intent.setClass(MuseumActivity.this, UserLoginActivity.class);
            // Request code 99 is matched in onActivityResult, which reloads the page with the new
            // user's sid.
            startActivityForResult(intent, 99);
        }
    }

    /**
     * Steps back one page in the web history and reports whether it could; false means the history
     * is at its start.
     */
    public boolean isCanBack() { // 返回上一网址
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {

        // The web view is built here, not in the layout, and fills mViewParent; each call adds
        // another view, so loadData runs once.
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.addJavascriptInterface(new JSInterface(), "sharelistner");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads every navigated URL in this same view and returns true to mark it handled,
                // so no other app opens it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The injected script sets every link with target "_blank" to "_self", so such
                // links open in this view and pass through shouldOverrideUrlLoading instead of
                // asking for a new window.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {var i;for (i=0; i<allLinks.length; i++) " +
                        "{var link = allLinks[i];var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
                super.onPageFinished(view, url);
                // The page title replaces the opinion title only when it is non-empty.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title))
                    titleview.setText(title);

                // After each page, the arrow images switch between enabled and disabled drawables
                // to match the history.
                if (mWebView != null && mWebView.canGoBack()) {
                    mBack.setBackgroundResource(R.drawable.backurl);
                } else {
                    mBack.setBackgroundResource(R.drawable.backurl_un);
                }

                if (mWebView != null && mWebView.canGoForward()) {
                    mForward.setBackgroundResource(R.drawable.forwardurl);
                } else {
                    mForward.setBackgroundResource(R.drawable.forwardurl_un);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A page that failed before is hidden; each new load shows the view again.
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // A finished load resets the bar to 0 so it is empty when idle: 40 shows 40, and
                // 100 shows 0.
                if (progress == 100) {
                    progress = 0;
                }
                mProgressBar.setProgress(progress);
            }

            // Single-Uri chooser entry that the other two overloads forward to; a request arriving
            // while one is pending is dropped, and the first callback stays in place.
            public void openFileChooser(
                    ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadMessage != null) {
                    return;
                }
                mUploadMessage = uploadMsg;
                showDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            /**
             * 文件选择
             * @param mWebView
             * @param filePathCallback
             * @param fileChooserParams
             * @return
             */
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps only the first pending array callback and returns true in both cases, so
                // the WebView waits for onReceiveValue.
                if (mUploadMessage_ == null) {
                    mUploadMessage_ = filePathCallback;
                    showDialog();
                }
                return true;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are passed as a URL to an external browser.
                downloadByBrowser(url);
            }
        });
        mWebView.loadUrl(curUrl);
    }


    /**
     * 利用系统自带的浏览器下载
     */
    private void downloadByBrowser(String url) {
        // ACTION_VIEW with CATEGORY_BROWSABLE lets a browser-capable app open the URL;
        // startActivity throws ActivityNotFoundException if none can.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result except a successful file choice with a pending callback takes this branch;
        // a cancelled picker or camera (code 101, result not OK) ends in cancelUpload, which
        // answers the page with null.
        if (requestCode != FILECHOOSER_RESULTCODE || resultCode != RESULT_OK || (mUploadMessage == null && mUploadMessage_ == null)) {
            if (requestCode == 10103 || requestCode == 10104 || requestCode == 765) {
                // nothing to do for these request codes
            } else if (requestCode == 99) {
                // After login, curUrl is rebuilt with the new sid only for login pages and then
                // reloaded; if no user is signed in, nothing reloads.
                if (null != MyApplication.getInstance().getCurrentUser()) {
                    if (opinion.islogin()) {
                        curUrl = opinion.getWapUrl().contains("?") ? opinion.getWapUrl() + "&sid=" + MyApplication.getInstance().getCurrentUser().getSid() :
                                opinion.getWapUrl() + "?sid=" + MyApplication.getInstance().getCurrentUser().getSid();
                    }
                    mWebView.loadUrl(curUrl);
                }
            } else {
                cancelUpload();
            }
            return;
        }
        Uri result = null;
        // A picker returns its Uri in the intent data, but the camera writes to imagePath and may
        // return no data, so imagePath fills in and is cleared for the next capture.
        if (intent != null && resultCode == RESULT_OK) {
            result = intent.getData();
        }
        if (null == result && null != imagePath) {
            result = imagePath;
            imagePath = null;
        }
        // The array callback wins when both are set; the guard above ensures one exists. Each
        // callback is answered once and cleared so a new chooser request is accepted.
        if (mUploadMessage_ != null) {
            mUploadMessage_.onReceiveValue(new Uri[]{result});
            mUploadMessage_ = null;
        } else {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

    }


    /**
     * Answers any pending callback with null so the page's file input stops waiting;
     * openFileChooser and onShowFileChooser ignore new requests until this clears them.
     */
    private void cancelUpload() {
        if (null != mUploadMessage_) {
            mUploadMessage_.onReceiveValue(null);
            mUploadMessage_ = null;
        }
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * 根据Uri获取文件路径
     *
     * @param contentUri 资源Uri
     * @return 文件路径
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = managedQuery(contentUri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    }

    private void showDialog() {
        // Reset on each open so a dismissal without a tap is detected.
        isChoose = false;
        CharSequence[] items = {"文件选择", "相机", "取消"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Set before dismiss so the dismiss listener does not cancel the upload that the
                // started activity will answer.
                isChoose = true;
                dialog.dismiss();
                Intent i;
                switch (position) {
                    // Item 0 opens a content picker for any file type, item 1 opens the camera,
                    // and any other item cancels the upload.
                    case 0:
                        i = createCamcorderIntent();
                        startActivityForResult(i, FILECHOOSER_RESULTCODE);
                        break;
                    case 1:
                        i = createCameraIntent();
                        startActivityForResult(i, FILECHOOSER_RESULTCODE);
                        break;
                    default:
                        cancelUpload();
                }

            }
        });
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Tapping outside or pressing back dismisses without a choice, which cancels the
                // pending upload.
                if (!isChoose) cancelUpload();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private Intent createCamcorderIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        return i;
    }

    /**
     * Inserts an image row titled with the current date into external MediaStore and tells the
     * camera to write its picture to that Uri.
     */
    private Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, date.toString());
        imagePath = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
        return intent;
    }

    /**
     * Request code shared by the picker and camera intents and checked in onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 101;
    /**
     * Pending callback for the single-Uri chooser path; null when none is waiting.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending array callback from onShowFileChooser; null when none is waiting.
     */
    private ValueCallback<Uri[]> mUploadMessage_;

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without stepping back through the web history.
        finish();
    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Releases the web view before the base class tears down the activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }
}
