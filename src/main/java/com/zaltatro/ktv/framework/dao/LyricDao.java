package com.zaltatro.ktv.framework.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地歌词表（ktv_lyric）：每份歌词一行，以 lyricId 为键，记下所属歌曲的 hash、歌词类型和是否默认；
 * 歌词信息以 JSON 存在 data 列。
 */
public class LyricDao {
    private static final String TABLE = "ktv_lyric";
    private static volatile LyricDao instance;

    private final DatabaseManager manager;
    private final Gson gson = new Gson();

    private LyricDao(Context context) {
        manager = DatabaseManager.getInstance(context);
    }

    public static LyricDao getInstance(Context context) {
        if (instance == null) {
            synchronized (LyricDao.class) {
                if (instance == null) {
                    instance = new LyricDao(context);
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return manager.getOpenHelper().getWritableDatabase();
    }

    public List<LyricInfo> queryAllLyricBySongHash(String songHash, int lyricType) {
        return query("songHash = ? AND lyricType = ?", new String[]{songHash, String.valueOf(lyricType)});
    }

    public List<LyricInfo> queryLyricByLrcId(String lrcId, int lyricType) {
        return query("lyricId = ? AND lyricType = ?", new String[]{lrcId, String.valueOf(lyricType)});
    }

    public LyricInfo queryDefaultLyric(String songHash, int lyricType) {
        List<LyricInfo> list = query("songHash = ? AND lyricType = ? AND isDefault = 1",
                new String[]{songHash, String.valueOf(lyricType)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** 删掉这首歌（hash）这一类型的歌词，返回删掉的行数 */
    public int delete(int lyricType, String songHash) {
        return db().delete(TABLE, "songHash = ? AND lyricType = ?", new String[]{songHash, String.valueOf(lyricType)});
    }

    /** 有就改，没有就插入；返回写到的行数 */
    public int syncLyricInfo(LyricInfo lyricInfo) {
        if (lyricInfo == null) {
            return 0;
        }
        JsonObject data = gson.toJsonTree(lyricInfo).getAsJsonObject();
        String lyricId = string(data, "lyricId");
        if (TextUtils.isEmpty(lyricId)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("lyricId", lyricId);
        values.put("songHash", string(data, "songHash"));
        values.put("lyricType", number(data, "lyricType"));
        values.put("isDefault", number(data, "isDefault"));
        values.put("data", data.toString());
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) > 0 ? 1 : 0;
    }

    /** 改歌词的偏移（毫秒） */
    public int updateLyricAdjust(String lyricId, long adjust) {
        List<LyricInfo> list = query("lyricId = ?", new String[]{lyricId});
        if (list.isEmpty()) {
            return 0;
        }
        JsonObject data = gson.toJsonTree(list.get(0)).getAsJsonObject();
        data.addProperty("adjust", adjust);
        ContentValues values = new ContentValues();
        values.put("data", data.toString());
        return db().update(TABLE, values, "lyricId = ?", new String[]{lyricId});
    }

    private List<LyricInfo> query(String selection, String[] args) {
        List<LyricInfo> list = new ArrayList<LyricInfo>();
        Cursor cursor = db().query(TABLE, new String[]{"data"}, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), LyricInfo.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String string(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e != null && !e.isJsonNull() ? e.getAsString() : null;
    }

    private static int number(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e != null && !e.isJsonNull() ? e.getAsInt() : 0;
    }
}
