package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.app.KGCommonApplication;

import java.util.Collection;

/**
 * Songs the app has shown, with where they were shown (shown_song.db), so later pages can find a
 * song's source by its hash.
 */
public class SongDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "shown_song";
    private static SongDbHelper instance;

    private SongDbHelper(Context context) {
        super(context, "shown_song.db", null, 1);
    }

    private static synchronized SongDbHelper get() {
        if (instance == null) {
            instance = new SongDbHelper(KGCommonApplication.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (hash TEXT PRIMARY KEY, name TEXT, mix_id INTEGER, source TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String buildSource(String path) {
        return "rec:" + path;
    }

    public static void insertSongs(Collection<KGSong> songs, String source) {
        SQLiteDatabase db = get().getWritableDatabase();
        for (KGSong song : songs) {
            if (song == null || song.getHash() == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("hash", song.getHash());
            values.put("name", song.getName());
            values.put("mix_id", song.getMixId());
            values.put("source", source);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
