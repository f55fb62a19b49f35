package com.dalvatec.database;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * What a provider Uri addresses: content://authority/TABLE or content://authority/TABLE/ID. The
 * table is the first path segment; an id narrows the selection to that row.
 */
public class UriQuery {
    public String table;
    public String selection;
    public String[] selectionArgs;
    public long objectId = -1;

    public UriQuery(Uri uri) {
        this(uri, null, null);
    }

    public UriQuery(Uri uri, String selection, String[] selectionArgs) {
        java.util.List<String> segments = uri.getPathSegments();
        table = segments.isEmpty() ? null : segments.get(0);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        if (segments.size() > 1) {
            objectId = ContentUris.parseId(uri);
            String idSelection = "_id = ?";
            this.selection = TextUtils.isEmpty(selection) ? idSelection : "(" + selection + ") AND " + idSelection;
            int n = selectionArgs == null ? 0 : selectionArgs.length;
            this.selectionArgs = java.util.Arrays.copyOf(selectionArgs == null ? new String[0] : selectionArgs, n + 1);
            this.selectionArgs[n] = String.valueOf(objectId);
        }
    }
}
