package com.lannefen.qmethod.pandoraex.c;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

/**
 * Monitored entry points for content queries: each hands the call on to the platform API it stands for.
 */
public final class e_2 {

    private e_2() {
    }

    public static Cursor a(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Cursor a(ContentResolver resolver, Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        return resolver.query(uri, projection, queryArgs, cancellationSignal);
    }
}
