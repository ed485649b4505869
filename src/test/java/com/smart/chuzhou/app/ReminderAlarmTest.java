/*
 * Books two live events from their pages and checks the reminder chain: only the earliest booking
 * has an alarm. Firing it posts a notification that opens the event's page, removes that event
 * from the calendar and schedules the next booking. Firing the last alarm leaves nothing
 * scheduled. Each step after a fire idles the main looper so that the alarm's work has run before
 * the checks.
 */
package com.smart.chuzhou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.core.calendar.CalendarProviderManager;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Backend;

import static com.smart.chuzhou.activity.LiveHuoDongActivityTest.open;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    /** Booked events ring 30 s before their calendar start, one after the other, with a notification that opens the event. */
    @Test
    public void alarmNotifiesAndSchedulesTheNext() {
        Backend backend = Host.begin();
        Application app = RuntimeEnvironment.getApplication();
        // 704 is booked before 703, so the later checks show that alarms follow start time, not
        // booking order.
        open(backend, 704).booking.performClick();
        open(backend, 703).booking.performClick();
        // starttime is stored in seconds and converted to milliseconds here.
        long start703 = backend.store.byId("liveevents", "703").get("starttime").getAsLong() * 1000L;
        long start704 = backend.store.byId("liveevents", "704").get("starttime").getAsLong() * 1000L;

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Two bookings but one alarm: only the next reminder is scheduled at any time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // The trigger is 90 s before starttime, which matches the calendar start 60 s earlier plus
        // the 30 s lead. For example, starttime 1000 s gives 1,000,000 ms and a trigger at 910,000
        // ms.
        assertEquals(start703 - 60000 - 30000, first.getTriggerAtMs());

        alarms.fireAlarm(first);
        // Runs the alarm's posted work so that the notification, calendar and next alarm exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("春季招聘会直播", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ShowWapActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://wap.newsapp.example/live/event703.html",
                ((WapOpinion) tap.getSerializableExtra(SmartContent.SEND_OBJECT)).getWapUrl());

        // The rung event leaves the calendar and the next one is scheduled, with its own extras.
        assertEquals(1, CalendarProviderManager.queryAccountEvent(app, CalendarProviderManager.obtainCalendarAccountID(app)).size());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(start704 - 60000 - 30000, next.getTriggerAtMs());
        // Each alarm carries its own event's extras, here the title of event 704.
        assertEquals("城市马拉松直播", shadowOf(next.operation).getSavedIntent().getStringExtra("event_title"));

        // Without bookings left nothing stays scheduled.
        alarms.fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
