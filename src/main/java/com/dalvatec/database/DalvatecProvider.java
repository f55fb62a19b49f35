/*
 * Exposes record data through a content provider. Each of the four data operations maps the Uri
 * with UriQuery and runs one SQLite call on the helper's database. onCreate must succeed first: it
 * initializes the SDK, resolves the authority and creates the helper, which every other data
 * method uses. getType reports no MIME type.
 */
package com.dalvatec.database;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalvatec.app_framework.content.BaseProvider;
import com.dalvatec.clip.config.SDKManager;

/**
 * Content provider over DalvatecSQhHelper. UriQuery maps each Uri to a table plus selection.
 */
public class DalvatecProvider extends BaseProvider {
    /**
     * Public and non-final: onCreate replaces it with the value getAuthority returns, so code that
     * reads it before then sees this default.
     */
    public static String AUTHORITY = "com.douge.dalvatec.provider:record";
    private DalvatecSQhHelper mDbHelper;

    @Override
    public boolean onCreate() {
        // Stays false when there is no context, which leaves mDbHelper null.
        boolean done = false;
        Context context = getContext();
        if (context != null) {
            SDKManager.getManager().init((Application) context.getApplicationContext());//在 ContentProvider 中初始化 SDK
            loadProviderInfo(context);
            AUTHORITY = getAuthority(AUTHORITY);
            mDbHelper = new DalvatecSQhHelper(getContext());
            done = true;
        }
        return done;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads also use the writable database.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        UriQuery query = new UriQuery(uri, selection, selectionArgs);
        Cursor cursor = db.query(query.table, projection,
                query.selection, query.selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri resultUri = null;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Only the Uri is mapped, since an insert has no selection.
        UriQuery query = new UriQuery(uri);
        long id = db.insert(query.table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so in that case the result stays null; a
        // new row id 7 instead appends /7 to the given Uri.
        if (id > 0) {
            query.objectId = id;
            resultUri = ContentUris.withAppendedId(uri, id);
        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriQuery query = new UriQuery(uri, selection, selectionArgs);
        int count = 0;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Returns the number of rows SQLite reports as deleted.
        count = db.delete(query.table, query.selection, query.selectionArgs);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        UriQuery query = new UriQuery(uri, selection, selectionArgs);
        int count = db.update(query.table, values,query.selection, query.selectionArgs);
        return count;
    }
}
