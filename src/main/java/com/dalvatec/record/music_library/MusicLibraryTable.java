package com.dalvatec.record.music_library;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Songs the user has recorded with (the music library's "used" list): the song's id, names,
 * cover, the part used and when it was last used.
 */
public class MusicLibraryTable implements BaseColumns {
    public static final String TABLE_NAME = "used_song";

    public static final String AUDIO_ID = "audio_id";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUTHOR_NAME = "author_name";
    public static final String FILE_NAME = "filename";
    public static final String COVER = "sizable_cover";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String TIME_LENGTH = "time_length";
    public static final String CREATE_TIME = "create_time";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AUDIO_ID + " TEXT UNIQUE, "
                + AUDIO_NAME + " TEXT, "
                + AUTHOR_NAME + " TEXT, "
                + FILE_NAME + " TEXT, "
                + COVER + " TEXT, "
                + START_TIME + " INTEGER, "
                + END_TIME + " INTEGER, "
                + TIME_LENGTH + " INTEGER, "
                + CREATE_TIME + " INTEGER)");
    }
}
