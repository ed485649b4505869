/*
 * The user's personal screen: it shows the signed-in user's name and avatar, the cache size and
 * the app version, and sends taps on its entries to other screens. initViews registers the
 * activity as the click listener for most views, and onClick dispatches on the view id. Most
 * entries check MyApplication's current user first and open UserLoginActivity when there is none.
 * Cache clearing passes through a storage permission check before CleanAsyncTask deletes the cache
 * folder. A successful code scan from CaptureActivity leads to GetUid, which fetches a user id for
 * the current user while a progress dialog is shown. onResume refreshes the name, avatar and
 * labels each time the screen comes back.
 */
package com.smart.chuzhou.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.UserUid;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.myhelp.MyFollowHelpActivity;
import com.smart.core.myhelp.MyHelpActivity;
import com.smart.core.myhelp.MyUploadHelpActivity;
import com.smart.core.share.ShareTools;
import com.smart.core.sign.UserSignActivity;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.core.widget.ProtocolDialog;
import com.smart.core.tools.NewsUtil;
import com.smart.core.zxing.android.CaptureActivity;
import com.smart.core.zxing.bean.ZxingConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyInfoActivity extends RxBaseActivity implements View.OnClickListener {

    /**
     * Sent with the CaptureActivity request. onActivityResult only calls GetUid when this code
     * comes back together with RESULT_OK.
     */
    public static final int REQUEST_CODE_CAPTURE = 111;
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.my_user_head_image)
    public ImageView headImage;
    @BindView(R.id.my_user_name)
    public TextView nickName;
    @BindView(R.id.my_service)
    public View my_service;
    @BindView(R.id.my_join)
    public View my_join;
    @BindView(R.id.my_apply)
    public View my_apply;
    @BindView(R.id.my_secret)
    public View my_secret;
    @BindView(R.id.my_collect)
    public TextView my_collect;
    @BindView(R.id.my_clean_cache)
    public View my_clean_cache;
    @BindView(R.id.my_cache_size)
    public TextView my_cache_size;
    @BindView(R.id.my_version)
    public TextView my_version;
    @BindView(R.id.my_update)
    public View my_update;
    @BindView(R.id.my_sao)
    public View my_sao;
    @BindView(R.id.my_shake)
    public View my_shake;
    @BindView(R.id.my_sign)
    public View my_sign;
    @BindView(R.id.my_credit)
    public View my_credit;
    @BindView(R.id.my_volunteer)
    public View my_volunteer;
    @BindView(R.id.my_uploadhelp)
    public View my_uploadhelp;
    @BindView(R.id.my_followhelp)
    public View my_followhelp;
    @BindView(R.id.my_help)
    public View my_help;
    @BindView(R.id.my_baoliao)
    public View my_baoliao;


    @BindView(R.id.my_comment)
    public TextView my_comment;
    @BindView(R.id.my_zan)
    public TextView my_zan;
    @BindView(R.id.my_history)
    public TextView my_history;
    @BindView(R.id.my_share)
    public View my_share;
    /**
     * Created lazily by showProgressBar and reused on later calls; hideProgressBar relies on it
     * already existing.
     */
    private ProgressDialog mProgressDialog;
    private boolean isMulti = false;

    private ShareTools myshare;
    /**
     * Arrays.asList gives a fixed-size view of the my_strs2 array. mListStrtitle receives a
     * growable element-by-element copy of it in initViews.
     */
    private List<String> mListtitle;
    private List<String> mListStrtitle = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Created before the share listener below is set, because that listener reads it back
        // through getShareTools.
        myshare = new ShareTools(this);
        mListtitle = Arrays.asList(getResources().getStringArray(R.array.my_strs2));
        for (int i = 0; i < mListtitle.size(); i++)
            mListStrtitle.add(mListtitle.get(i));

        headImage.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        my_clean_cache.setOnClickListener(this);
        my_update.setOnClickListener(this);
        my_sao.setOnClickListener(this);
        my_shake.setOnClickListener(this);
        my_credit.setOnClickListener(this);
        my_sign.setOnClickListener(this);
        my_volunteer.setOnClickListener(this);
        my_uploadhelp.setOnClickListener(this);
        my_followhelp.setOnClickListener(this);
        my_help.setOnClickListener(this);
        my_baoliao.setOnClickListener(this);

        my_comment.setOnClickListener(this);
        my_zan.setOnClickListener(this);
        my_history.setOnClickListener(this);
        my_join.setOnClickListener(this);
        my_service.setOnClickListener(this);
        my_apply.setOnClickListener(this);
        my_secret.setOnClickListener(this);

        // The nickname is shown when it is non-null and non-empty; otherwise the account name is
        // used. For example, a nick of "" shows getName().
        if (MyApplication.getInstance().getCurrentUser() != null) {
            nickName.setText(MyApplication.getInstance().getCurrentUser().getNick() != null && MyApplication.getInstance().getCurrentUser().getNick().length() > 0 ?
                    MyApplication.getInstance().getCurrentUser().getNick() :
                    MyApplication.getInstance().getCurrentUser().getName());

            // Loads the avatar into a circle, showing default_myicon until the image arrives.
            // Loaded data is kept in Glide's disk cache.
            GlideApp
                    .with(this)
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
        } else {
            nickName.setText("请登录");
        }

        // onResume runs after this and writes both labels again, using a different prefix for the
        // cache label.
        my_cache_size.setText("缓存大小(" + FileUtil.getCacheSize() + ")");
        my_version.setText("版本信息 (" + MyApplication.getInstance().getVersionName() + ")");

        // The share button has its own listener and does not pass through onClick. The link is
        // whatever StringUtil.checkUrl returns for the stored share setting and a default host,
        // with /Show/downloadapp appended. The app name is used as both the title and the text.
        my_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareTools(MyInfoActivity.this)
                        .showShareDialog(MyInfoActivity.this.getString(R.string.app_name),
                                StringUtil.checkUrl("http://wap.portal.example", PreferencesHelper.getInstance().getShare()) + "/Show/downloadapp",
                                "", MyInfoActivity.this.getString(R.string.app_name), null, -1, -1);
            }
        });

        // The four counters of the top row each get their icon drawn above the text at half size.
        SetMargin(my_collect, R.mipmap.my_collect);
        SetMargin(my_comment, R.mipmap.my_comment);
        SetMargin(my_zan, R.mipmap.my_zan);
        SetMargin(my_history, R.mipmap.my_history);

        back.setOnClickListener(this);

    }

    /**
     * Static accessor for the ShareTools instance that initViews creates, used by the anonymous
     * share listener.
     */
    public static ShareTools getShareTools(MyInfoActivity myInfoActivity) {
        return myInfoActivity.myshare;
    }

    private void SetMargin(TextView mtxt, int res){
        Drawable drawable= getResources().getDrawable(res);
        // setCompoundDrawables draws the drawable with exactly these bounds, so the icon is scaled
        // to half its intrinsic size. For example, 96x80 becomes 48x40, and the int cast truncates
        // an odd 97 to 48.
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*.5), (int)(drawable.getIntrinsicHeight()*.5));
        mtxt.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void loadData() {

    }

    /**
     * Dispatches every click registered with this activity by comparing view ids in turn. Ids not
     * listed here are ignored.
     */
    @Override
    public void onClick(View v) {

        // With no signed-in user this opens the login screen; otherwise it opens the personal
        // details screen.
        if (v.getId() == R.id.my_user_head_image) {//用户头像
            startToLogin();
        } else if (v.getId() == R.id.my_join) {//我的活动
            // With no user, only the login screen opens and nothing about the requested entry is
            // passed along. The user has to tap the entry again after logging in.
            if(MyApplication.getInstance().getCurrentUser() == null) {
                Intent mIntent = new Intent();
                mIntent.setClass(MyInfoActivity.this, UserLoginActivity.class);
                startActivity(mIntent);
            } else {
                NewsUtil.GoXWMTypeActivity(MyInfoActivity.this, 0, "XWMMyJoinFragment", "我的活动", 1);
            }
        } else if (v.getId() == R.id.my_service) {//我的服务
            if(MyApplication.getInstance().getCurrentUser() == null) {
                Intent mIntent = new Intent();
                mIntent.setClass(MyInfoActivity.this, UserLoginActivity.class);
                startActivity(mIntent);
            } else {
                NewsUtil.GoXWMTypeActivity(MyInfoActivity.this, 0, "XWMMyServiceFragment", "我的服务", 1);
            }
        } else if (v.getId() == R.id.my_apply) {//我的请求
            if(MyApplication.getInstance().getCurrentUser() == null) {
                Intent mIntent = new Intent();
                mIntent.setClass(MyInfoActivity.this, UserLoginActivity.class);
                startActivity(mIntent);
            } else {
                NewsUtil.GoXWMTypeActivity(MyInfoActivity.this, 0, "XWMMyApplyFragment", "我的请求", 1);
            }
        } else if (v.getId() == R.id.my_secret) {//协议
            // Shows the protocol dialog through the support fragment manager under the tag
            // ProtocolDialog.
            new ProtocolDialog().show(getSupportFragmentManager(), "ProtocolDialog");
        } else if (v.getId() == R.id.my_collect) {//我的文章
            // The four counters share one screen and are told apart by the index 0 to 3 that
            // startToCollect passes on.
            startToCollect(0);
        } else if (v.getId() == R.id.my_comment) {//我的评论
            startToCollect(1);
        } else if (v.getId() == R.id.my_zan) {//我的点赞
            startToCollect(2);
        } else if (v.getId() == R.id.my_history) {//我的浏览记录
            startToCollect(3);
        } else if (v.getId() == R.id.my_clean_cache) {//清空缓存
            startToCleanCache();
        } else if (v.getId() == R.id.my_update) {//版本更新
            startToUpdate();
        } else if (v.getId() == R.id.my_sao) {//扫一扫
            startToSaomiao();
        } else if (v.getId() == R.id.my_shake) {//摇一摇
            // The shake entry only shows a "coming soon" toast.
            ToastHelper.showToastShort("敬请期待");
        } else if (v.getId() == R.id.my_credit) {//我的积分
            startToMyCredit();
        }  else if (v.getId() == R.id.my_sign) {//签到
            startToSign();
        }  else if (v.getId() == R.id.my_volunteer) {//志愿者名单
            if(MyApplication.getInstance().getCurrentUser() == null) {
                Intent mIntent = new Intent();
                mIntent.setClass(MyInfoActivity.this, UserLoginActivity.class);
                startActivity(mIntent);
            } else {
                Intent intent=new Intent();
                intent.setClass(this, VolunteerInfoActivity.class);
                startActivity(intent);
            }
        }  else if (v.getId() == R.id.my_uploadhelp) {//上传求助
            startToUploadHelp();
        }  else if (v.getId() == R.id.my_followhelp) {//关注的求助
            startToFollowHelp();
        }  else if (v.getId() == R.id.my_help) {//求助
            startToHelp();
        } else if (v.getId() == R.id.my_baoliao) {//我要报料
            startToBaoliao();
        }
        else if (v.getId() == R.id.back) {//返回
            this.finish();
        }
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    private void startToLogin() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(MyInfoActivity.this, UserLoginActivity.class);
        } else {
            intent.setClass(MyInfoActivity.this, PersionalActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Passes i as the send_int extra to MyCollectActivity. The index is dropped when the login
     * screen opens instead.
     */
    private void startToCollect(int i) {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(MyInfoActivity.this, UserLoginActivity.class);
        } else {
            intent.setClass(MyInfoActivity.this, MyCollectActivity.class);
            intent.putExtra("send_int", i);
        }
        startActivity(intent);
    }

    /**
     * Inner task that deletes SmartContent.APP_CACHE_PATH on a background thread. It then shows a
     * toast and recomputes the cache label on the main thread. The private constructor means only
     * this activity creates it.
     */
    public class CleanAsyncTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            FileUtil.deleteFile(SmartContent.APP_CACHE_PATH);
            return "";
        }

        @Override
        public void onPostExecute(Object o) {
            ToastHelper.showToastShort("清理完成");
            // Uses the same label prefix as initViews, not the one onResume writes.
            my_cache_size.setText("缓存大小(" + FileUtil.getCacheSize() + ")");
            super.onPostExecute(o);
        }

        private CleanAsyncTask() {
        }
    }

    private void startToCleanCache() {
        // Only the exact text 0M counts as an empty cache. Any other text the size helper returns,
        // such as 0KB, goes on to clearing.
        if ("0M".equals("" + FileUtil.getCacheSize())) {
            ToastHelper.showToastShort("没有缓存可以清理");
            return;
        }

        // From API 23 on, write-storage access must be granted at run time. Without it, the
        // permission is requested with code 123, and onRequestPermissionsResult starts the task
        // once access is granted. Older versions grant it at install time, so the task starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                return;
            } else {
                //有权限，清理缓存
                new CleanAsyncTask().execute();
                return;
            }
        } else {
            new CleanAsyncTask().execute();
        }
    }

    /**
     * UpdateHelper checks for a newer version. Only status 0 is handled here, with an up-to-date
     * toast; other statuses are left to UpdateHelper.
     */
    private void startToUpdate() {
        new UpdateHelper(this, new UpdateHelper.ChooseListener() {
            @Override
            public void ChooseCallBack(int status) {
                if (status == 0) {
                    ToastHelper.showToastShort("当前是最新版本");
                }
            }
        }).checkUpdateInfo();
    }

    /**
     * Cancels the dialog that showProgressBar created; showProgressBar must have run at least once
     * before this.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * The dialog can be dismissed with the back key but not by touching outside it, and one
     * instance is reused for every request.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在加载，请稍后...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 123, from startToCleanCache, is handled. The first entry must be the
        // write-storage permission and must be granted, or a toast asks for storage access and no
        // cleaning happens.
        if (requestCode == 123) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有权限，清理缓存
                new CleanAsyncTask().execute();
            } else {
                //拒绝权限
                ToastHelper.showToastShort("需要授予存储权限");
                return;
            }
        }
    }

    /**
     * Opens the scanner with beep and vibration turned on, passing its settings as the zxingConfig
     * extra. The result comes back through onActivityResult with REQUEST_CODE_CAPTURE.
     */
    private void startToSaomiao() {
        Intent intent = new Intent(this, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The scan data in the returned intent is not read here; a successful scan only starts the
        // uid request. The call to super still handles any other request codes.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            GetUid();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startToShake() {

        WapOpinion mVoteContent = new WapOpinion(false, false, "http://api.portal.example:8201/v1_2//wap/shake.php", "http://api.portal.example:8201/v1_2//wap/shake.php", "", "摇摇乐", -1);

        Intent mIntent = new Intent();
        mIntent.setClass(MyInfoActivity.this, ShowWapActivity.class);
        mIntent.putExtra("send_object", mVoteContent);
        startActivity(mIntent);

    }

    /**
     * Like the other start helpers, this opens UserLoginActivity when no user is signed in and the
     * real target otherwise.
     */
    private void startToSign() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(MyInfoActivity.this, UserLoginActivity.class);
        } else {
            intent.setClass(MyInfoActivity.this, UserSignActivity.class);
        }
        startActivity(intent);
    }

    private void startToUploadHelp() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(MyInfoActivity.this, UserLoginActivity.class);
        } else {
            intent.setClass(MyInfoActivity.this, MyUploadHelpActivity.class);
        }
        startActivity(intent);
    }

    private void startToFollowHelp() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(MyInfoActivity.this, UserLoginActivity.class);
        } else {
            intent.setClass(MyInfoActivity.this, MyFollowHelpActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Help is the only entry among these helpers that opens without a login check.
     */
    private void startToHelp() {
        Intent intent = new Intent();
        intent.setClass(MyInfoActivity.this, MyHelpActivity.class);
        startActivity(intent);
    }

    private void startToMyCredit() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(MyInfoActivity.this, UserLoginActivity.class);
        } else {
            intent.setClass(MyInfoActivity.this, CreditActivity.class);
        }
        startActivity(intent);
    }

    private void startToBaoliao() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(MyInfoActivity.this, UserLoginActivity.class);
        } else {
            intent.setClass(MyInfoActivity.this, UploadAllActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Fetches a uid for the signed-in user and stores it on the current user object. With no user
     * it shows a login toast and returns before showing the dialog. Every path that shows the
     * dialog also hides it in one of the callbacks.
     */
    private void GetUid(){
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("请先登录");
            return;
        }

        showProgressBar();

        // One timestamp is used both as the signer's starting text and as its last argument, so
        // the signature and the time value come from the same moment.
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();

        // A random value is stored in params under uuid and also returned. That value, the
        // timestamp and the params map go to RequestSigner, and its result is sent as sid.
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        params.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(tempdate), uuid, params,
                "apitoken", "time",
                tempdate));

        RetrofitHelper
                .LoginAPI()
                .get_userid(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object object) throws Exception {

                                UserUid mUserUid = (UserUid) object;
                                // Success needs both status 1 and a non-null data object; anything
                                // else shows the server's message instead.
                                if ( mUserUid.getStatus() == 1 && mUserUid.getData() != null) {
                                    MyApplication.getInstance().getCurrentUser().setUid(mUserUid.getData().getUid());
                                    hideProgressBar();

                                } else {
                                    ToastHelper.showToastShort(""+mUserUid.getMessage());
                                    hideProgressBar();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgressBar();
                                // Any network or parsing error hides the dialog and asks the user
                                // to scan again, since a new scan is the only path back into
                                // GetUid.
                                ToastHelper.showToastShort("获取uid失败,请重新扫码");
                            }
                        },
                        new Action() {
                            // Completion needs no work, because both outcomes were already handled
                            // in the callbacks above.
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }


    /**
     * Runs on first display and on every return to the screen, such as after logging in, logging
     * out or clearing the cache. This keeps the name, avatar and labels current.
     */
    @Override
    public void onResume(){
        super.onResume();
        my_cache_size.setText("清理缓存 ("+ FileUtil.getCacheSize()+")");
        my_version.setText("版本信息 ("+ MyApplication.getInstance().getVersionName()+")");

        if(MyApplication.getInstance().getCurrentUser() != null){
            nickName.setText(MyApplication.getInstance().getCurrentUser().getNick()!=null && MyApplication.getInstance().getCurrentUser().getNick() .length()>0 ?
                    MyApplication.getInstance().getCurrentUser().getNick() :
                    MyApplication.getInstance().getCurrentUser().getName() );

            GlideApp
                    .with(this)
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
        }else{
            // Clearing the avatar view cancels any pending load and removes the previous user's
            // image when no one is signed in.
            GlideApp
                    .with(this)
                    .clear(headImage);
            nickName.setText("请登录");
        }
    }


    public void setMulti(boolean multi) {
        isMulti = multi;
    }
}
