/*
 * Handles the WeChat SDK callback for a login (SendAuth) request: it trades the returned
 * authorization code for an access token and open ID, fetches the user's profile, and broadcasts
 * the profile inside the app package before closing. initViews creates the IWXAPI and hands it the
 * launching intent, and the SDK answers through onResp. onResp sends only a successful login to
 * getToken, which on success reaches getUserInfor through startUserInfor. Every other path
 * finishes the activity: denial, cancel, other response types, a token error or a network failure.
 * Both requests are bound to the activity lifecycle, run on the IO scheduler and deliver results
 * on the main thread.
 */
package com.smart.chuzhou.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.WeiXinToken;
import com.smart.core.cmsdata.model.v1_1.WeiXinUserinfor;
import com.smart.core.tools.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WXEntryActivity extends RxBaseActivity implements IWXAPIEventHandler {
    /**
     * APP_ID is used both to create the IWXAPI and, with APP_SECRET, as a parameter of the token
     * request.
     */
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    public final static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    // response type of a login (SendAuth) request
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    /**
     * Set in initViews and used only there, to dispatch the intent that started this activity.
     */
    private IWXAPI api;


    /**
     * The RxBaseActivity hooks below stay empty; all the work happens in initViews and in the SDK
     * callbacks.
     */
    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxentry;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // handleIntent reads the intent the WeChat app launched us with and calls back onReq or
        // onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }


    /**
     * Incoming requests are ignored; this activity only reacts to responses.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any response type other than login closes the activity at once, with no network call.
        switch (baseResp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                //拿到了微信返回的code,立马再去请求access_token
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        //用户拒绝授权
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        //用户取消
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        //用户同意
                        //拿着这个code请求access_token
                        getToken(((SendAuth.Resp) baseResp).code);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 这里拿到openId  accessToken后可以请求自己后台同步用户信息也可以请求微信的
     */
    private void getToken(String code) {
        // Sends the code with grant type authorization_code, plus the app ID and secret, and
        // receives the token and openid.
        RetrofitHelper.getWeiXinTokenAPI().gettoken(APP_ID, APP_SECRET, code, "authorization_code")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {

                                // The API emits a plain Object, so the result is cast to the token
                                // model here.
                                WeiXinToken result = (WeiXinToken) o;
                                // A failed exchange arrives as a normal response with errcode set,
                                // so a null errcode is what marks success.
                                if (result.getErrcode() == null) {
                                    startUserInfor(WXEntryActivity.this, result.getAccess_token(), result.getOpenid());
                                } else {
                                    // Shows the server's error message, then closes, since there
                                    // is nothing further to do without a token.
                                    ToastHelper.showToastShort(result.getErrmsg());
                                    WXEntryActivity.this.finish();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("获取token失败");
                                WXEntryActivity.this.finish();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );

    }

    /**
     * Forwards to the instance method getUserInfor on the given activity, using the token and
     * openid from getToken.
     */
    public static void startUserInfor(WXEntryActivity activity, String access_token, String openid) {
        activity.getUserInfor(access_token, openid);
    }

    /**
     * access_token is final because the anonymous consumer captures it to put into the broadcast.
     */
    private void getUserInfor(final String access_token, String openid) {
        RetrofitHelper.getWeiXinUserAPI().getuserinfor(access_token, openid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                WeiXinUserinfor result = (WeiXinUserinfor) o;
                                if (result != null) {
                                    // setPackage keeps the broadcast inside this app; a receiver
                                    // registered for this action gets the nickname, avatar URL,
                                    // openid and token under the four extra keys.
                                    Intent intent = new Intent("com.smatrt.chuzhou.bc.wiexin_login");
                                    intent.setPackage(WXEntryActivity.this.getPackageName());
                                    intent.putExtra("truename", result.getNickname());
                                    intent.putExtra("icon", result.getHeadimgurl());
                                    intent.putExtra("send_string", result.getOpenid());
                                    intent.putExtra("send_strings", access_token);
                                    WXEntryActivity.this.sendBroadcast(intent);
                                } else {
                                    ToastHelper.showToastShort("获取用户信息失败");
                                }
                                // Finishes whether or not a profile arrived, so the activity never
                                // stays on screen after the request ends.
                                WXEntryActivity.this.finish();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("获取用户信息失败");
                                WXEntryActivity.this.finish();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );


    }


}
