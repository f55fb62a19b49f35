package com.zaltatro.framework.database.music;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The device's music: a local song's file path by its local (media store) id.
 */
public class MusicDbHelper {

    /** null when there is no such song */
    public static String queryLocalPath(Context context, long localId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localId),
                    new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
