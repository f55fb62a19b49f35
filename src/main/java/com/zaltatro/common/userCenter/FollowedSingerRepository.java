package com.zaltatro.common.userCenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * 本地保存的关注的歌手（followed_singer.db），每个用户一组行。
 */
public class FollowedSingerRepository {

    private static final String TABLE = "followed_singer";

    private static class DbHelper extends SQLiteOpenHelper {
        private static DbHelper instance;

        private DbHelper(Context context) {
            super(context, "followed_singer.db", null, 1);
        }

        static synchronized DbHelper getInstance() {
            if (instance == null) {
                instance = new DbHelper(KGCommonApplication.getContext());
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER, "
                    + "user_id INTEGER, singer_id INTEGER, singer_name TEXT, avatar_url TEXT, description TEXT, "
                    + "update_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * ownerId 保存的关注歌手（按存入顺序）；没有或出错时为空列表。
     */
    public static ArrayList<FollowedSingerInfo> queryAll(long ownerId) {
        ArrayList<FollowedSingerInfo> singers = new ArrayList<FollowedSingerInfo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            cursor = db.query(TABLE, new String[]{"user_id", "singer_id", "singer_name", "avatar_url", "description",
                    "update_time"}, "owner_id = ?", new String[]{String.valueOf(ownerId)}, null, null, "_id");
            while (cursor.moveToNext()) {
                FollowedSingerInfo info = new FollowedSingerInfo();
                info.setUserId(cursor.getLong(0));
                info.setSingerId(cursor.getLong(1));
                info.setSingerName(cursor.getString(2));
                info.setAvatarUrl(cursor.getString(3));
                info.setDescription(cursor.getString(4));
                info.setUpdateTime(cursor.getLong(5));
                singers.add(info);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return singers;
    }
}
