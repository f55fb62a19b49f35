package com.zaltatro.common.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's tables under {@link TableConstants#AUTHORITY}: a table's URI is the authority, the
 * table name and the path segment of the class that serves it (e.g. .../kg_local_contact/...).
 * The tables this app writes are created here (app_tables.db); a URI of a table not listed here is
 * not served (query gives null, writes change nothing).
 */
public class AppContentProvider extends ContentProvider {

    private static final Map<String, String> TABLES = new HashMap<String, String>();

    static {
        // 手机通讯录 (LocalContactDatabase) 与其中已注册的用户 (ContactDatabase)
        TABLES.put("kg_local_contact", "_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT, "
                + "mobile_number TEXT, contact_name TEXT");
        TABLES.put("kg_contact_register_user", "_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, "
                + "contact_id TEXT, contact_name TEXT, kg_id INTEGER, kg_name TEXT, kg_pic TEXT, is_new INTEGER, "
                + "follow_status INTEGER");
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "app_tables.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Map.Entry<String, String> table : TABLES.entrySet()) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table.getKey() + " (" + table.getValue() + ")");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DbHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    /** The table the URI names, or null when it is not one of the app's tables. */
    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String table = segments.isEmpty() ? null : segments.get(0);
        return TABLES.containsKey(table) ? table : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = tableOf(uri);
        return table == null ? null
                : helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        if (table == null) {
            return null;
        }
        long id = helper.getWritableDatabase().insert(table, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = tableOf(uri);
        if (table == null) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(table, null, value) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        return table == null ? 0 : helper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        return table == null ? 0 : helper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }
}
