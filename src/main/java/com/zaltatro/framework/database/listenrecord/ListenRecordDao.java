package com.zaltatro.framework.database.listenrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.android.common.entity.ListenRecord;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

/**
 * 听书记录表（listen_record），一集一行，按 key 查找
 */
public class ListenRecordDao {

    private static final String TABLE = "listen_record";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "listen_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, record_key TEXT UNIQUE, "
                    + "book_id INTEGER, duration INTEGER, position INTEGER DEFAULT 0, listen_count INTEGER, "
                    + "update_time INTEGER, user_id INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper helper;

    private static synchronized Helper helper() {
        if (helper == null) {
            helper = new Helper(KGCommonApplication.getContext());
        }
        return helper;
    }

    /** 这一集的记录，没有或出错时为 null */
    public static ListenRecord query(String key) {
        Cursor cursor = null;
        try {
            cursor = helper().getReadableDatabase().query(TABLE,
                    new String[]{"record_key", "book_id", "duration", "position", "listen_count", "update_time", "user_id"},
                    "record_key = ?", new String[]{key}, null, null, null);
            if (cursor.moveToFirst()) {
                ListenRecord record = new ListenRecord();
                record.setKey(cursor.getString(0));
                record.setBookId(cursor.getLong(1));
                record.setDuration(cursor.getLong(2));
                record.setPosition(cursor.getLong(3));
                record.setListenCount(cursor.getLong(4));
                record.setUpdateTime(cursor.getLong(5));
                record.setUserId(cursor.getLong(6));
                return record;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 新记录的行号，失败时 -1 */
    public static long insert(ListenRecord record) {
        ContentValues values = new ContentValues();
        values.put("record_key", record.getKey());
        values.put("book_id", record.getBookId());
        values.put("duration", record.getDuration());
        values.put("position", record.getPosition());
        values.put("listen_count", record.getListenCount());
        values.put("update_time", record.getUpdateTime());
        values.put("user_id", record.getUserId());
        try {
            return helper().getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }
    }

    /** 更新听到的位置与时间，返回改动的行数 */
    public static int updatePosition(String key, long position) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("update_time", System.currentTimeMillis());
        try {
            return helper().getWritableDatabase().update(TABLE, values, "record_key = ?", new String[]{key});
        } catch (Exception e) {
            LogUtils.error(e);
            return 0;
        }
    }
}
