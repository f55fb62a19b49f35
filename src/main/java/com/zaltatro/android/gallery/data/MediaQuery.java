/*
 * Base for an album that pages its media items into the public items list. Each loadItems call
 * requests up to 1000 rows, newest modified first, starting at items.size(), and appends them, so
 * repeated calls walk through the album page by page. The subclass supplies the filter through
 * createSelection, which the constructor calls once and keeps. On API 26 and later the limit and
 * offset travel in a query-arguments Bundle; before that they are appended to the sort-order
 * string.
 */
package com.zaltatro.android.gallery.data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zaltatro.android.gallery.GalleryConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MediaQuery {
    public List<MediaItem> items = new ArrayList<>();
    public AtomicBoolean hasMore = new AtomicBoolean(false);
    // true when the last page was full, so more items may follow
    public boolean loadedAll = true;
    public String displayName; // 专辑名称
    public int count; // 以专辑的名义统计媒体的个数
    public String coverPath; // 专辑封面
    private final QuerySelection selection;
    /**
     * Item columns shared by the bucket and recent selections; DURATION is read only if the cursor
     * has it.
     */
    public static final String[] projection = new String[] {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION
    };
    /**
     * createSelection runs here, before any subclass constructor body or field initializer, so
     * overrides may use only what this constructor has already set.
     */
    public MediaQuery(String displayName, int count, String coverPath) {
        this.displayName = displayName;
        this.count = count;
        this.coverPath = coverPath;
        this.selection = createSelection();
    }

    @SuppressLint("InlinedApi")
    public List<MediaItem> loadItems(Context context) {
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection.getSelection());
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selection.getSelectionArgs());
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_MODIFIED});
            queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1000);
            // The offset is the number of items already loaded: after one full page the next call
            // starts at 1000.
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, items.size());
            cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(context.getContentResolver(), GalleryConfig.QUERY_URI, selection.getProjection(), queryArgs, null);
        } else {
            // Without a query Bundle the limit and offset ride in the sort order, giving
            // "date_modified desc limit 1000 offset 0" on the first call.
            String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " desc limit 1000 offset " + items.size();
            cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(context.getContentResolver(), GalleryConfig.QUERY_URI, selection.getProjection(), selection.getSelection(), selection.getSelectionArgs(), sortOrder);
        }

        // A null cursor returns the items loaded so far and leaves loadedAll as it was.
        if (cursor == null) {
            return items;
        }
        int count = 0;
        try {
        while (cursor.moveToNext()) {
            count++;
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = ContentUris.withAppendedId(GalleryConfig.QUERY_URI, id);
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
            int durationIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
            // A missing DURATION column yields -1 instead of an error.
            long duration = durationIndex == -1 ? -1 : cursor.getLong(durationIndex);
            MediaItem mediaItem = new MediaItem(uri, path, mimeType, size, width, height, duration);
            items.add(mediaItem);
        }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        // Only a full page sets this: 1000 rows gives true, 37 rows gives false.
        loadedAll = count == 1000;
        return items;
    }

    /**
     * Called from the constructor; returns the projection, filter and arguments for this album.
     */
    protected abstract QuerySelection createSelection();

}
