/*
 * Reads and writes the channel table through DBHelper. addCache inserts one ChannelItem, listCache
 * returns matching rows sorted by orderId as maps from column name to text, and clearFeedTable
 * deletes every row. Each call gets its database from the same helper.
 */
package com.smart.core.mycolinfo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.db.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of DBHelper's "channel" table. Rows are read as column-name to text maps, in list order
 * (orderId).
 */
public class ChannelDao {

    private final DBHelper helper;

    public ChannelDao(Context context) {
        helper = new DBHelper(context);
    }

    public boolean addCache(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.ID, item.getId());
        values.put(DBHelper.NAME, item.getName());
        values.put(DBHelper.ORDERID, item.getOrderId());
        values.put(DBHelper.SELECTED, item.getSelected());
        values.put(DBHelper.CONTENT, item.getContent());
        values.put(DBHelper.TYPE, item.getType());
        values.put(DBHelper.STYLE, item.getStyle());
        values.put(DBHelper.HASBANNER, item.getHasbanner());
        SQLiteDatabase db = helper.getWritableDatabase();
        // insert returns -1 on failure, such as a constraint conflict, so the result is true only
        // when a row was written.
        return db.insert(DBHelper.TABLE_CHANNEL, null, values) != -1;
    }

    /**
     * The rows matching the selection (with ? placeholders for selectionArgs).
     */
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null column list selects every column and a null selection returns all rows; ascending
        // orderId gives the list its order.
        Cursor cursor = db.query(DBHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null,
                DBHelper.ORDERID + " ASC");
        try {
            int columns = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < columns; i++) {
                    String value = cursor.getString(i);
                    // Every value is read as text and null becomes an empty string, so a missing
                    // content reads as "" and callers need no null check.
                    row.put(cursor.getColumnName(i), value == null ? "" : value);
                }
                list.add(row);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    public void clearFeedTable() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(DBHelper.TABLE_CHANNEL, null, null);
    }
}
