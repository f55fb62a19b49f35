/*
 * Exposes a contacts query gated by the READ_CONTACTS permission target. When checkArrowed()
 * returns true, the query goes unchanged to the current SandBoxStrategy; otherwise the caller
 * receives a null cursor.
 */
package com.zaltatro.framework.hack.sandbox.permission;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.framework.hack.sandbox.SandBoxStrategy;

public final class ReadContacts extends AbsPermissionTarget {
    ReadContacts(Object target) {
        super(target);
    }

    public Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws Throwable {
        if (checkArrowed()) {
            return SandBoxStrategy.get().query(contentResolver, uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    @Override
    protected String getDesc() {
        return "READ_CONTACTS";
    }
}
