package com.zaltatro.ktv.framework.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 合唱作品表（ktv_chorus_opus）：每个原作品一行，以 opusId 为键，记下歌曲 id 和伴奏是否已下载到本地；
 * 作品信息以 JSON 存在 data 列。
 */
public class ChorusOpusDao {
    private static final String TABLE = "ktv_chorus_opus";
    private static volatile ChorusOpusDao instance;

    private final DatabaseManager manager;
    private final Gson gson = new Gson();

    private ChorusOpusDao(Context context) {
        manager = DatabaseManager.getInstance(context);
    }

    public static ChorusOpusDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ChorusOpusDao.class) {
                if (instance == null) {
                    instance = new ChorusOpusDao(context);
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return manager.getOpenHelper().getWritableDatabase();
    }

    /** 有就改，没有就插入（保留已记下的下载状态） */
    public boolean syncChorusOpusInfo(ChorusOpus opus) {
        if (opus == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("songId", opus.getSongId());
        values.put("createTime", opus.getCreateTime());
        values.put("data", gson.toJson(opus));
        String[] key = new String[]{String.valueOf(opus.getOpusId())};
        if (db().update(TABLE, values, "opusId = ?", key) > 0) {
            return true;
        }
        values.put("opusId", opus.getOpusId());
        values.put("localStatus", 0);
        return db().insert(TABLE, null, values) > 0;
    }

    public int updateChorusOpusLocalStatus(long opusId, boolean localStatus) {
        ContentValues values = new ContentValues();
        values.put("localStatus", localStatus ? 1 : 0);
        return db().update(TABLE, values, "opusId = ?", new String[]{String.valueOf(opusId)});
    }

    /** 伴奏已下载的合唱作品，新的在前 */
    public List<ChorusOpus> queryDownloadedChorusOpusList() {
        return query("localStatus = 1", null);
    }

    public ChorusOpus queryChorusOpusInfoByOpusId(long opusId) {
        List<ChorusOpus> list = query("opusId = ?", new String[]{String.valueOf(opusId)});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ChorusOpus> queryChorusOpusListBySongId(int songId) {
        return query("songId = ?", new String[]{String.valueOf(songId)});
    }

    /** 不再算作已下载 */
    public boolean deleteDownloadedChorusByOpusId(long opusId) {
        return updateChorusOpusLocalStatus(opusId, false) > 0;
    }

    private List<ChorusOpus> query(String selection, String[] args) {
        List<ChorusOpus> list = new ArrayList<ChorusOpus>();
        Cursor cursor = db().query(TABLE, new String[]{"data"}, selection, args, null, null, "createTime DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), ChorusOpus.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
