package com.zaltatro.framework.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.android.common.entity.RecognitionRecord;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * 听歌识曲录音的记录表（recognition_record）。
 */
public class RecognitionRecordDao {

    private static final String TABLE = "recognition_record";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "recognition_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fpid TEXT, "
                    + "path TEXT, recognize_state INTEGER DEFAULT 0, time INTEGER)");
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

    /** 全部录音记录，新的在前；出错时为空表 */
    public static ArrayList<RecognitionRecord> getAllRecords() {
        ArrayList<RecognitionRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper().getReadableDatabase().query(TABLE,
                    new String[]{"_id", "fpid", "path", "recognize_state", "time"}, null, null, null, null, "time DESC");
            while (cursor.moveToNext()) {
                records.add(new RecognitionRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getLong(4)));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }
}
