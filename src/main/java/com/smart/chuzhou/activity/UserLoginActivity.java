/*
 * Signs a user in, either with a username and password or through QQ, WeChat or Weibo, then loads
 * the account profile and makes it the app's current user. All routes meet in the same place. The
 * password form calls the login endpoint directly, while each social flow gathers a nickname, id,
 * avatar and token and passes them to StartOtherLogin. Every successful login response goes to
 * GetUserinfor, which ends in loginOk and closes the screen. Each request carries a fresh UUID, a
 * time string and an apitoken hashed from that time, the app's api token and the UUID. QQ results
 * come back through onActivityResult and loginHandler, WeChat results through the broadcast
 * registered in initViews, and Weibo results through its SDK listener.
 */
package com.smart.chuzhou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.OtherLogin;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.cmsdata.model.v1_1.WeiboUser;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.BindPhoneDialog;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the single click listener for every button; onClick dispatches on the view id.
 */
public class UserLoginActivity extends RxBaseActivity implements View.OnClickListener {
    /***
     * 登录页面
     */
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.login)
    public View login;
    @BindView(R.id.find_password)
    public TextView find_password;
    @BindView(R.id.registe)
    public View registe;

    @BindView(R.id.login_username)
    public EditText mUserName;
    @BindView(R.id.login_password)
    public EditText mPassword;

    @BindView(R.id.menu_qq)
    public ImageView menu_qq;
    @BindView(R.id.menu_weixin)
    public ImageView menu_weixin;
    @BindView(R.id.menu_xinlang)
    public ImageView menu_xinlang;
    @BindView(R.id.remember_password)
    public CheckBox remember_password;
    /**
     * Mirrors the saved remember-password preference; loginOk writes credentials to preferences
     * only while this is true, and the checkbox click flips it and saves it straight away.
     */
    private boolean isRemember=false;

    /**
     * Saved credentials as returned by PreferencesHelper; initViews reads index 0 as the username
     * and index 1 as the password.
     */
    private String[] Userinfor;
    /**
     * Static and null until the QQ button is pressed; startToQQLogin assigns it before login so
     * the static initOpenidAndToken and updateUserInfo can reach the same instance.
     */
    public static Tencent mTencent;
    private UserInfo mInfo;

    private IWXAPI api;
    public  ShareTools myshare;



    /**
     * Gate on StartOtherLogin: each social button resets it to 0, loginHandler increments it
     * before each QQ call, and StartOtherLogin drops the call and resets it once it reaches 2. For
     * example, one QQ profile message raises it to 1 and proceeds, but a second one would raise it
     * to 2 and be dropped. The WeChat and Weibo paths never increment it.
     */
    private int clickcount=0;

    /**
     * 新浪微博用到的变量
     */
    private AuthInfo authInfo;
    /**
     * Set only when Weibo authorization completes; both Weibo requests return early while it is
     * null.
     */
    private Oauth2AccessToken mAccessToken;
    private IWBAPI mWBAPI;

    /**
     * Last profile response from GetUserinfor; executeBind reads its data, so a profile fetch must
     * have completed before a phone bind can succeed.
     */
    private User curUser;
    /**
     * Kept as a field so executeBind can dismiss the dialog after a successful bind.
     */
    private BindPhoneDialog mDialog;

    @Override
    public void loadData() {
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void initToolBar() {

    }

    public int getLayoutId(){
        return R.layout.activity_user_login;
    }

    /**
     * Order matters here: the Weibo SDK is registered before any authorize call, the receiver is
     * registered before a WeChat result can arrive, and the remember flag is read before the saved
     * credentials are restored.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        //添加新浪微博信息
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // 初始化微博的SDK
        mWBAPI = WBAPIFactory.createWBAPI(this);
        // registerApp must run before startToSinaLogin calls authorize on the same instance.
        mWBAPI.registerApp(this, authInfo);

        // The action string must match the one checked in mReceiver.onReceive, or WeChat results
        // are ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.smatrt.chuzhou.bc.wiexin_login");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        // Read before the restore step below, which depends on this flag.
        isRemember=PreferencesHelper.getInstance().getRememberPassword();
        remember_password.setOnClickListener(this);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        registe.setOnClickListener(this);
        menu_qq.setOnClickListener(this);
        menu_weixin.setOnClickListener(this);
        menu_xinlang.setOnClickListener(this);

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Length limits on both fields are enforced by StringUtil after every edit.
                StringUtil.checkEditLength(mPassword, editable);
            }
        });
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                StringUtil.checkEditLength(mUserName, editable);
            }
        });
        // Saved credentials are restored only when remembering is on and a stored user exists;
        // getUser is read again on the next line.
        if(isRemember&&PreferencesHelper.getInstance().getUser()!=null) {
            // The box is driven by its selected state rather than its checked state, kept in step
            // with isRemember.
            remember_password.setSelected(true);
            Userinfor = PreferencesHelper.getInstance().getUser();
            if (!StringUtil.isEmpty(Userinfor[0])) {
                mUserName.setText(Userinfor[0]);
            }
            if (!StringUtil.isEmpty(Userinfor[1])) {
                mPassword.setText(Userinfor[1]);
            }
        }else{
            remember_password.setSelected(false);
        }
        find_password.setOnClickListener(this);
        myshare=new ShareTools(this);
    }


    /**
     * Unregistering here pairs with the registration in initViews; without it the receiver would
     * outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * The outcome arrives through SelfWbAuthListener, which the SDK reaches via authorizeCallback
     * in onActivityResult.
     */
    private void startToSinaLogin() {
        mWBAPI.authorize(UserLoginActivity.this, new SelfWbAuthListener());
    }

    /**
     * Only success is handled; on error or cancel nothing happens and the user stays on this
     * screen.
     */
    public class SelfWbAuthListener implements WbAuthListener {
        private SelfWbAuthListener() {
        }

        @Override
        public void onComplete(final Oauth2AccessToken accessToken) {
            // The token is stored and the request chain is started on the main thread, where the
            // rest of the Weibo flow also runs.
            UserLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = accessToken;
                    WeiboGetUserUid();
                }
            });

        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError error) {
        }

        @Override
        public void onCancel() {
        }
    }

    //获取用户uid
    private void WeiboGetUserUid() {
        // Step one of two: the access token is exchanged for a uid, which is then passed to
        // WeiboGetUserInfor. Failures are swallowed and the screen just stays open.
        if (mAccessToken == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", mAccessToken.getAccessToken());
        RetrofitHelper.getWeiBoUserAPI().getweiboUid(map).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o == null) return;
                        // The API returns Object, so the cast assumes the uid endpoint's model
                        // type.
                        WeiboUser.Uid uid = (WeiboUser.Uid) o;
                        WeiboGetUserInfor(uid.getUid());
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

    //获取用户信息
    private void WeiboGetUserInfor(String uid) {
        // Step two: the token and uid return the profile, whose numeric id is turned into a string
        // by appending an empty string and sent as the openid with type "wb".
        if (mAccessToken == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", mAccessToken.getAccessToken());
        map.put("uid", uid);
        RetrofitHelper.getWeiBoUserAPI().getweiboinfor(map).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o == null) return;
                        WeiboUser user = (WeiboUser) o;
                        StartOtherLogin(user.getName(), user.getId() + "",
                                user.getProfile_image_url(), "wb", mAccessToken.getAccessToken());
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

    /**
     * Sends a WeChat auth request with scope snsapi_userinfo. Nothing here waits for a reply; the
     * login continues only when the broadcast handled by mReceiver arrives.
     */
    private void startToWenxingin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * The result is not returned here; the SDK delivers it to onActivityResult, which forwards it
     * to qqLoginListener.
     */
    private void startToQQLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mTencent.login(this, "all", qqLoginListener);
        SystemClock.elapsedRealtime();
    }

    /**
     * Filters out null or empty responses so that doComplete, which subclasses override, only sees
     * a non-empty JSON object.
     */
    public class BaseUiListener implements IUiListener {
        private BaseUiListener() {
        }

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            // A response that is not a JSONObject would throw ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }
        public void doComplete(JSONObject values) {
        }
        @Override
        public void onError(UiError e) {
        }
        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {

        }
    }


    /**
     * Fetches the QQ profile with the token and openid already set by initOpenidAndToken. Does
     * nothing if mTencent was never created.
     */
    private void updateUserInfo() {
        if (mTencent != null ) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // A what=0 message carries the raw response, but loginHandler only acts on
                    // what=1.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    loginHandler.sendMessage(msg);
                    // 子线程获取头像路径和昵称
                       new Thread()
                    {
                        @Override
                        public void run() {
                            JSONObject json = (JSONObject) response;
                            OtherLogin otherlogin=new OtherLogin();
                            // 获取用户头像路径
                            if(json.has("figureurl")) {
                                try {
                                    otherlogin.setIocn(json.getString("figureurl_qq_2"));
                                } catch (JSONException e) {
                                    otherlogin.setIocn("");
                                }
                            }

                            // 获取用户昵称
                            if(json.has("nickname")) {
                                try {
                                    otherlogin.setNickname(json.getString("nickname"));
                                } catch (JSONException e) {
                                    otherlogin.setNickname("");
                                }
                            }
                            // Openid and token come from the mTencent state set in
                            // initOpenidAndToken, not from this profile response.
                            otherlogin.setOpenid(mTencent.getOpenId());
                            otherlogin.setType("qq");
                            otherlogin.setToken(mTencent.getAccessToken());
                            Message msg = new Message();
                            msg.obj = otherlogin;
                            msg.what=1;
                            loginHandler.sendMessage(msg);
                        }
                    }.start();
                }

                @Override
                public void onWarning(int i) {

                }

                @Override
                public void onCancel() {

                }
            };
            // The profile request is bound to the current QQ token, so it must follow
            // initOpenidAndToken.
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

    /**
     * Shared by startToQQLogin and onActivityResult: stores the token, then starts the profile
     * fetch that leads to StartOtherLogin.
     */
    public IUiListener qqLoginListener = new BaseUiListener() {
        @Override
        public void doComplete(JSONObject values) {
            long elapsed = SystemClock.elapsedRealtime();
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };

    /**
     * Requires mTencent to be non-null. A missing key throws JSONException, which is caught and
     * ignored, and the token is set only when all three values are non-empty, so partial data
     * leaves mTencent unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the password-reset page in ShowWapActivity and leaves this screen open underneath.
     */
    private void startToFindPassword(){
        WapOpinion obj=new WapOpinion(false,false,"http://api.newsapp.example:8201/v1_2//wap/sendpwd.php",
                "http://api.newsapp.example:8201/v1_2//wap/sendpwd.php",
                "","找回密码",-1);
        Intent intent = new Intent();
        intent.setClass(UserLoginActivity.this,ShowWapActivity.class);
        intent.putExtra("send_object",obj);
        startActivity(intent);
    }

    /**
     * Finishes this screen so that going back from registration does not return to login.
     */
    private void startToRegiste(){
        Intent intent = new Intent();
        intent.setClass(UserLoginActivity.this,NormalRegisterActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing more than show a toast when a user is already logged in. When validation fails,
     * no request is sent.
     */
    private void startToLogin() {
        if(MyApplication.getInstance().getCurrentUser()!=null){
            ToastHelper.showToastShort("用户已登录");
            return;
        }

        // The time is captured once so that the same value is both hashed into apitoken and sent
        // as time.
        String time=DateUtil.getTempDate();
        if (StringUtil.isUsernameOk(mUserName.getText().toString()) && StringUtil.isPaswordOk(mPassword.getText().toString())) {
            HashMap<String,String> map=new HashMap<>();
            map.put("name",mUserName.getText().toString().trim());
            // The trimmed password is sent as an MD5 hash, while the username is sent as trimmed
            // plain text.
            map.put("pwd", StringUtil.md5(mPassword.getText().toString().trim()));
            String uuid=UUID.randomUUID().toString();
            map.put("uuid",uuid);
            // apitoken is the StringUtil.md5 of time followed by the app's api token, with the
            // UUID as the second argument; for time "T" and api token "K", the input is md5("TK",
            // uuid).
            map.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString(),uuid));
            map.put("time",time);
            RetrofitHelper.LoginAPI().login(map).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                                    new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            Register obj=(Register)o;
                                            // Status 1 means success, and the returned
                                            // registration info (including the sid) is used to
                                            // fetch the profile; any other status shows the
                                            // server's message.
                                            if(obj.getStatus()==1) {
                                                GetUserinfor(obj.getData());
                                            }else {
                                                ToastHelper.showToastShort(obj.getMessage());
                                            }

                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ToastHelper.showToastShort("网络错误,请稍后重试");
                                        }
                                    }, new Action() {
                                        @Override
                                        public void run() throws Exception {
                                        }
                                    }
                            );

        }
    }

    /**
     * The type picks the endpoint and the id key: "qq" sends qqopenid plus appid, "wb" sends
     * sinaid, and "wx" sends wxopenid. Any other type returns without a request. Unlike password
     * login, network errors here are silent.
     */
    private void StartOtherLogin(final String username, final String openid, final String icon, final String type, final String token){
        // Once clickcount reaches 2 the call is dropped and the counter is reset, so the next call
        // goes through.
        if(clickcount>=2){
            clickcount=0;
            return;
        }
        String time;
        HashMap<String, String> map ;
        Observable observable;
        Consumer<Object> consumer;
        Consumer<Throwable> onError;
        io.reactivex.functions.Action action;
        // Type is compared with equals, so a null type would throw here; the shown callers always
        // pass a literal or the OtherLogin type set to "qq".
        if(type.equals("qq")){
            time=DateUtil.getTempDate();
            map= new HashMap<>();
            map.put("qqopenid",openid);
            map.put("icon",icon);
            map.put("nickname",username);
            String uuid=UUID.randomUUID().toString();
            map.put("uuid",uuid);
            map.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString(),uuid));
            map.put("time",time);
            map.put("token",token);
            map.put("appid","YOUR_QQ_APP_ID");
            observable= RetrofitHelper.LoginAPI().qqlogin(map).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            consumer =new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Register obj=(Register)o;
                    if(obj.getStatus()==1) {
                        GetUserinfor(obj.getData());
                    }else {
                        ToastHelper.showToastShort(obj.getMessage());
                    }
                }
            };
            onError= new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            };
            action=new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {

                }
            };

        }else if(type.equals("wb")){
            time=DateUtil.getTempDate();
            map= new HashMap<>();
            map.put("sinaid",openid);
            map.put("icon",icon);
            map.put("nickname",username);
            String uuid=UUID.randomUUID().toString();
            map.put("uuid",uuid);
            map.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString(),uuid));
            map.put("time",time);
            map.put("token",token);
            observable= RetrofitHelper.LoginAPI().sinalogin(map).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            consumer =new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Register obj=(Register)o;
                    if(obj.getStatus()==1) {
                        GetUserinfor(obj.getData());
                    }else {
                        ToastHelper.showToastShort(obj.getMessage());
                    }
                }
            };
            onError= new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            };

            action=new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {

                }
            };
        }else if(type.equals("wx")){
            time=DateUtil.getTempDate();
            map= new HashMap<>();
            map.put("wxopenid",openid);
            map.put("icon",icon);
            map.put("nickname",username);
            String uuid=UUID.randomUUID().toString();
            map.put("uuid",uuid);
            map.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString(),uuid));
            map.put("time",time);
            map.put("token",token);
            observable= RetrofitHelper.LoginAPI().wxlogin(map).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            consumer =new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Register obj=(Register)o;
                    if(obj.getStatus()==1) {
                        GetUserinfor(obj.getData());
                    }else {
                        ToastHelper.showToastShort(obj.getMessage());
                    }
                }
            };
            onError= new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            };

            action=new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {

                }
            };
        }else{
            return;
        }

        // Exactly one branch has assigned all four variables by this point, because the else
        // branch returns first.
        observable.subscribe(
                consumer, onError, action
        );

    }

    /**
     * 绑定手机号码
     * @param sid
     */
    private void BindPhone(final String sid){
        mDialog=new BindPhoneDialog(UserLoginActivity.this, new BindPhoneDialog.BindCallBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(String phonenum, String vailcode) {
                executeBind( phonenum,  vailcode,  sid);
            }
        });
        mDialog.show();

    }

    /**
     * Sends the phone number, verification code and sid with the usual uuid, time and apitoken
     * signature. On success it completes the login with the profile cached in curUser.
     */
    private void executeBind(final String phonenum,final String code,final String sid ){
        String time=DateUtil.getTempDate();
        HashMap<String,Object> map=new HashMap<>();
        String uuid=UUID.randomUUID().toString();
        map.put("uuid",uuid);
        map.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString(),uuid));
        map.put("time",time);
        map.put("code",code);
        map.put("sid",sid);
        map.put("phone",phonenum);
        RetrofitHelper.LoginAPI().validphone(map).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseInfo obj=(BaseInfo)o;
                        if(obj.getStatus()==1) {
                            ToastHelper.showToastShort("绑定成功");
                            // curUser must already hold a profile from GetUserinfor; otherwise
                            // getData would be called on null.
                            loginOk(curUser.getData(),sid);
                            mDialog.dismiss();
                        }else {
                            ToastHelper.showToastShort(obj.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("绑定失败，请重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Uses the sid from a login response to fetch the full profile. This is the common step after
     * password, QQ, WeChat and Weibo logins.
     */
    private void GetUserinfor(final Register.RegistInfo obj){
        String time=DateUtil.getTempDate();
        HashMap<String,Object> map=new HashMap<>();
        String uuid=UUID.randomUUID().toString();
        map.put("uuid",uuid);
        map.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString(),uuid));
        map.put("time",time);
        map.put("sid",obj.getSid());
        RetrofitHelper.LoginAPI().getInfo(map).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // curUser is assigned before the status check, so it keeps the response
                        // even when the status is a failure.
                        curUser=(User)o;
                        if(curUser.getStatus()==1) {
                            // Registration info is stored on the application only after the
                            // profile fetch succeeds.
                            MyApplication.getInstance().setmRegistInfo(obj);
                            ToastHelper.showToastShort("登录成功");
                            loginOk(curUser.getData(),obj.getSid());
                        }else {
                            ToastHelper.showToastShort(curUser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Ends every successful login by copying the password field and sid into the user info, saving
     * them if remembering is on, publishing the user app-wide and closing the screen.
     */
    private void loginOk(final User.UserInfo userinfo, String sid){
        // For social logins this is whatever the password field holds, which may be empty or a
        // restored saved password.
        userinfo.setPwd(mPassword.getText().toString());
        userinfo.setSid(sid);
        if(isRemember) {
            // The sid is passed twice, in the third and fifth positions of saveUser.
            PreferencesHelper.getInstance().saveUser(userinfo.getName() + "", userinfo.getPwd(), userinfo.getSid(), userinfo.getUserface() + "", userinfo.getSid());
        }
        // Once this is set, startToLogin refuses further password logins.
        MyApplication.getInstance().setCurrentUser(userinfo);
        finish();
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there; only what=1 from
     * updateUserInfo's worker thread is acted on.
     */
    public Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                 OtherLogin obj=(OtherLogin) msg.obj;
                 // Incremented before the call so StartOtherLogin's guard counts this QQ attempt.
                 clickcount++;
                StartOtherLogin(obj.getNickname(),obj.getOpenid(),obj.getIocn(),obj.getType(),obj.getToken());

            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101 / 10102: QQ login request codes
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }else {
                if (mWBAPI != null) {
                    mWBAPI.authorizeCallback(UserLoginActivity.this, requestCode, resultCode, data);
                }
        }
    }

    @Override
    public void finishLoadData() {
    }


    /**
     * Receives WeChat login results: truename becomes the nickname, send_string the openid, icon
     * the avatar and send_strings the token. Missing extras default to empty strings.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("com.smatrt.chuzhou.bc.wiexin_login")) {
                String username = paramIntent.getExtras().getString("truename", "");
                String openid = paramIntent.getExtras().getString("send_string", "");
                String imageUrl = paramIntent.getExtras().getString("icon", "");
                String tocken = paramIntent.getExtras().getString("send_strings", "");
               StartOtherLogin(username, openid, imageUrl,"wx",tocken);
            }
        }
    };

    /**
     * Social buttons reset clickcount before starting their flow, so each new attempt passes the
     * gate in StartOtherLogin.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.registe:
                startToRegiste();
                break;
            case R.id.login:
                startToLogin();
                break;
            case R.id.find_password:
                startToFindPassword();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.remember_password:
                // The toggle is saved straight away, so the choice persists even if no login
                // follows.
                if(isRemember) {
                    isRemember=false;
                    PreferencesHelper.getInstance().saveRememberPassword(isRemember);
                    remember_password.setSelected(false);
                }else{

                    isRemember=true;
                    remember_password.setSelected(true);
                    PreferencesHelper.getInstance().saveRememberPassword(isRemember);
                }
                break;
            case R.id.menu_qq:
                clickcount=0;
                startToQQLogin();
                break;
            case R.id.menu_weixin:
                clickcount=0;
                startToWenxingin();
                break;
            case R.id.menu_xinlang:
                clickcount=0;
                startToSinaLogin();
                break;
            default:break;
        }


    }
}
