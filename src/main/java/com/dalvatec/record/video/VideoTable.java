package com.dalvatec.record.video;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * The draft box table: one row per saved video draft (a DraftBoxInfo), its user, times, audio
 * and the paths of its cover, gif and draft file.
 */
public class VideoTable implements BaseColumns {
    public static final String TABLE_NAME = "video_draft";

    public static final String KEY = "draft_key";
    public static final String USER_ID = "user_id";
    public static final String DURATION = "duration";
    public static final String CREATE_AT = "create_at";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUDIO_TYPE = "audio_type";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String FILTER = "filter";
    public static final String LYRIC = "lyric";
    public static final String FILE_NAME = "file_name";
    public static final String VIDEO_COVER = "video_cover";
    public static final String GIF_COVER = "gif_cover";
    public static final String PATH = "path";
    public static final String ATTACH = "attach";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY + " TEXT, "
                + USER_ID + " TEXT, "
                + DURATION + " INTEGER, "
                + CREATE_AT + " INTEGER, "
                + AUDIO_NAME + " TEXT, "
                + AUDIO_TYPE + " INTEGER, "
                + START_TIME + " INTEGER, "
                + END_TIME + " INTEGER, "
                + FILTER + " INTEGER, "
                + LYRIC + " TEXT, "
                + FILE_NAME + " TEXT, "
                + VIDEO_COVER + " TEXT, "
                + GIF_COVER + " TEXT, "
                + PATH + " TEXT, "
                + ATTACH + " TEXT)");
    }
}
