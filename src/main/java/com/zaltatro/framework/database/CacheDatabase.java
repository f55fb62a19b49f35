package com.zaltatro.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

/**
 * 缓存文件的记录库（cache_records.db）：缓存信息、缓存记录、图片缓存和礼物资源缓存各一张表，
 * 记录缓存文件的路径、大小和时间；清除缓存时一起清空。
 */
public class CacheDatabase extends SQLiteOpenHelper {

    public static final String TABLE_CACHE_INFO = "cache_info";
    public static final String TABLE_CACHE_RECORD = "cache_record";
    public static final String TABLE_IMAGE_CACHE = "image_cache";
    public static final String TABLE_GIFT_CACHE = "gift_cache";

    private static CacheDatabase instance;

    private CacheDatabase(Context context) {
        super(context, "cache_records.db", null, 2);
    }

    public static synchronized CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase(KGCommonApplication.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{TABLE_CACHE_INFO, TABLE_CACHE_RECORD, TABLE_IMAGE_CACHE, TABLE_GIFT_CACHE}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, "
                    + "size INTEGER, time INTEGER)");
        }
        db.execSQL(KGMusicDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本 2 加了本地歌曲表 kugou_songs
        if (oldVersion < 2) {
            db.execSQL(KGMusicDao.CREATE_TABLE);
        }
    }

    /** 清空一张表；出错时只记日志 */
    public static void clearTable(String table) {
        try {
            getInstance().getWritableDatabase().delete(table, null, null);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
