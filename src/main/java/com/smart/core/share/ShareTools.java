/*
 * Builds a share of one link (title, URL, image, description) to QQ, Qzone, Weibo, a WeChat chat,
 * the WeChat timeline or any plain-text app, and opens a bottom dialog for picking among them.
 * Each platform method except the text share first calls SendShare, which signs a parameter map
 * and reports the share through one of three Retrofit endpoints chosen by type, then hands a
 * platform-specific message to the matching SDK client. The constructor creates those clients, and
 * every method that casts context requires it to be an Activity. The QQ, Weibo and WeChat clients
 * live in fields shared by all share methods.
 */
package com.smart.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareTools implements IWXAPIEventHandler {
    /**
     * Must be an Activity: the constructor and the QQ, Qzone and Weibo share calls cast it.
     */
    public Context context;

    // 微信
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";         // 微信AppID
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET"; // 微信AppSecret
    private IWXAPI api;                                     // 微信api
    // QQ
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID"; // QQAppID
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET"; // QQAppSecret
    public Tencent mTencent;
    // 新浪
    public static final String XINLANG_APP_ID = "YOUR_XINLANG_APP_ID";         // 新浪AppID
    public static final String XINLANG_APP_SECRET = "YOUR_XINLANG_APP_SECRET"; // 新浪AppSecret
    /**
     * Used only to build the Weibo AuthInfo in the constructor, together with SCOPE.
     */
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    /**
     * Created and registered in the constructor; Share_sina sends through it.
     */
    private IWBAPI mWBAPI = null;

    /**
     * Only SINA is passed to SendShare here, by Share_sina; the other share methods pass the
     * literals 0, 1, 2 and 3 as sharetype.
     */
    public static final int QQ = 1;
    public static final int QZONE = 2;
    public static final int SMS = 3;
    public static final int SINA = 4;
    public static final int WECHAT = 5;
    public static final int WXCIRCLE = 6;

    /**
     * Registers the Weibo client with its AuthInfo before any share can use it, and builds the
     * WeChat client without signature checking.
     */
    public ShareTools(Context context) {
        this.context = context;
        mTencent = Tencent.createInstance(QQ_APP_ID, context);
        AuthInfo authInfo = new AuthInfo(this.context, XINLANG_APP_ID, REDIRECT_URL, SCOPE);
        mWBAPI = WBAPIFactory.createWBAPI(this.context);
        mWBAPI.registerApp(this.context, authInfo);
        mWBAPI.setLoggerEnable(true);
        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
        // Passes the hosting activity's launch intent to the WeChat SDK with this object as
        // handler, so a WeChat callback delivered in that intent reaches onReq or onResp; a
        // non-Activity context throws ClassCastException here.
        api.handleIntent(((Activity) this.context).getIntent(), this);
    }

    /**
     * Re-encodes until the output fits within needRecycle bytes. The first pass is lossless PNG;
     * later passes are JPEG at quality 100, 90, … down to 20. When options reaches 10 the loop
     * stops, so the result can still be larger than the limit. The callers below pass WeChat's
     * thumbnail limit, 32 KB.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final int needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        // 超过 needRecycle 字节时逐步降低 JPEG 质量
        while (output.toByteArray().length > needRecycle) {
            // Example: if the PNG is 50 KB, JPEG at 100 gives 40 KB and at 90 gives 30 KB, the
            // loop ends after the quality-90 pass with options at 80.
            if (options == 10) {
                break;
            }
            // Without the reset each JPEG pass would append to the earlier bytes instead of
            // replacing them.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();
    }

    /**
     * 判断应用有没有安装
     */
    private boolean isAvilible(Context context, String strPackageName) {
        // Gets the full installed-package list and searches it linearly; a null list yields false.
        final PackageManager packageManager = context.getPackageManager(); // 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(strPackageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 构造一个唯一标识
     *
     * @param type 分享的类型
     * @return 唯一字符串
     */
    private String buildTransaction(final String type) {
        // Returns the type followed by the current millisecond count, or only the count when type
        // is null. Two calls within the same millisecond return the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /***
     * 发送分享数据上传接口
     */
    public void SendShare(int cmsid, int sharetype, int type) {
        // A cmsid of -1 skips the report before any parameters are built.
        if (cmsid == -1) {
            return;
        }
        String date = DateUtil.getTempDate();
        HashMap<String, Object> mapdata = new HashMap<String, Object>();
        // The map gets a random uuid under "uuid". The signer then receives the date and that uuid
        // along with the key names "apitoken" and "time".
        String uuid = UuidParamHelper.putRandomUuid(mapdata, "uuid");
        RequestParamSigner.signAndPutParams(
                new StringBuilder().append(date), uuid, mapdata, "apitoken", "time", date);
        mapdata.put("id", cmsid);
        mapdata.put("type", sharetype);
        // The session id is added only while a user is signed in.
        boolean islogo = MyApplication.getInstance().getCurrentUser() != null;
        if (islogo) {
            SidParamHelper.putSid(mapdata, "sid");
        }
        Observable<BaseInfo> observable = null;
        // type picks the endpoint: 0 news, 1 circle, 3 live. Any other value, 2 included, returns
        // without a request after the map is built.
        if (type == 0) {
            observable = RetrofitHelper.getLminfolistAPI().sharenews(mapdata).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else if (type == 1) {
            observable = RetrofitHelper.getCircleAPI().sharezone(mapdata).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else if (type == 3) {
            observable = RetrofitHelper.getLiveAPI().sharelive(mapdata).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return;
        }
        // The network call runs on the io scheduler. The response, any error and completion are
        // all discarded, and no Disposable is kept, so the share itself goes ahead whatever the
        // report's outcome.
        observable.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object baseInfo) throws Exception {

            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /****
     * qq分享
     */
    public void Share_qq(String title, String href, String pic, String desc,
                         Bitmap bmp, int cmsid, int type) {
        // The report is sent before the SDK is called, so it counts even a share the user later
        // cancels. A null desc throws at the equals check below.
        SendShare(cmsid, 0, type); // 0新闻 1 圈子
        final Bundle params = new Bundle();
        params.putString("targetUrl", href);
        params.putString("title", title);
        params.putString("imageUrl", pic);
        // An empty description falls back to the title as summary.
        if (desc.equals("")) {
            params.putString("summary", title);
        } else {
            params.putString("summary", desc);
        }
        // Results arrive at qqShareListener.
        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    /****
     * qq空间分享
     */
    public void Share_qqzone(final String title, final String href,
                             final String pic, final String desc, Bitmap bmp, int cmsid, int type) {
        SendShare(cmsid, 1, type); // 0新闻 1 圈子
        Bundle params = new Bundle();
        // Qzone takes the image as a list of URLs, here a list holding only pic.
        params.putInt("req_type", 1);
        params.putString("title", title);
        if (desc.equals("")) {
            params.putString("summary", title);
        } else {
            params.putString("summary", desc);
        }
        params.putString("targetUrl", href);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(pic);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone((Activity) context, params, qqShareListener);
    }

    /****
     * 新浪分享
     */
    public void Share_sina(String title, String href, String pic,
                           String wbcontent, Bitmap bmp, int cmsid, int type) {
        // Unlike the other platforms, both the report and the share happen only when the Weibo
        // package is installed. Otherwise only a toast appears.
        if(isAvilible(context,"com.sina.weibo")) {
            SendShare(cmsid, ShareTools.SINA, type); // 0新闻 1 圈子
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // Text and link are joined with no separator: title "Rain" and href "/n/1" give
            // "Rain/n/1".
            if (wbcontent.equals("")) {
                textObject.text = String.format("%s%s", title, href);
            } else {
                textObject.text = String.format("%s%s", wbcontent, href);
            }
            textObject.title = String.format("%s%s", title, href);
            textObject.actionUrl = href;
            weiboMessage.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            // The SDK receives a mutable ARGB_8888 copy, never the caller's bitmap; with no bitmap
            // it gets the launcher icon.
            imageObject.setImageData(bmp == null ? BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher) : bmp.copy(Bitmap.Config.ARGB_8888, true));
            weiboMessage.imageObject = imageObject;
            mWBAPI.shareMessage((Activity) context, weiboMessage, true);
        }else {
            ToastHelper.showToastShort("请下载安装微博客户端后再分享");
        }

    }

    /***
     * 微信分享
     */
    public void Share_weixin(String title, String href, String pic,
                             String description, Bitmap contentThumb, int cmsid, int type) {
        // Sends to a single WeChat chat (WXSceneSession) and reports sharetype 2.
        SendShare(cmsid, 2, type); // 0新闻 1 圈子
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = href;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (description.equals("")) {
            msg.description = title;
        } else {
            msg.description = description;
        }
        // thumbBmp is either a copy of contentThumb or a freshly decoded icon, so the recycle
        // below frees only that, never the caller's bitmap.
        Bitmap thumbBmp = contentThumb == null ? BitmapFactory.decodeResource(
                context.getResources(), R.mipmap.ic_launcher) : contentThumb.copy(Bitmap.Config.ARGB_8888, true);
        // Scaled to exactly 120×120 whatever the source aspect ratio.
        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 120, 120, true);
        thumbBmp.recycle();
        // Shrunk toward 32 KB by bmpToByteArray; the result can still be larger if even quality 20
        // does not fit.
        msg.thumbData = bmpToByteArray(bmp, 32 * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /****
     * 微信朋友圈分享
     */
    public void Share_weixinfriend(String title, String href, String pic,
                                   String description, Bitmap contentThumb, int cmsid, int type) {
        // Same steps as Share_weixin, but reports sharetype 3 and posts to the timeline
        // (WXSceneTimeline).
        SendShare(cmsid, 3, type); // 0新闻 1 圈子
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = href;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (description.equals("")) {
            msg.description = title;
        } else {
            msg.description = description;
        }
        Bitmap thumbBmp = contentThumb == null ? BitmapFactory.decodeResource(
                context.getResources(), R.mipmap.ic_launcher) : contentThumb.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 120, 120, true);
        thumbBmp.recycle();
        msg.thumbData = bmpToByteArray(bmp, 32 * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /****
     * QQ分享回调
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onWarning(int i) {
        }
    };

    /**
     * Called by the WeChat SDK through the handleIntent registration in the constructor. It reads
     * the request type and keeps nothing.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    /**
     * Reads the response code into a local, so the share result changes nothing here.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
    }

    /****
     * 分享框
     */
    public void showShareDialog(final String title, final String href, final String target, final String desc, final Bitmap contentThumb, final int cmsid, final int type) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.customshare_layout, null);
        // 创建对话框
        final Dialog dialog = new Dialog(this.context, R.style.common_dialog);
        // 设置内容
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button has no case, so its click only reaches the dismiss below.
                // Every click closes the dialog.
                switch (v.getId()) {
                    case R.id.view_share_qq: // qq分享
                        Share_qq(title, href, target, desc, contentThumb, cmsid, type);
                        break;
                    case R.id.view_share_sms: // 短信分享
                        // The text share goes through the system chooser to any app taking plain
                        // text. It sends title and href joined with no separator and makes no
                        // server report.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title + href);
                        context.startActivity(Intent.createChooser(sendIntent, "分享"));
                        break;
                    case R.id.view_share_weixin: // 微信分享
                        Share_weixin(title, href, target, desc, contentThumb, cmsid, type);
                        break;
                    case R.id.view_share_weixinfriend: // 微信朋友圈分享
                        Share_weixinfriend(title, href, target, desc, contentThumb, cmsid, type);
                        break;
                    case R.id.view_share_sina: // 新浪分享
                        Share_sina(title, href, target, desc, contentThumb, cmsid, type);
                        break;
                    case R.id.share_qqzone: // qq空间分享
                        Share_qqzone(title, href, target, desc, contentThumb, cmsid, type);
                        break;
                }
                dialog.dismiss();
            }
        };
        ViewGroup mViewWeiXin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup mViewWeiXinFriend = (ViewGroup) view.findViewById(R.id.view_share_weixinfriend);
        ViewGroup mViewShareQQ = (ViewGroup) view.findViewById(R.id.view_share_qq);
        ViewGroup mViewShareQQZONE = (ViewGroup) view.findViewById(R.id.share_qqzone);
        ViewGroup mViewShareSMS = (ViewGroup) view.findViewById(R.id.view_share_sms);
        ViewGroup mViewShareSINA = (ViewGroup) view.findViewById(R.id.view_share_sina);
        TextView mTextCancel = (TextView) view.findViewById(R.id.share_cancel_btn);
        mViewWeiXin.setOnClickListener(listener);
        mViewWeiXinFriend.setOnClickListener(listener);
        mViewShareQQ.setOnClickListener(listener);
        mViewShareQQZONE.setOnClickListener(listener);
        mTextCancel.setOnClickListener(listener);
        mViewShareSMS.setOnClickListener(listener);
        mViewShareSINA.setOnClickListener(listener);
        // Zero decor padding, full width and bottom gravity make the dialog span the screen's
        // bottom edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

}
