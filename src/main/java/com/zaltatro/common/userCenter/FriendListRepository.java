package com.zaltatro.common.userCenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的好友/关注列表（friend_list.db）：每个用户的每种列表（listType）一组行，每行一个 FriendItem（Gson）。
 */
public class FriendListRepository {

    private static final String TABLE = "friend_list";

    private static class DbHelper extends SQLiteOpenHelper {
        private static DbHelper instance;

        private DbHelper(Context context) {
            super(context, "friend_list.db", null, 1);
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
                    + "list_type INTEGER, user_id INTEGER, item TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 用新列表替换 ownerId 的 listType 列表，返回写入的行数；出错时为 0，旧列表不变。
     */
    public static long saveFriends(List<FriendItem> friends, long ownerId, int listType) {
        long count = 0;
        SQLiteDatabase db = null;
        try {
            db = DbHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            db.delete(TABLE, "owner_id = ? AND list_type = ?", new String[]{String.valueOf(ownerId), String.valueOf(listType)});
            Gson gson = new Gson();
            for (FriendItem item : friends) {
                ContentValues values = new ContentValues();
                values.put("owner_id", ownerId);
                values.put("list_type", listType);
                values.put("user_id", item.getUserId());
                values.put("item", gson.toJson(item));
                if (db.insert(TABLE, null, values) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.error(e);
            count = 0;
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return count;
    }

    /**
     * ownerId 存下的列表里的 userId 这个人：listType 为 0 时在所有列表里找，否则只在该列表；没有或出错时为 null。
     */
    public static FriendItem loadFriend(long ownerId, int listType, long userId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            if (listType == 0) {
                cursor = db.query(TABLE, new String[]{"item"}, "owner_id = ? AND user_id = ?",
                        new String[]{String.valueOf(ownerId), String.valueOf(userId)}, null, null, "_id", "1");
            } else {
                cursor = db.query(TABLE, new String[]{"item"}, "owner_id = ? AND list_type = ? AND user_id = ?",
                        new String[]{String.valueOf(ownerId), String.valueOf(listType), String.valueOf(userId)}, null, null, "_id", "1");
            }
            if (cursor.moveToFirst()) {
                return new Gson().fromJson(cursor.getString(0), FriendItem.class);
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

    /**
     * 读出 ownerId 存下的 listType 列表（按存入顺序）；没有或出错时为空列表。
     */
    public static ArrayList<FriendItem> loadFriends(long ownerId, int listType) {
        ArrayList<FriendItem> friends = new ArrayList<FriendItem>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            cursor = db.query(TABLE, new String[]{"item"}, "owner_id = ? AND list_type = ?",
                    new String[]{String.valueOf(ownerId), String.valueOf(listType)}, null, null, "_id");
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                FriendItem item = gson.fromJson(cursor.getString(0), FriendItem.class);
                if (item != null) {
                    friends.add(item);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return friends;
    }

    /**
     * 用新资料替换已存的各份列表里这些用户的那一行（按 user_id），返回改了的行数。
     */
    public static int updateFriends(List<FriendItem> friends) {
        int count = 0;
        if (friends == null) {
            return 0;
        }
        try {
            SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
            Gson gson = new Gson();
            for (FriendItem item : friends) {
                ContentValues values = new ContentValues();
                values.put("item", gson.toJson(item));
                count += db.update(TABLE, values, "user_id = ?", new String[]{String.valueOf(item.getUserId())});
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return count;
    }

    /**
     * 已存的关注列表（listType 1）里有一行有会员等级却没有会员类型（会员资料没拉全）时为 true。
     */
    public static boolean isVipNotInited(long ownerId) {
        for (FriendItem item : loadFriends(ownerId, 1)) {
            if (item.getVipLevel() > 0 && item.getVipType() == 0 && item.getMusicVipType() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已存的关注列表（listType 1）里有一行是会员却没有会员等级时为 true。
     */
    public static boolean isVipLevelNotInited(long ownerId) {
        for (FriendItem item : loadFriends(ownerId, 1)) {
            if ((item.getVipType() > 0 || item.getMusicVipType() > 0) && item.getVipLevel() == 0) {
                return true;
            }
        }
        return false;
    }
}
