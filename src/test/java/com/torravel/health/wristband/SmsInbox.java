package com.torravel.health.wristband;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The phone's SMS store (content://sms), holding the messages a test lets arrive, newest first. */
public class SmsInbox extends ContentProvider {

    private static final java.util.List<Object[]> messages = new java.util.ArrayList<>();

    static void arrive(String from, String body) {
        // Newest goes to index 0, and its id is one more than the count before it: after two
        // arrivals the rows read id 2, then id 1.
        messages.add(0, new Object[]{messages.size() + 1, "1", from, body, System.currentTimeMillis()});
    }

    static void clear() {
        messages.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Projection, selection, arguments and sort order are ignored; every query returns the
        // full list in stored order.
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "type", "address", "body", "date"});
        for (Object[] m : messages) c.addRow(m);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
