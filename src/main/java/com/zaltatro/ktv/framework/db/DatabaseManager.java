package com.zaltatro.ktv.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * KTV 本地库（ktv_local.db）：录音作品、歌词、合唱作品、分片上传进度与作品上传图片各一张表。
 */
public class DatabaseManager {
    private static final String DB_NAME = "ktv_local.db";
    private static final int DB_VERSION = 1;
    private static volatile DatabaseManager instance;

    private final SQLiteOpenHelper openHelper;

    private DatabaseManager(Context context) {
        openHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE ktv_local_song (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " userid INTEGER, songhash TEXT, path TEXT, opusId INTEGER, createTime INTEGER,"
                        + " ext TEXT, data TEXT)");
                db.execSQL("CREATE TABLE ktv_lyric (lyricId TEXT PRIMARY KEY, songHash TEXT,"
                        + " lyricType INTEGER, isDefault INTEGER, data TEXT)");
                db.execSQL("CREATE TABLE ktv_chorus_opus (opusId INTEGER PRIMARY KEY, songId INTEGER,"
                        + " localStatus INTEGER, createTime INTEGER, data TEXT)");
                db.execSQL("CREATE TABLE ktv_bssupload (_id INTEGER PRIMARY KEY AUTOINCREMENT, filePath TEXT,"
                        + " fileHash TEXT, uploadHost TEXT, uploadId TEXT, partNumber INTEGER, totalLength INTEGER)");
                db.execSQL("CREATE TABLE ktv_opus_upload_img (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " localsong_id INTEGER, path TEXT, imgUrl TEXT, selectedIndex INTEGER,"
                        + " fromType INTEGER, status INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public SQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }
}
