/*
 * Keeps process-wide state for the app and runs its startup work. onCreate stores the instance in
 * mInstance, sets up the media loader and the activity list, installs a crash handler, requests an
 * API token and arms a calendar reminder alarm. The static accessors and isDebuggable read
 * mInstance, so they work only after onCreate has begun. On a crash the handler shows a toast,
 * waits, then schedules SplashActivity and kills the process. SetAlarmManager and MyBroadcast form
 * a loop: each fired reminder deletes its event and calls SetAlarmManager to arm the next one.
 */
package com.smart.chuzhou.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.SplashActivity;
import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.core.calendar.CalendarEvent;
import com.smart.core.calendar.CalendarProviderManager;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.Token;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.glide.BoxingGlideLoader;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.RC4Util;
import com.smart.core.tools.ToastHelper;
import com.smart.photo.boxing.BoxingMediaLoader;

import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.NativeRadioService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局类
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate and null before it; every static accessor in this class goes through
     * it.
     */
    public static MyApplication mInstance;

    private BaseNewsAudioService audioService = null;
    private Register.RegistInfo mRegistInfo;

    /**
     * Static bridge used by the uncaught-exception handler; true means a toast was started, so the
     * handler waits before restarting.
     */
    public static boolean handleCrash(MyApplication myApplication, Throwable ex) {
        return myApplication.handleException(ex);
    }

    public static void restartAfterCrash(MyApplication myApplication) {
        myApplication.restartApp();
    }

    /**
     * Reads through mInstance, so calling it before onCreate throws a NullPointerException;
     * setAudioService has the same requirement.
     */
    public static BaseNewsAudioService getAudioService() {
        return mInstance.audioService;
    }

    public static void setAudioService(BaseNewsAudioService audioService) {
        mInstance.audioService = audioService;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Action of the reminder broadcast; MyBroadcast checks incoming intents against it, and
     * SetAlarmManager sets the same literal on its intent.
     */
    public static final String INTENT_ALARM_LOG = "MyBroadcast.RECEIVER";

    /**
     * 注册信息对象
     */
    public Register.RegistInfo getmRegistInfo() {
        return mRegistInfo;
    }


    public void setmRegistInfo(Register.RegistInfo registinfo) {
        this.mRegistInfo = registinfo;
    }

    /**
     * Read from preferences rather than a field, so a token saved in an earlier run is returned
     * until loadData saves a new one.
     */
    public String getApitoken() {
        return PreferencesHelper.getInstance().getApitoken();
    }


    /**
     * Requests a new API token without blocking: the call runs on the IO scheduler and its result
     * is handled on the main thread. Only a response with status 1 and non-empty data is used, and
     * that data is RC4-decrypted and saved through setApitoken. The error and completion handlers
     * do nothing, so a failed request leaves the earlier token in place.
     */
    public void loadData() {
        RetrofitHelper.GetTokenAPI().getapitoken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   Token result = (Token) object;

                                   if (result.getStatus() == 1 && !"".equals(result.getData())) {
                                       String apitoken = RC4Util.decryRC4(result.getData(), "RC4_KEY_PLACEHOLDER");

                                       MyApplication.getInstance().setApitoken(apitoken);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        }
                );
    }

    public void setApitoken(String apitoken) {
        PreferencesHelper.getInstance().saveApitoken(apitoken);
    }

    /**
     * Kept from the last arming so the next SetAlarmManager call can cancel that PendingIntent
     * before choosing again.
     */
    private AlarmManager alarmManager;
    private PendingIntent pi;

    /**
     * -1 until a setter assigns an id; curDay below starts the same way.
     */
    public int curAudio_id = -1;
    public int curRadio_id = -1;

    public int getCurAudio_id() {
        return curAudio_id;
    }

    public void setCurAudio_id(int curAudio_id) {
        this.curAudio_id = curAudio_id;
    }

    public int getCurRadio_id() {
        return curRadio_id;
    }

    public void setCurRadio_id(int curRadio_id) {
        this.curRadio_id = curRadio_id;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    public int curDay = -1;

    /**
     * 为最近的一个未开始日程设置提醒闹钟
     */

    private int count = 0;

    /**
     * Arms an exact alarm 30 seconds before the soonest calendar event that starts more than 30
     * seconds from now. The alarm broadcasts to MyBroadcast with that event's id, location and
     * title. Without calendar write permission it returns before touching any alarm. Example: with
     * events at now+10 s, now+5 min and now+1 h, the first misses the 30-second lead and the
     * 5-minute one is the minimum, so the alarm fires at now+4 min 30 s.
     */
    public void SetAlarmManager() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        count++;
        long acount_id = CalendarProviderManager.obtainCalendarAccountID(getApplicationContext());


        List<CalendarEvent> calendarEvents = CalendarProviderManager.queryAccountEvent(getApplicationContext(), acount_id);

        // The previous alarm is cancelled even when no event qualifies or none is left, so only
        // the newest choice can fire.
        if (alarmManager != null && pi != null) {
            alarmManager.cancel(pi);
        }
        if (calendarEvents != null && calendarEvents.size() > 0) {


            // startTime keeps the earliest trigger time found so far and index keeps its event; -1
            // in both means nothing has qualified yet.
            long startTime = -1;
            int index = -1;
            for (int i = 0; i < calendarEvents.size(); i++) {
                //找到当前时间后的闹钟
                if (System.currentTimeMillis() < calendarEvents.get(i).getStart() - 30000) {
                    //第一次
                    if (startTime == -1) {
                        startTime = calendarEvents.get(i).getStart() - 30000;
                        index = i;
                    } else if (startTime > calendarEvents.get(i).getStart() - 30000) {
                        startTime = calendarEvents.get(i).getStart() - 30000;
                        index = i;
                    }
                }
            }
            // index stays -1 when every event starts within 30 seconds or has already started, and
            // then nothing is armed.
            if (index != -1) {


                Intent intent = new Intent();
                intent.setAction("MyBroadcast.RECEIVER");
                // Android 8 and later no longer deliver implicit broadcasts to manifest-declared
                // receivers, so the receiver is named explicitly; the package string equals
                // SmartContent.APP_PAKAGE_NAME.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setComponent(new ComponentName("com.smart.chuzhou", "com.smart.chuzhou.app.MyBroadcast"));
                }
                // MyBroadcast reads these three extras and ignores an intent whose event_id is 0.
                intent.putExtra("event_id", calendarEvents.get(index).getId());
                intent.putExtra("event_des", calendarEvents.get(index).getEventLocation());
                intent.putExtra("event_title", calendarEvents.get(index).getTitle());

                calendarEvents.get(index).getTitle();
                pi = PendingIntent.getBroadcast(getApplicationContext(), count, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // The trigger time is in wall-clock milliseconds, with the same 30-second lead
                    // used to choose the event.
                    alarmManager.setExact(0, calendarEvents.get(index).getStart() - 30000, pi);
                }
            }
        }
    }

    /**
     * Refreshed from the package's debuggable flag in onCreate; setDebug can override it
     * afterwards.
     */
    private Boolean isDebug = Boolean.FALSE;
    /**
     * Starts empty; setRadioCache swaps in the caller's list rather than copying its items.
     */
    private List<Audio> radioCache = new ArrayList<>();

    public List<Audio> getRadioCache() {
        return radioCache;
    }

    public void setRadioCache(List<Audio> radioCache) {
        this.radioCache = radioCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because isDebuggable, SetAlarmManager and the static accessors all go
        // through mInstance.
        this.mInstance = this;
        NativeRadioService.setResultActivityClass(MainActivity.class);


        init();
        // Created before the crash handler is installed, because the restart path finishes every
        // activity in this list.
        oList = new ArrayList<>();
        //全局异常捕获
        Thread.setDefaultUncaughtExceptionHandler(handler);

        // Only starts the token request; onCreate continues without waiting for the response.
        loadData();
        isDebug = isDebuggable();
        // Runs on every process start, including the one that follows a crash restart.
        SetAlarmManager();


    }

    /**
     * Schedules SplashActivity to open 500 ms from now, finishes every tracked activity, then
     * kills the process. The alarm is set before the kill so the system starts the app again once
     * the process is gone. FLAG_CANCEL_CURRENT discards any earlier restart PendingIntent before
     * this one is made.
     */
    private void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(mInstance.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) mInstance.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); // 重启应用
        removeALLActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Installed for all threads in onCreate. When handleException has started a toast, it sleeps
     * one second so the toast can appear; otherwise it restarts at once. An interrupt only
     * shortens the wait.
     */
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            if (handleCrash(MyApplication.this, ex)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ig) {

                }
            }

            restartAfterCrash(MyApplication.this);

        }
    };

    /**
     * 提示用户应用出现异常
     */
    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastHelper.showToastShort("很抱歉应用出现异常,即将重启");
                Looper.loop();
            }
        }.start();

        return true;
    }


    /**
     * Finishes every tracked NewsDetailActivity but leaves those entries in oList.
     */
    public void removeNewsActivity() {
        for (int i = 0; i < oList.size(); i++) {
            if (oList.get(i) instanceof NewsDetailActivity) {
                oList.get(i).finish();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Activities registered through addActivity, kept in insertion order and without duplicates;
     * created in onCreate, so it is null before that.
     */
    private List<Activity> oList;

    /**
     * Whether any of the app's screens is open.
     */
    public boolean hasActivity() {
        return !oList.isEmpty();
    }

    public void addActivity(Activity activity) {
        if (!oList.contains(activity)) {
            oList.add(activity);
        }
    }

    /**
     * Only activities present in the list are finished here; a destroyed one only leaves the list,
     * as finishing it would also close the instance that replaces it.
     */
    public void removeActivity(Activity activity) {
        if (oList.contains(activity)) {
            oList.remove(activity);
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * Registers a Glide-based loader with the Boxing media loader singleton; called once from
     * onCreate.
     */
    private void init() {
        BoxingGlideLoader loader = new BoxingGlideLoader();
        BoxingMediaLoader.getInstance().init(loader);
    }

    public User.UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User.UserInfo user) {
        this.currentUser = user;
    }

    private User.UserInfo currentUser = null;

    /**
     * 获取版本ID
     */
    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }



    /**
     * 获取版本号
     */
    public String getVersionName() {
        return getPackageInfo().versionName;
    }



    /**
     * 获取应用相关信息
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of this package's ApplicationInfo; a failed lookup is
     * swallowed and gives false. It is static, yet it needs mInstance to be set.
     */
    public static boolean isDebuggable() {
        PackageManager pm = getInstance().getPackageManager();
        boolean debuggable = false;
        try {
            ApplicationInfo info = pm
                    .getApplicationInfo(getInstance().getPackageName(), 0);
            int k = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE);
            if (k != 0) {
                debuggable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return debuggable;
    }

    public Boolean getDebug() {
        return isDebug;
    }

    public void setDebug(Boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * Only calls finish, so the entries stay in oList; restartApp calls it just before killing the
     * process.
     */
    public void removeALLActivity() {
        for (Activity activity : oList) {
            activity.finish();
        }
    }


}
