package com.zaltatro.common.msgcenter.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的本地存储：每个用户（myuid）按 tag 存消息，每条消息带已读标记；
 * 服务端删除失败的消息只打上删除标记（isdelete=1），不再展示，等下次再删。
 */
public class MsgStorage {
    private static final String DB_NAME = "msgcenter.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "msg";
    private static final String[] CHAT_TAG_LIKES = {"chat2:%", "mchat:%", "singer:%"};
    private static final String CHAT_WHERE = "(tag LIKE ? OR tag LIKE ? OR tag LIKE ?)";

    private static DbHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (myuid INTEGER, tag TEXT, msgid INTEGER, uid INTEGER,"
                    + " message TEXT, msgtype INTEGER, type INTEGER, addtime INTEGER, sendstate INTEGER, showtype INTEGER,"
                    + " mark INTEGER, isread INTEGER DEFAULT 0, isdelete INTEGER DEFAULT 0, PRIMARY KEY (myuid, tag, msgid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new DbHelper(KGCommonApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * 建表（升级时由启动流程调用）
     */
    public static void migrate() {
        db();
    }

    /**
     * 存一条消息，同 tag 同 msgid 的覆盖；别人发来的消息为未读
     */
    public static boolean saveMsg(MsgEntity m, boolean unread) {
        if (m == null || TextUtils.isEmpty(m.tag)) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put("myuid", m.myuid);
        v.put("tag", m.tag);
        v.put("msgid", m.msgid);
        v.put("uid", m.uid);
        v.put("message", m.message);
        v.put("msgtype", m.msgtype);
        v.put("type", m.type);
        v.put("addtime", m.addtime);
        v.put("sendstate", m.sendState);
        v.put("showtype", m.showType);
        v.put("mark", m.mark);
        v.put("isread", unread ? 0 : 1);
        v.put("isdelete", 0);
        return db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    private static MsgEntity read(Cursor c) {
        MsgEntity m = new MsgEntity();
        m.myuid = c.getLong(0);
        m.tag = c.getString(1);
        m.msgid = c.getLong(2);
        m.uid = c.getLong(3);
        m.message = c.getString(4);
        m.msgtype = c.getInt(5);
        m.type = c.getInt(6);
        m.addtime = c.getLong(7);
        m.sendState = c.getInt(8);
        m.showType = c.getInt(9);
        m.mark = c.getInt(10);
        return m;
    }

    private static final String COLUMNS = "myuid, tag, msgid, uid, message, msgtype, type, addtime, sendstate, showtype, mark";

    /**
     * 一个 tag 的消息，新的在前；beforeMsgId 大于 0 时只取比它旧的，最多 count 条
     */
    public static List<MsgEntity> queryMsgs(long myuid, String tag, long beforeMsgId, int count) {
        List<MsgEntity> list = new ArrayList<MsgEntity>();
        String sql = "SELECT " + COLUMNS + " FROM " + TABLE + " WHERE myuid = ? AND tag = ? AND isdelete = 0"
                + (beforeMsgId > 0 ? " AND msgid < ?" : "") + " ORDER BY msgid DESC LIMIT ?";
        String[] args = beforeMsgId > 0
                ? new String[]{String.valueOf(myuid), tag, String.valueOf(beforeMsgId), String.valueOf(count)}
                : new String[]{String.valueOf(myuid), tag, String.valueOf(count)};
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 每个 tag 最新的一条消息和该 tag 的未读数，最新的会话在前
     */
    public static List<Pair<MsgEntity, Integer>> queryUnreadPairs(long myuid) {
        List<Pair<MsgEntity, Integer>> list = new ArrayList<Pair<MsgEntity, Integer>>();
        Cursor c = db().rawQuery("SELECT " + COLUMNS + ", (SELECT COUNT(*) FROM " + TABLE
                + " u WHERE u.myuid = m.myuid AND u.tag = m.tag AND u.isread = 0 AND u.isdelete = 0) FROM " + TABLE
                + " m WHERE myuid = ? AND isdelete = 0 AND msgid = (SELECT MAX(msgid) FROM " + TABLE
                + " l WHERE l.myuid = m.myuid AND l.tag = m.tag AND l.isdelete = 0) ORDER BY addtime DESC",
                new String[]{String.valueOf(myuid)});
        try {
            while (c.moveToNext()) {
                MsgEntity m = read(c);
                list.add(MsgEntity.fromUnreadPair(m, c.getInt(11)).toUnreadPair());
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 未读数；tag 为空时为所有 tag 之和
     */
    public static int getUnreadCount(long myuid, String tag) {
        Cursor c = TextUtils.isEmpty(tag)
                ? db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE myuid = ? AND isread = 0 AND isdelete = 0",
                new String[]{String.valueOf(myuid)})
                : db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE myuid = ? AND tag = ? AND isread = 0 AND isdelete = 0",
                new String[]{String.valueOf(myuid), tag});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 把 tag 中 msgid 及更早的消息设为已读；msgid 不大于 0 时整个 tag 已读。返回设为已读的条数
     */
    public static int markRead(long myuid, String tag, long msgid) {
        ContentValues v = new ContentValues();
        v.put("isread", 1);
        if (msgid > 0) {
            return db().update(TABLE, v, "myuid = ? AND tag = ? AND isread = 0 AND msgid <= ?",
                    new String[]{String.valueOf(myuid), tag, String.valueOf(msgid)});
        }
        return db().update(TABLE, v, "myuid = ? AND tag = ? AND isread = 0", new String[]{String.valueOf(myuid), tag});
    }

    /**
     * 只留最新的 count 条未读，更早的设为已读
     */
    public static void keepUnread(long myuid, String tag, long count) {
        if (count <= 0) {
            markRead(myuid, tag, 0);
            return;
        }
        db().execSQL("UPDATE " + TABLE + " SET isread = 1 WHERE myuid = ? AND tag = ? AND isread = 0 AND msgid NOT IN"
                        + " (SELECT msgid FROM " + TABLE + " WHERE myuid = ? AND tag = ? AND isread = 0 ORDER BY msgid DESC LIMIT ?)",
                new Object[]{myuid, tag, myuid, tag, count});
    }

    public static boolean isRead(long myuid, String tag, long msgid) {
        Cursor c = db().rawQuery("SELECT isread FROM " + TABLE + " WHERE myuid = ? AND tag = ? AND msgid = ?",
                new String[]{String.valueOf(myuid), tag, String.valueOf(msgid)});
        try {
            return !c.moveToFirst() || c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    /**
     * 改一条（msgid 小于 0 时为整个 tag）消息的已读状态，1 为已读
     */
    public static void updateReadState(long myuid, String tag, long msgid, int state) {
        ContentValues v = new ContentValues();
        v.put("isread", state == 1 ? 1 : 0);
        if (msgid < 0) {
            db().update(TABLE, v, "myuid = ? AND tag = ?", new String[]{String.valueOf(myuid), tag});
        } else {
            db().update(TABLE, v, "myuid = ? AND tag = ? AND msgid = ?",
                    new String[]{String.valueOf(myuid), tag, String.valueOf(msgid)});
        }
    }

    public static void updateSendState(long myuid, String tag, long msgid, int sendState) {
        ContentValues v = new ContentValues();
        v.put("sendstate", sendState);
        db().update(TABLE, v, "myuid = ? AND tag = ? AND msgid = ?",
                new String[]{String.valueOf(myuid), tag, String.valueOf(msgid)});
    }

    /**
     * 删除 tag 里到这条消息为止（msgid 不大于它）的消息记录；pendingServer 为 true（服务端没删掉）时只打删除标记，id 留着下次再删
     */
    public static void removeMsg(long myuid, MsgEntity entity, boolean pendingServer) {
        if (entity == null || entity.tag == null) {
            return;
        }
        // msgid 不大于 0 时删掉整个 tag
        String where = entity.msgid > 0 ? "myuid = ? AND tag = ? AND msgid <= ?" : "myuid = ? AND tag = ?";
        String[] args = entity.msgid > 0 ? new String[]{String.valueOf(myuid), entity.tag, String.valueOf(entity.msgid)}
                : new String[]{String.valueOf(myuid), entity.tag};
        if (pendingServer) {
            ContentValues v = new ContentValues();
            v.put("isdelete", 1);
            db().update(TABLE, v, where, args);
        } else {
            db().delete(TABLE, where, args);
        }
    }

    public static void removeMsg(long myuid, MsgEntity entity) {
        removeMsg(myuid, entity, false);
    }

    public static void deleteMsg(String tag, long myuid, long msgid) {
        db().delete(TABLE, "myuid = ? AND tag = ? AND msgid = ?",
                new String[]{String.valueOf(myuid), tag, String.valueOf(msgid)});
    }

    public static void removeTag(long myuid, String tag) {
        db().delete(TABLE, "myuid = ? AND tag = ?", new String[]{String.valueOf(myuid), tag});
    }

    public static void removeIds(long myuid, String tag, long[] msgIds) {
        if (msgIds == null) {
            return;
        }
        for (long id : msgIds) {
            deleteMsg(tag, myuid, id);
        }
    }

    /**
     * tag 下存着的全部消息 id，逗号分隔，没有时为空串
     */
    public static String loadIds(long myuid, String tag) {
        StringBuilder sb = new StringBuilder();
        Cursor c = db().rawQuery("SELECT msgid FROM " + TABLE + " WHERE myuid = ? AND tag = ? ORDER BY msgid",
                new String[]{String.valueOf(myuid), tag});
        try {
            while (c.moveToNext()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return sb.toString();
    }

    /**
     * tag 下最大的消息 id，没有时为 0
     */
    public static long getLastMsgId(String tag, long myuid) {
        Cursor c = db().rawQuery("SELECT MAX(msgid) FROM " + TABLE + " WHERE myuid = ? AND tag = ?",
                new String[]{String.valueOf(myuid), tag});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    public static boolean hasMsgs(long myuid) {
        Cursor c = db().rawQuery("SELECT 1 FROM " + TABLE + " WHERE myuid = ? LIMIT 1", new String[]{String.valueOf(myuid)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * 和 uid 的私信会话里的消息
     */
    public static List<MsgEntity> queryChatMsgs(long myuid, long uid) {
        List<MsgEntity> list = new ArrayList<MsgEntity>();
        Cursor c = db().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE myuid = ? AND (tag = ? OR tag = ? OR tag = ?)"
                        + " AND isdelete = 0 ORDER BY msgid DESC",
                chatArgs(myuid, uid));
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void removeChat(long myuid, long uid) {
        db().delete(TABLE, "myuid = ? AND (tag = ? OR tag = ? OR tag = ?)", chatArgs(myuid, uid));
    }

    private static String[] chatArgs(long myuid, long uid) {
        return new String[]{String.valueOf(myuid), MsgTags.buildChatTag(myuid, uid), "mchat:" + uid, "singer:" + uid};
    }

    public static void clearAll(long myuid) {
        db().delete(TABLE, "myuid = ?", new String[]{String.valueOf(myuid)});
    }

    /**
     * 清空非私信的消息
     */
    public static void clearMessageTable() {
        db().delete(TABLE, "NOT " + CHAT_WHERE, CHAT_TAG_LIKES);
    }

    /**
     * 清空私信会话的消息
     */
    public static void clearChatTable() {
        db().delete(TABLE, CHAT_WHERE, CHAT_TAG_LIKES);
    }

    public static void clearLocal() {
        db().delete(TABLE, null, null);
    }

    /**
     * 丢掉等着服务端删除的消息
     */
    public static void clearRemote() {
        db().delete(TABLE, "isdelete = 1", null);
    }
}
