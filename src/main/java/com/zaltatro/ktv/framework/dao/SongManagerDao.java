package com.zaltatro.ktv.framework.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载伴奏的歌曲信息表：每首歌一行（以 songId 为键），歌曲信息以 JSON 保存，另记下载完成后文件的 hash。
 */
public class SongManagerDao {
    private static final String TABLE = "ktv_song";
    private static volatile SongManagerDao instance;

    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    private SongManagerDao(Context context) {
        helper = new SQLiteOpenHelper(context, "ktv_song.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (songId INTEGER PRIMARY KEY, bestHash TEXT,"
                        + " fileHash TEXT, createTime INTEGER, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SongManagerDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SongManagerDao.class) {
                if (instance == null) {
                    instance = new SongManagerDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** 全部歌曲，按保存时间先后 */
    public List<SongInfo> queryAllSong() {
        return query(null, null);
    }

    public SongInfo querySongById(int songId) {
        List<SongInfo> list = query("songId = ?", new String[]{String.valueOf(songId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** 新增或覆盖一首歌，返回写入的行数 */
    public int syncSongInfo(SongInfo songInfo) {
        if (songInfo == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("songId", songInfo.getSongId());
        values.put("bestHash", songInfo.getBestHash());
        values.put("data", gson.toJson(songInfo));
        SQLiteDatabase db = helper.getWritableDatabase();
        int rows = db.update(TABLE, values, "songId = ?", new String[]{String.valueOf(songInfo.getSongId())});
        if (rows == 0) {
            values.put("createTime", System.currentTimeMillis());
            rows = db.insert(TABLE, null, values) > 0 ? 1 : 0;
        }
        return rows;
    }

    /** 记下伴奏文件下载完成后的 hash */
    public int updateSongHash(int songId, String fileHash) {
        ContentValues values = new ContentValues();
        values.put("fileHash", fileHash);
        return helper.getWritableDatabase().update(TABLE, values, "songId = ?", new String[]{String.valueOf(songId)});
    }

    /** 歌手名和歌名都相同的第一首 */
    public SongInfo querySongInfoBySingerAndSongName(String singerName, String songName) {
        for (SongInfo songInfo : query(null, null)) {
            if (android.text.TextUtils.equals(singerName, songInfo.getSingerName())
                    && android.text.TextUtils.equals(songName, songInfo.getSongName())) {
                return songInfo;
            }
        }
        return null;
    }

    /** 这首歌伴奏文件下载完成后的 hash，没有时为空串 */
    public String queryFileHashByHashKey(int songId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"fileHash"}, "songId = ?",
                new String[]{String.valueOf(songId)}, null, null, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /** 记下这首歌的特征文件 hash（存在歌曲信息的 JSON 里） */
    public int updateFeatureHash(int songId, String featureHash) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"}, "songId = ?",
                new String[]{String.valueOf(songId)}, null, null, null);
        String data;
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            data = cursor.getString(0);
        } finally {
            cursor.close();
        }
        com.google.gson.JsonObject json = new com.google.gson.JsonParser().parse(data).getAsJsonObject();
        json.addProperty("featureHash", featureHash);
        ContentValues values = new ContentValues();
        values.put("data", json.toString());
        return helper.getWritableDatabase().update(TABLE, values, "songId = ?", new String[]{String.valueOf(songId)});
    }

    public String queryFeatureHash(int songId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"}, "songId = ?",
                new String[]{String.valueOf(songId)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return "";
            }
            com.google.gson.JsonElement hash = new com.google.gson.JsonParser().parse(cursor.getString(0))
                    .getAsJsonObject().get("featureHash");
            return hash != null && !hash.isJsonNull() ? hash.getAsString() : "";
        } finally {
            cursor.close();
        }
    }

    public int delete(int songId) {
        return helper.getWritableDatabase().delete(TABLE, "songId = ?", new String[]{String.valueOf(songId)});
    }

    private List<SongInfo> query(String selection, String[] args) {
        List<SongInfo> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"}, selection, args,
                null, null, "createTime");
        try {
            while (cursor.moveToNext()) {
                SongInfo songInfo = gson.fromJson(cursor.getString(0), SongInfo.class);
                if (songInfo != null) {
                    list.add(songInfo);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
