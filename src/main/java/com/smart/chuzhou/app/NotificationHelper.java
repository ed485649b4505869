/*
 * Builds and posts notifications that open ShowWapActivity, all on one app channel. On Android 8
 * and later the constructor registers that channel and getNotification tags each builder with its
 * id; older versions set a default priority instead. MyBroadcast creates a helper for each
 * reminder, gets a builder from getNotification and posts it through notify, which reuses the
 * lazily fetched NotificationManager. The two settings methods open system notification screens
 * where the platform offers them and show a toast otherwise.
 */
package com.smart.chuzhou.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;

public class NotificationHelper extends ContextWrapper {
    public static final String CHANNEL_ID = "Notify Test";
    private static final String CHANNEL_NAME = "Default Channel";
    private static final String CHANNEL_DESCRIPTION = "Notify Test";

    private NotificationManager mNotificationManager;
    private Context mContext;
    private NotificationChannel mNotificationChannel;

    /**
     * Registering a channel id that already exists leaves the existing channel in place, so
     * constructing a helper for every notification does not add channels.
     */
    public NotificationHelper(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationChannel.setDescription(CHANNEL_DESCRIPTION);
            getNotificationManager().createNotificationChannel(mNotificationChannel);
        }
        mContext = base;
    }

    /**
     * Fetched on first use and cached; notify checks for null in case no service is returned.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        return mNotificationManager;
    }

    /**
     * Splits content at index 4: the first four characters become the notification text, and the
     * rest goes with title into the WapOpinion that ShowWapActivity receives. Example: content
     * "abcdXYZ" shows "abcd" and passes "XYZ". content must have at least four characters, or
     * substring throws.
     */
    public NotificationCompat.Builder getNotification(Context context, String title, String content) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(content.substring(0,4));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));
        builder.setAutoCancel(true);


        Intent jump_Intent = new Intent(context, ShowWapActivity.class);

        jump_Intent.putExtra(SmartContent.SEND_OBJECT, new WapOpinion(true, true, content.substring(4), content.substring(4), "", title, -1));
        // Every notification built here uses request code 0 for the same activity, so
        // FLAG_UPDATE_CURRENT makes them share one PendingIntent whose extras come from the latest
        // call.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, jump_Intent, PendingIntent.FLAG_UPDATE_CURRENT));

        return builder;
    }

    public void notify(int id, NotificationCompat.Builder builder) {
        if (getNotificationManager() != null) getNotificationManager().notify(id, builder.build());
    }

    /**
     * The settings screen is started only if some activity resolves the intent; below Android 8 a
     * toast is shown instead.
     */
    public void openNotificationSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                startActivity(intent);
        } else {
            Toast.makeText(mContext, "当前版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like openNotificationSetting, but opens the screen for the single channel named by
     * channelId.
     */
    public void openChannelSetting(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                startActivity(intent);
        } else {
            Toast.makeText(mContext, "当前版本过低", Toast.LENGTH_SHORT).show();
        }
    }
}
