/*
 * Runs the splash screen's startup chain: initViews checks the network, fetches and RC4-decrypts
 * an API token when none is held, then shows the agreement dialog on first open and asks for
 * storage permission. Once permission is granted or not needed, it creates the image cache folder
 * and calls loadData. loadData requests the splash image list and the grayscale flag, then gives
 * them 1.5 s before finishLoadData either plays the images or moves on. Every failure path calls
 * StartMain, which opens Welcome after a version upgrade and MainActivity otherwise, then finishes
 * this screen.
 */
package com.smart.chuzhou.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.StartImgList;
import com.smart.core.cmsdata.model.v1_1.Token;
import com.smart.core.cmsdata.model.v1_2.OpenGray;
import com.smart.core.glide.GlideImageLoader;
import com.smart.core.glide.NGGuidePageTransformer;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.RC4Util;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.SystemUiVisibilityUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.SecretDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 闪屏页面
 */
public class SplashActivity extends RxBaseActivity {
    /**
     * Hidden until finishLoadData has at least one image URL to show.
     */
    @BindView(R.id.splash_img)
    public Banner splash_img;//轮播图
    /**
     * Set once the last image is selected, so the delayed StartMain is posted only once even if
     * more page changes arrive.
     */
    public Boolean reachedLastPage = false;

    @BindView(R.id.mask)
    public View mask;
    /**
     * Filled by the image-list request in loadData and read 1.5 s later by finishLoadData; it
     * stays null if the response has not arrived by then.
     */
    private StartImgList mStartImgList = null;//当前的闪屏图片列表
    private List<String> imgurls = new ArrayList<String>();
    private Handler mHandler = new Handler();
    /**
     * Image cache folder, created only after storage access is confirmed or not needed.
     */
    private File dir;

    public SplashActivity() {
        //缓存目录
        dir = new File(SmartContent.IMAGELOADER_CACHE_PATH);

    }

    /**
     * 检测网络情况
     */
    private void CheckNetWork() {
        if (CommonUtil.isNetworkAvailable(getApplicationContext())) {
            // A token kept from an earlier call skips the request and goes straight to the
            // agreement check.
            if (TextUtils.isEmpty(MyApplication.getInstance().getApitoken()))//如果apitoken为空需要重新获取
                RetrofitHelper.GetTokenAPI()
                        .getapitoken()
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object obj) throws Exception {
                                Token token = (Token) obj;
                                // Status 1 with non-empty data is the only success case; anything
                                // else clears the token and skips the splash images.
                                if (token.getStatus() == 1 && !TextUtils.isEmpty(token.getData())) {
                                    String val = RC4Util.decryRC4(token.getData(), "RC4_KEY_PLACEHOLDER");
                                    MyApplication.getInstance().setApitoken(val);
                                    //获取聚合轮播图
                                    CheckDialog();
                                } else {
                                    MyApplication.getInstance().setApitoken("");
                                    StartMain();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                MyApplication.getInstance().setApitoken("");
                                StartMain();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
            else
                CheckDialog();
        } else {
            ToastHelper.showToastShort("暂无网络连接");
            StartMain();
        }

    }

    //是否同意用户协议
    private void CheckDialog() {
        // Only the first launch shows the dialog; once accepted, the flag is cleared, so later
        // launches go straight to the permission check.
        if (PreferencesHelper.getInstance().getIsFirstOpen()) {
            SecretDialog dialog = new SecretDialog();
            dialog.setOnCallBackListener(new SecretDialog.OnCallBackListener() {
                @Override
                public void onCallBackListener(int code) {
                    // Code 0 means the user declined, so every activity is closed and the process
                    // is killed instead of continuing.
                    if (code == 0) {
                        MyApplication.getInstance().removeALLActivity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        PreferencesHelper.getInstance().setIsFirstOpen(false);
                        checkPermission();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "SecretDialog");
        } else {
            checkPermission();
        }
    }

    private void StartMain() {
        //检查版本
        //首次登陆需要引导界面，否则跳转主界面

        Intent intent = isFirstStart() ? new Intent(SplashActivity.this, Welcome.class) : new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        // Show mode 1 comes from the grayscale flag that loadData saved on an earlier launch. A
        // zero-saturation color matrix on a hardware layer of the decor view turns the whole
        // window black and white.
        if (PreferencesHelper.getInstance().getShowMode() == 1) {
            //转为黑白
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        return R.layout.activity_splash;
    }

    /**
     * 数据加载完成后的相关操作
     */
    @Override
    public void finishLoadData() {
        //判断是否有闪屏图片
        if (mStartImgList != null && mStartImgList.getStatus() == 1 && mStartImgList.getData() != null && mStartImgList.getData().size() > 0) {
            // Builds the URL list in server order, sets up a 3-second auto-play with no indicator
            // and no swiping, then starts the banner last.
            splash_img.setVisibility(View.VISIBLE);
            //获取图片地址
            for (int i = 0; i < mStartImgList.getData().size(); i++) {
                imgurls.add(mStartImgList.getData().get(i).getImg());
            }

            splash_img.setImageLoader(new GlideImageLoader());
            splash_img.setImages(imgurls);//设置图片集合
            splash_img.isAutoPlay(true);//设置是否自动轮播（不设置则默认自动）
            splash_img.setDelayTime(3000);//设置轮播时间
            splash_img.setBannerStyle(BannerConfig.NOT_INDICATOR);//不显示指示器
            splash_img.setBannerAnimation(NGGuidePageTransformer.class);//设置Banner过渡效果
            splash_img.setClickable(false);
            splash_img.setViewPagerIsScroll(false);
            splash_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (reachedLastPage) {
                        return;
                    }
                    // The last index is size − 1. With 3 images, selecting index 2 stops
                    // auto-play, and StartMain runs 2 s later.
                    if (i >= mStartImgList.getData().size() - 1) {
                        reachedLastPage = true;
                        splash_img.stopAutoPlay();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartMain();
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            //banner设置方法全部调用完毕时最后调用
            splash_img.start();

        } else {
            // Reached when the list is missing, has a non-1 status or is empty, including when the
            // request has not finished within 1.5 s.
            StartMain();

        }

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setIsbg(false);

        //全屏显示
        SystemUiVisibilityUtil.hideStatusBar(getWindow(), true);
        //判断通知权限
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.areNotificationsEnabled();
        // The empty listener makes the mask clickable, so taps on it are used up and do not reach
        // the views behind it.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        getWindow().setBackgroundDrawableResource(R.drawable.splash_bg);
        //检查是否有网络
        CheckNetWork();
    }

    @Override
    public void loadData() {
        // Fixed 1.5 s wait for the requests below; finishLoadData then uses whatever mStartImgList
        // holds.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadData();
            }
        }, 1500);

        final String time = DateUtil.getTempDate();

        final HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        // The request is signed with time, the current token and a random uuid added to the map;
        // with no token, only the time is hashed.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid));
        map.put("time", time);


        RetrofitHelper.getImgAPI()
                .getImgList(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        mStartImgList = (StartImgList) obj;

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
        final String grayTime = DateUtil.getTempDate();
        final HashMap<String, Object> grayMap = new HashMap<>();
        String grayUuid = UuidParamHelper.putRandomUuid(grayMap, "uuid");
        grayMap.put("apitoken", StringUtil.md5(grayTime + MyApplication.getInstance().getApitoken(), grayUuid));
        grayMap.put("time", grayTime);
        RetrofitHelper.getImgAPI()
                .getispale(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        OpenGray isOpen = (OpenGray) obj;
                        // Isopen values 1 and 2 are stored as show modes 1 and 2; any other value,
                        // a bad status, missing data or an error stores 0. The result only takes
                        // effect the next time getLayoutId runs.
                        if (isOpen.getStatus() == 1 && isOpen.getData() != null) {
                            if (isOpen.getData().getIsopen() == 1) {
                                PreferencesHelper.getInstance().setShowMode(1);
                            } else if (isOpen.getData().getIsopen() == 2) {
                                PreferencesHelper.getInstance().setShowMode(2);
                            } else {
                                PreferencesHelper.getInstance().setShowMode(0);
                            }
                        } else {
                            PreferencesHelper.getInstance().setShowMode(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        PreferencesHelper.getInstance().setShowMode(0);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    /**
     * 加载更多数据后的相关操作
     */
    @Override
    public void finishLoadMoreData() {

    }


    /**
     * Returns true only when the app's version code is greater than the saved one, and saves the
     * new code then. A missing saved code counts as 0: saved 5 and app 6 saves 6 and returns true,
     * while a second call with 6 returns false.
     */
    private Boolean isFirstStart() {
        Boolean isFirstStart = false;
        Integer deviceVersionCode = 0;
        Integer PreferencesHelperAppVersionCode = PreferencesHelper.getInstance().getVersionCode();
        //未保存过版本号时按0处理
        PreferencesHelperAppVersionCode = PreferencesHelperAppVersionCode == null ? deviceVersionCode : PreferencesHelperAppVersionCode;
        Integer appVersionCode = MyApplication.getInstance().getVersionCode();
        //比较版本号
        if (appVersionCode > PreferencesHelperAppVersionCode) {
            //若版本号增大则同步设备
            PreferencesHelper.getInstance().saveVersionCode(appVersionCode);
            isFirstStart = true;
        }
        return isFirstStart;
    }

    /**
     * Below API 23, storage access is granted at install. From 23 on, a missing grant asks the
     * user with request code 123 and returns, leaving loadData to onRequestPermissionsResult.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                return;
            } else {//6.0动态请求权限
                if (!dir.exists()) {
                    dir.mkdirs();
                }

            }
        } else {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        //加载数据
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled: if overlay drawing is still not allowed, a long toast
        // tells the user where to enable it.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(SplashActivity.this)) {
                    // 未授权
                    Toast.makeText(this, "请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 --- " + getString(R.string.app_name) + " -- 运行在其他应用的上层显示", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Loads the splash data only when the first result is a granted storage
                // permission; a denial or an empty result skips straight to StartMain.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //加载数据
                    loadData();
                } else {
                    StartMain();
                }
                break;
            default:
                break;
        }

    }
}
