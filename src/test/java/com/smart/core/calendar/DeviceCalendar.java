/*
 * Serves a calendar content provider under CalendarContract's authority, backed by a SQLite
 * database that exists only in memory. Each uri's first path segment names the table: calendars,
 * events or reminders. An optional second segment is a row id, which where() adds to the
 * selection. Install has to run before code under test touches the calendar, and every call
 * creates an empty database again.
 */
package com.smart.core.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

/**
 * The device's calendar provider for the host (Robolectric has none): calendars, events and
 * reminders under CalendarContract's authority, kept in an in-memory SQLite database.
 */
public class DeviceCalendar extends ContentProvider {

    /**
     * Set in onCreate, which Robolectric runs when the provider is built, and used by every query
     * and change.
     */
    private SQLiteDatabase db;

    /** Registers a fresh, empty calendar provider for the running test. */
    public static void install() {
        // Building the provider under the calendar authority registers it, so resolver calls to
        // that authority reach this class.
        Robolectric.buildContentProvider(DeviceCalendar.class).create(CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory database at version 1, which is dropped along
        // with the provider.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_name TEXT,"
                        + " account_type TEXT, calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER,"
                        + " calendar_access_level INTEGER, sync_events INTEGER, calendar_timezone TEXT,"
                        + " ownerAccount TEXT, canOrganizerRespond INTEGER)");
                // The deleted column defaults to 0. Rows are removed for real by delete below and
                // are never marked as deleted.
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                        + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT,"
                        + " hasAlarm INTEGER, rrule TEXT, deleted INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                        + " minutes INTEGER, method INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The selection, narrowed to the row id when the uri names one. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        // For /events/5 with selection "title = ?", this gives "(title = ?) AND _id = 5". With a
        // null selection it gives just "_id = 5".
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        // SQLite returns -1 when the insert fails, and the uri is then null. Query parameters are
        // removed before the new id is appended.
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), where(uri, selection), selectionArgs);
        // Deleting one event by id also removes its reminders. A delete by selection alone leaves
        // reminders in place.
        if ("events".equals(table(uri)) && uri.getPathSegments().size() > 1) {
            db.delete("reminders", "event_id = " + ContentUris.parseId(uri), null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are given for any uri.
        return null;
    }
}
