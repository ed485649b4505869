/*
 * Shows a live event page. It reads a serialized news item from the launching intent, loads its
 * turn URL into an X5WebView created at runtime, and fetches event details to decide whether to
 * show a calendar booking button. Booking needs calendar permission: the activity requests it with
 * code 199 (add the event) or 200 (check for an existing event), and onRequestPermissionsResult
 * resumes whichever step asked. File uploads from the page go through a chooser dialog whose
 * choice starts an activity with FILECHOOSER_RESULTCODE; onActivityResult or cancelUpload then
 * answers and clears the pending ValueCallback. Sharing uses a bitmap that is cached in the
 * background at startup.
 */
package com.smart.chuzhou.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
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
import com.smart.core.calendar.CalendarEvent;
import com.smart.core.calendar.CalendarProviderManager;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LiveHuoDongInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.X5WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;

public class LiveHuoDongActivity extends RxBaseActivity {

    /**
     * Pending callback for the single-Uri openFileChooser path. While it is non-null, new requests
     * on this path are ignored, so it must be answered and set back to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that showDialog passes to startActivityForResult and that onActivityResult
     * matches.
     */
    public static final int FILECHOOSER_RESULTCODE = 101;
    /**
     * Pending callback for the Uri-array onShowFileChooser path; it follows the same
     * answer-then-null rule as mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadMessage_;
    @BindView(R.id.back)
    public View back;

    @BindView(R.id.title)
    public TextView titleview;
    @BindView(R.id.live_share)
    public ImageView share;

    private ShareTools myshare;
    @BindView(R.id.wap_progress)
    public ProgressBar mProgressBar;

    @BindView(R.id.newsplayer_webview)
    public ViewGroup mViewParent;//内容区
    private X5WebView mWebView;
    /**
     * Item passed under "send_object"; its id, title, turn URL and images drive loading, sharing
     * and the calendar entry.
     */
    private NewsInfoList.NewsInfo opinion;
    /**
     * Page URL, built in initViews before initWebview reads it.
     */
    private String curUrl;
    /**
     * Fetches the first image in the background; the share button reads its bitmap later.
     */
    private getImageCacheAsyncTask ImageCacheAsyncTask;
    @BindView(R.id.start_time)
    public TextView start_time;
    @BindView(R.id.booking)
    public View booking;

    /**
     * Event detail from loadData; it stays null until a response with status 1 arrives, and every
     * calendar step checks it first.
     */
    private LiveHuoDongInfo.LiveHuoDongData mdata;
    @BindView(R.id.book_text)
    public TextView book_text;
    @Override
    public int getLayoutId() {
        return R.layout.activity_live_huo_dong;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        opinion= (NewsInfoList.NewsInfo) getIntent().getExtras().getSerializable("send_object");
        myshare=new ShareTools(LiveHuoDongActivity.this);
        ImageCacheAsyncTask = new getImageCacheAsyncTask(LiveHuoDongActivity.this);
        // Only the first image is cached. With no images the bitmap is set to null, so sharing
        // falls back to the text-only dialog.
        if(opinion.getImgs()!=null&&opinion.getImgs().size()>0){
            ImageCacheAsyncTask.execute(opinion.getImgs().get(0));
        }else{
            ImageCacheAsyncTask.setBmp(null);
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
                // The image share needs both an image URL and a finished bitmap; if the background
                // task has not finished yet, getBmp is still null and the plain share is used.
                if(opinion.getImgs()!=null&&opinion.getImgs().size()>0&&ImageCacheAsyncTask.getBmp()!=null){
                    myshare.showShareDialog(opinion.getTitle(),opinion.getTurnurl(),opinion.getImgs().get(0),opinion.getTitle(),ImageCacheAsyncTask.getBmp(),opinion.getId(),0);
                }else{
                    myshare.showShareDialog(opinion.getTitle(),opinion.getTurnurl(),"",opinion.getTitle(),null,opinion.getId(),0);
                }
            }
        });
        titleview.setText(opinion.getTitle());
        share.setVisibility(View.VISIBLE);

        // For a logged-in user the sid is appended as a query parameter, joined with "&" when the
        // URL already has a query and "?" otherwise: "a.html?x=1" becomes "a.html?x=1&sid=…" and
        // "a.html" becomes "a.html?sid=…".
        if(MyApplication.getInstance().getCurrentUser()!=null ){
            if(opinion.getTurnurl().contains("?")){
                curUrl=opinion.getTurnurl()+"&"+"sid="+MyApplication.getInstance().getCurrentUser().getSid();
            }else{
                curUrl=opinion.getTurnurl()+"?"+"sid="+MyApplication.getInstance().getCurrentUser().getSid();
            }
        }else{
            curUrl=opinion.getTurnurl();
        }
        // initWebview loads curUrl, so the URL must be set before this call.
        initWebview();

        if (opinion != null) {
            loadData();
        }

        booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WRITE_CALENDAR, this requests write and read access with code 199, and
                // the permission callback adds the event if access is granted. With access, the
                // event is added only once the event data has loaded.
                if (ContextCompat.checkSelfPermission(LiveHuoDongActivity.this,
                        Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LiveHuoDongActivity.this, new String[]
                                    {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                            199);
                } else {
                    if(opinion!=null&&mdata!=null){
                        AddCalendar();
                    }
                }

            }
        });
    }

    @Override
    public void finishLoadData() {
        if(mdata!=null){
            if("0".equals(mdata.getStatus())){
                //判断是否已日历预约
                if (ContextCompat.checkSelfPermission(LiveHuoDongActivity.this,
                        Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LiveHuoDongActivity.this, new String[]
                                    {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                            200);
                }else{
                    if(opinion!=null&&mdata!=null){
                        // The start time is multiplied by 1000, turning seconds into milliseconds
                        // (e.g. 1,000 becomes 1,000,000) for the calendar lookup.
                        boolean isExist = CalendarProviderManager.isEventAlreadyExist(LiveHuoDongActivity.this,0L, mdata.getStarttime()*1000L, opinion.getTitle());
                        if(isExist){
                            book_text.setText("已预约");
                            // Disabling the button stops the same event from being added twice.
                            booking.setEnabled(false);
                        }else{
                            book_text.setText("点击预约观看");
                        }
                    }
                }
                // The formatted start time is shown whether or not calendar access was granted.
                start_time.setText(DateUtil.getDateThree1(mdata.getStarttime()*1000l));
                booking.setVisibility(View.VISIBLE);
            }else{
                booking.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Steps back in the web history when it can and returns true; false means there is no page to
     * return to.
     */
    public boolean isCanBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(options, "uuid");
        RequestParamSigner.signAndPutParams(
                new StringBuilder(time), uuid, options,
                "apitoken", "time", time);
        options.put("id", opinion.getId());

        RetrofitHelper.getActionAPI().getactivedetail(options)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   // A null response returns without calling finishLoadData, so
                                   // the booking row keeps its layout state.
                                   if (o == null) {
                                        return;
                                   }
                                   LiveHuoDongInfo response=(LiveHuoDongInfo) o;
                                   // Only status 1 stores data. Any other status leaves mdata
                                   // unchanged (null on the first load), and finishLoadData then
                                   // does nothing.
                                   if (response.getStatus() == 1) {//成功
                                       mdata=response.getData();
                                   }
                                  finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Errors also reach finishLoadData; with mdata still null it
                                // changes nothing.
                                finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

    }

    private void initWebview() {
        mWebView = new X5WebView(this, null);
        // The web view is created in code and fills the bound container.
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same view instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            }

            @Override
            public void onPageFinished(android.webkit.WebView webView, java.lang.String url) {
                // After each page finishes, a script rewrites links whose target is "_blank" to
                // "_self" so they open here instead of asking for a new window. Assigning href to
                // itself stores the resolved absolute URL.
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
                super.onPageFinished(webView, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The view is hidden on a load error so the error page is not shown.
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            /*********android处理target=_blank的问题*/
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(LiveHuoDongActivity.this);
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        mWebView.loadUrl(url);
                        return true;
                    }
                });
                return true;

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is reset to 0, so a finished load shows an empty bar rather than
                // a full one.
                if (newProgress == 100) {
                    newProgress = 0;
                }
                mProgressBar.setProgress(newProgress);
            }

            // Only one upload can be pending. If a callback already waits, the new one is not
            // stored and the method still returns true.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                /**
                 * 上传文件
                 */
                if (mUploadMessage_ != null)
                    return true;
                mUploadMessage_ = filePathCallback;
                showDialog();
                return true;
            }
            // These overloads carry no @Override; they all lead to the two-argument form, which
            // ignores acceptType, just as capture is ignored.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "");
            }
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                /**
                 * 上传文件
                 */
                if (mUploadMessage != null)
                    return;
                mUploadMessage = valueCallback;
                showDialog();
            }
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback, acceptType);
            }

        });
        mWebView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                downloadByBrowser(url);
            }
        });
        mWebView.loadUrl(curUrl);
    }

    /**
     * Queries the content URI and returns the DATA column of its first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = managedQuery(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        result = cursor.getString(column_index);
        return result;
    }
    /**
     * Set true when a list item is tapped, so the dismiss listener, which also fires on that
     * dismissal, does not cancel. It stays false when the dialog is closed by an outside touch or
     * back, and the upload is then cancelled.
     */
    private boolean isChoose = false;
    /**
     * 选择对话框
     **/
    private void showDialog() {
        isChoose = false;
        String[] items = new String[]{"文件选择", "相机", "取消"};
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(LiveHuoDongActivity.this);
        dialog.setTitle("请选择");
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isChoose = true;
                dialog.dismiss();
                Intent intent = null;
                // Item 0 ("文件选择") opens a picker for content of any type, item 1 opens the camera,
                // and item 2 cancels and returns without starting an activity.
                switch (which) {
                    case 0:
                        intent = createCamcorderIntent();
                        break;
                    case 1:
                        intent = createCameraIntent();
                        break;
                    default:
                        cancelUpload();
                        return;
                }
                startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            }
        });
        android.support.v7.app.AlertDialog alertDialog = dialog.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isChoose)
                    cancelUpload();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    private Uri imagePath;
    /**
     * Inserts a MediaStore image row titled with the current date string and tells the camera to
     * write there. imagePath is kept because the camera result may carry no data, and
     * onActivityResult then falls back to it.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filename = new Date().toString();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        imagePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
        return cameraIntent;
    }
    private Intent createCamcorderIntent() {
        Intent camera_intent = new Intent(Intent.ACTION_GET_CONTENT);
        camera_intent.addCategory(Intent.CATEGORY_OPENABLE);
        camera_intent.setType("*/*");//"*/*"表示可以获取所有文件 比如影像,图片 音频等等
        return camera_intent;
    }
    private void downloadByBrowser(String url) {
        // Downloads are handed to an outside browsable app through ACTION_VIEW on the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    private void cancelUpload() {
        // Passing null tells the page the choice was cancelled; clearing the field lets the next
        // request be stored.
        if (mUploadMessage_ != null) {
            mUploadMessage_.onReceiveValue(null);
            mUploadMessage_ = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void AddCalendar(){
        // The start time is converted from seconds to milliseconds. The event runs from 60 s to 30
        // s before the start: a start of 1,000 s gives 1,000,000 ms, with the event from 940,000
        // to 970,000 ms. The description is the formatted start time plus "开始". Result 0 marks the
        // button booked and calls SetAlarmManager, -1 and -2 show failure toasts, and other values
        // do nothing.
        long starttime=mdata.getStarttime()*1000L;
        CalendarEvent calendarEvent=new CalendarEvent(opinion.getTitle(),
                DateUtil.getDateThree1(mdata.getStarttime()*1000L)+"开始",
                "亭好滁州"+opinion.getTurnurl(),starttime-60*1000L,starttime-30*1000L,0,null);

        int result = CalendarProviderManager.addCalendarEvent(LiveHuoDongActivity.this, calendarEvent);
        String toastInfo = "";
        switch (result) {
            case 0:
                toastInfo = "添加预约成功";
                ToastHelper.showToastShort(toastInfo);
                book_text.setText("已预约");
                booking.setEnabled(false);
                MyApplication.getInstance().SetAlarmManager();
                break;
            case -1:
                toastInfo = "添加预约失败";
                ToastHelper.showToastShort(toastInfo);
                break;
            case -2:
                toastInfo = "没有日历访问权限";
                ToastHelper.showToastShort(toastInfo);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a RESULT_OK return for code 101 delivers a file. The intent's data is preferred,
        // then the camera's imagePath, which is cleared after use. The array callback takes
        // precedence over the single-Uri one.
        if (requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK) {
            if (mUploadMessage == null && mUploadMessage_ == null)
                return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK)
                result = intent.getData();

            if (result == null && imagePath != null) {
                result = imagePath;
                imagePath = null;
            }

            if (mUploadMessage_ != null) {
                mUploadMessage_.onReceiveValue(new Uri[]{result});
                mUploadMessage_ = null;
            } else {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == 10103 || requestCode == 10104 || requestCode == 765) {
        } else {
            // Any other request code, or code 101 returning without RESULT_OK, cancels the pending
            // uploads. Codes 10103, 10104 and 765 are left untouched.
            cancelUpload();
        }
    }
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The web view is destroyed before super.onDestroy runs.
            mWebView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission's result is checked, and it must be WRITE_CALENDAR. Code 200
        // repeats the existence check and code 199 adds the event; when access is granted both
        // return early, and when it is denied both fall through to the toast. Unknown codes return
        // silently.
        switch (requestCode) {
            case 200: {
                if (permissions[0].equals(Manifest.permission.WRITE_CALENDAR) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(opinion!=null&&mdata!=null){
                        boolean isExist = CalendarProviderManager.isEventAlreadyExist(LiveHuoDongActivity.this,0L, mdata.getStarttime()*1000L, opinion.getTitle());
                        if(isExist){
                            book_text.setText("已预约");
                            booking.setEnabled(false);
                        }else{
                            book_text.setText("点击预约观看");
                        }
                    }
                    return;
                }
                break;
            }
            case 199: {
                if (permissions[0].equals(Manifest.permission.WRITE_CALENDAR) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if(opinion!=null&&mdata!=null){
                        AddCalendar();
                    }
                    return;
                }
                break;
            }
            default:
                return;
        }
        ToastHelper.showToastShort("开启日历读写权限才能预约观看");
    }
}
