/*
 * Turns a fired reminder alarm into a notification, deletes that event from the calendar and asks
 * MyApplication to arm the next reminder.
 */
package com.smart.chuzhou.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.smart.core.calendar.CalendarProviderManager;

public class MyBroadcast extends BroadcastReceiver {
    private String TAG = "MyBroadcast";
    /**
     * Incremented before each notification and used as its id, so notifications from this receiver
     * object do not replace one another.
     */
    private int index = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.INTENT_ALARM_LOG.equals(intent.getAction())) {

            long event_id = intent.getLongExtra("event_id", 0);
            String event_title = intent.getStringExtra("event_title");
            String event_des = intent.getStringExtra("event_des");
            // getLongExtra returns 0 when event_id is missing, so such broadcasts are ignored.
            if (event_id != 0) {
                //发送通知
                index++;
                NotificationHelper notificationHelper = new NotificationHelper(context);
                // Appending "" turns a missing title or location into the text "null".
                NotificationCompat.Builder nb = notificationHelper.getNotification(context, event_title + "", event_des + "");
                nb.build();
                notificationHelper.notify(index, nb);

                CalendarProviderManager.deleteCalendarEvent(context, event_id);

                //重新设置闹钟
                MyApplication.getInstance().SetAlarmManager();
            }



        }
    }
}
