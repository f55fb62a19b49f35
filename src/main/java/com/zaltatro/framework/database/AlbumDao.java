package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.android.common.entity.Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The album details fetched for the local library, in local_music.db's albums table.
 */
public class AlbumDao {

    public static void saveAlbums(List<Listener> albums) {
        SQLiteDatabase db = LocalMusicDao.getDatabase();
        db.beginTransaction();
        try {
            for (Listener album : albums) {
                ContentValues values = new ContentValues();
                values.put("album_id", album.getAlbumId());
                values.put("album_name", album.getAlbumName());
                values.put("author_name", album.getAuthorName());
                values.put("publish_date", album.getPublishDate());
                values.put("cover_url", album.getCoverUrl());
                values.put("category", album.getCategory());
                db.insertWithOnConflict("albums", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static Map<Long, Listener> getAlbumMap() {
        Map<Long, Listener> map = new HashMap<Long, Listener>();
        Cursor cursor = LocalMusicDao.getDatabase().rawQuery(
                "SELECT album_id, album_name, author_name, publish_date, cover_url, category FROM albums", null);
        try {
            while (cursor.moveToNext()) {
                Listener album = new Listener();
                album.setAlbumId(cursor.getLong(0));
                album.setAlbumName(cursor.getString(1));
                album.setAuthorName(cursor.getString(2));
                album.setPublishDate(cursor.getString(3));
                album.setCoverUrl(cursor.getString(4));
                album.setCategory(cursor.getInt(5));
                map.put(album.getAlbumId(), album);
            }
        } finally {
            cursor.close();
        }
        return map;
    }
}
