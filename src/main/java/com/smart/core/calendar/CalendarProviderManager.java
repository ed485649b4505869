/*
 * Keeps booking reminders as events of one local calendar that belongs to the app. That calendar
 * is found by its account name and type and is created the first time it is needed. Every write
 * first resolves it through obtainCalendarAccountID, so the permissions are checked and the
 * calendar exists before any event row is written. An added event gets a single alert reminder,
 * and if that reminder cannot be stored the event is deleted again, so no event is left without
 * its alarm. Reads skip rows flagged as deleted.
 */
package com.smart.core.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.SmartContent;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The app's own calendar on the device (a local calendar account), through the platform's
 * CalendarContract: booking reminders for live programmes are events in it. Write calls return 0
 * (or a row count) on success, -1 on failure and -2 without calendar permission.
 */
public class CalendarProviderManager {

    /**
     * Name and type together identify the calendar; changing either one makes the app create a new
     * calendar and lose sight of the events in the old one.
     */
    private static final String ACCOUNT_NAME = SmartContent.APP_STR;
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;

    private static boolean canRead(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean canWrite(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The id of the app's calendar, created on first use; -1 when it cannot be had, -2 without
     * permission.
     */
    public static long obtainCalendarAccountID(Context context) {
        // Both permissions are needed even for the lookup, because a missing calendar is created
        // on the spot.
        if (!canRead(context) || !canWrite(context)) {
            return -2;
        }
        long id = checkCalendarAccount(context);
        // Any id that is found is returned as it is; only a failed lookup (-1) goes on to create
        // the calendar.
        if (id >= 0) {
            return id;
        }
        return createCalendarAccount(context);
    }

    private static long checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{ACCOUNT_NAME, ACCOUNT_TYPE}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // When several calendars match, the first row returned is used.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static long createCalendarAccount(Context context) {
        String displayName = context.getString(R.string.app_name);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        // Inserting a calendar requires acting as a sync adapter, with the account named in the
        // URI; otherwise the provider rejects the insert.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        // parseId reads the new row id from the last path segment of the returned URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Adds the event with a reminder advanceTime minutes before its start.
     */
    public static int addCalendarEvent(Context context, CalendarEvent event) {
        if (!canWrite(context)) {
            return -2;
        }
        long calId = obtainCalendarAccountID(context);
        // This method checks write permission itself, but obtainCalendarAccountID also needs read
        // permission, so a -2 here means reading was refused.
        if (calId == -2) {
            return -2;
        }
        if (calId < 0) {
            return -1;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getEventLocation());
        values.put(CalendarContract.Events.DTSTART, event.getStart());
        values.put(CalendarContract.Events.DTEND, event.getEnd());
        // Events need a time zone, so the device's default is used; DTSTART and DTEND stay
        // absolute instants in milliseconds.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // A null rule leaves RRULE unset, which gives a single event.
        if (event.getRRule() != null) {
            values.put(CalendarContract.Events.RRULE, event.getRRule());
        }
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (eventUri == null) {
            return -1;
        }
        long eventId = ContentUris.parseId(eventUri);
        // The ids are written back into the caller's object, so the event can later be deleted or
        // opened through deleteCalendarEvent or startCalendarForIntentToEdit.
        event.setId(eventId);
        event.setCalId(calId);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, event.getAdvanceTime());
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        if (resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
            // Deleting the event again keeps the rule that every stored event has its reminder;
            // the caller sees -1, and event still carries the id that was just deleted.
            resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
            return -1;
        }
        return 0;
    }

    /**
     * Deletes the event; the number of rows deleted, or -2 without permission.
     */
    public static int deleteCalendarEvent(Context context, long eventId) {
        if (!canWrite(context)) {
            return -2;
        }
        // 0 means no row had that id, and 1 means the event was removed.
        return context.getContentResolver().delete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
    }

    /**
     * The events of the calendar calId, earliest first; empty when there are none or no permission.
     */
    public static List<CalendarEvent> queryAccountEvent(Context context, long calId) {
        List<CalendarEvent> events = new ArrayList<>();
        // A negative calId, such as the -1 or -2 that obtainCalendarAccountID returns, gives an
        // empty list without any query.
        if (calId < 0 || !canRead(context)) {
            return events;
        }
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
                        CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                        CalendarContract.Events.RRULE},
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DELETED + " = 0",
                new String[]{String.valueOf(calId)}, CalendarContract.Events.DTSTART + " ASC");
        if (cursor == null) {
            return events;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 title, 2 description, 3
                // location, 4 start, 5 end, 6 rule; advanceTime is 0 because reminders are not
                // read.
                CalendarEvent event = new CalendarEvent(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getLong(5), 0, cursor.getString(6));
                event.setId(cursor.getLong(0));
                event.setCalId(calId);
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Whether the app's calendar holds an event with this title lying between begin and end.
     */
    public static boolean isEventAlreadyExist(Context context, long begin, long end, String title) {
        // This can create the app's calendar as a side effect; without permission or a calendar it
        // returns false rather than failing.
        long calId = obtainCalendarAccountID(context);
        if (calId < 0) {
            return false;
        }
        // The event must lie wholly inside the window: an event from 10:00 to 11:00 matches begin
        // 9:00 and end 11:00, but not begin 9:00 and end 10:30.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ? AND "
                        + CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTEND + " <= ? AND "
                        + CalendarContract.Events.DELETED + " = 0",
                new String[]{String.valueOf(calId), title == null ? "" : title, String.valueOf(begin), String.valueOf(end)},
                null);
        if (cursor == null) {
            return false;
        }
        try {
            // Only the count matters, so the projection holds just the id.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the device's calendar app on the event, for editing.
     */
    public static void startCalendarForIntentToEdit(Context context, long eventId) {
        Intent intent = new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
        // NEW_TASK is required when context is not an activity, as with the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can edit calendar events, the call does nothing instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
