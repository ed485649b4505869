/*
 * Asks the CMS server for the latest version and reports the outcome through a ChooseListener.
 * checkUpdateInfo signs the request with a time, a uuid and an md5 token, then builds a Retrofit
 * client for BaseUrls.CMS_BASE_URL. The call runs on the io scheduler and its reply is handled on
 * the main thread. A newer server version code opens a dialog on the activity; otherwise, or on
 * error, a toast is shown and the listener gets a result at once. If the activity is already
 * finishing when the dialog would open, the listener is never called.
 */
package com.smart.core.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.smart.chuzhou.app.MyApplication;
import com.smart.core.cmsdata.api.v1_1.BaseUrls;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.HashMap;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Checks the server for a newer app version. The result goes to the ChooseListener:
 * {@link #LATEST} when this is the newest version, {@link #UPDATE} when the user chose to download
 * the new one (its page opens in the browser), {@link #LATER} when the user put it off, and
 * {@link #FAILED} when the server could not be asked (a toast says so).
 */
public class UpdateHelper {

    public static final int LATEST = 0;
    public static final int UPDATE = 1;
    public static final int LATER = 2;
    public static final int FAILED = -1;

    /**
     * Called on the main thread, at most once per check.
     */
    public interface ChooseListener {
        void ChooseCallBack(int which);
    }

    /** The app's version on the server. */
    public interface UpdateService {
        /**
         * A relative path, resolved against the base url given to the Retrofit builder.
         */
        @GET("startimg/getversion")
        Observable<VersionInfo> getversion(@QueryMap HashMap<String, Object> params);
    }

    /**
     * Gson fills data from the reply's data field; getStatus comes from BaseInfo.
     */
    public static class VersionInfo extends BaseInfo {
        private Version data;

        public Version getData() {
            return data;
        }

        public static class Version {
            /**
             * Compared with the installed version code to decide whether to offer the update.
             */
            private int versioncode;
            private String versionname;
            private String url;
            private String des;

            public int getVersioncode() {
                return versioncode;
            }

            public String getVersionname() {
                return versionname;
            }

            public String getUrl() {
                return url;
            }

            public String getDes() {
                return des;
            }
        }
    }

    /**
     * Used both to build the dialog and to start the browser.
     */
    private final Activity mActivity;
    private final ChooseListener mListener;

    public UpdateHelper(Activity activity, ChooseListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void checkUpdateInfo() {
        // The same time string goes into the token and into the time parameter, so the two match.
        // The token is md5(time + apitoken + uuid).
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // A fresh uuid for each request, which is also used as the token's salt.
        String uuid = UUID.randomUUID().toString();
        params.put("uuid", uuid);
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", time);
        new Retrofit.Builder()
                .baseUrl(BaseUrls.CMS_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UpdateService.class)
                .getversion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo info) throws Exception {
                        // A status other than 1, or a missing data field, is handled like a
                        // network error: a toast and then FAILED.
                        if (info.getStatus() != 1 || info.getData() == null) {
                            ToastHelper.showToastShort("网络错误，请稍后重试");
                            callBack(FAILED);
                        } else if (info.getData().getVersioncode() > MyApplication.getInstance().getVersionCode()) {
                            showUpdateDialog(info.getData());
                        } else {
                            ToastHelper.showToastShort("当前已是最新版本");
                            callBack(LATEST);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                        callBack(FAILED);
                    }
                });
    }

    private void showUpdateDialog(final VersionInfo.Version version) {
        // The reply can arrive after the user has left the screen; showing a dialog on a finishing
        // activity is avoided, and no callback is made in that case.
        if (mActivity.isFinishing()) {
            return;
        }
        // A null or empty description gives an empty message.
        String message = StringUtil.isEmpty(version.getDes()) ? "" : version.getDes();
        new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + (version.getVersionname() == null ? "" : version.getVersionname()))
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no url, or no app that can open it, the browser is skipped but
                        // UPDATE is still reported.
                        if (!StringUtil.isEmpty(version.getUrl())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                                mActivity.startActivity(intent);
                            }
                        }
                        callBack(UPDATE);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack(LATER);
                    }
                })
                .show();
    }

    /**
     * The listener may be null; the user then sees only the toasts or the dialog.
     */
    private void callBack(int which) {
        if (mListener != null) {
            mListener.ChooseCallBack(which);
        }
    }
}
