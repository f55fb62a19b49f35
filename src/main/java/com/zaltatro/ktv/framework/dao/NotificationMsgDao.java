/*
 * Deduplicates incoming notification messages by storing each msgid and tag pair in
 * ktv_notification_msg. filter is the entry point: a stored match marks the message as a repeat,
 * and otherwise the message is saved through insertMessage and an occasional cleanup is started.
 * The cleanup runs on a background thread. Its last run time is kept in the share_data
 * preferences, so the 15-day throttle survives restarts.
 */
package com.zaltatro.ktv.framework.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.ktv.framework.db.DatabaseManager;
import com.zaltatro.ktv.framework.db.DbTemplate;
import com.zaltatro.ktv.localsong.MsgFilter;

/**
 * 本地保存收到的通知消息，用于过滤重复消息。
 */
public class NotificationMsgDao extends MsgFilter {

    private static final DbTemplate.RowMapper<MsgEntity> cursorMapper = new DbTemplate.RowMapper<MsgEntity>() {

        @Override
        public MsgEntity mapRow(Cursor cursor, int rowNum) {
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.msgid = cursor.getLong(cursor.getColumnIndex("msgid"));
            msgEntity.tag = cursor.getString(cursor.getColumnIndex("tag"));
            msgEntity.message = cursor.getString(cursor.getColumnIndex("message"));
            msgEntity.addtime = cursor.getLong(cursor.getColumnIndex("addtime"));
            return msgEntity;
        }
    };
    private DbTemplate dbHelper;

    public NotificationMsgDao(Context cxt) {
        dbHelper = new DbTemplate(DatabaseManager.getInstance(cxt).getOpenHelper());
    }

    /**
     * Returns true to drop a repeat. msgEntity is read before insertMessage's null check, so it
     * must not be null here. A found row counts as a repeat only when its tag is non-null.
     */
    @Override
    public boolean filter(MsgEntity msgEntity) {
        String table = "ktv_notification_msg";
        MsgEntity localMsg = dbHelper.queryOne(cursorMapper, table, null, "msgid = ? and tag = ? ",
                new String[]{String.valueOf(msgEntity.msgid), msgEntity.tag}, null, null, null, null);
        if (localMsg != null && localMsg.tag != null) {
            return true;
        } else {
            insertMessage(msgEntity);
            clearExpiredMessages();
            return false;
        }
    }

    public int insertMessage(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("msgid", msgEntity.msgid);
        values.put("tag", msgEntity.tag);
        values.put("message", msgEntity.message);
        // addtime is the local insert time, not a value from the message, so the two-day expiry
        // counts from when this device first stored it.
        values.put("addtime", System.currentTimeMillis());
        // Returns the new row id narrowed to int, or -1 for a null entity.
        return (int) dbHelper.getDatabase(true).insert("ktv_notification_msg", null, values);
    }

    /**
     * 清除过期的消息。
     * 1、不要每次都清除，只经过15天清除一次。
     * 2、本地消息保存最新的2天。
     */
    private void clearExpiredMessages() {
        Context context = KGCommonApplication.getContext();
        SharedPreferences localMsg = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        long last_clear_time = localMsg.getLong("KTV_MESSAGE_CLEAR_TIME", 0);
        // 15 days is 1,296,000,000 ms. The stored time defaults to 0, so the first new message
        // after install always starts a cleanup.
        if (System.currentTimeMillis() - last_clear_time > 15 * 24 * 60 * 60 * 1000L) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Deletes rows older than two days. 2*24*3600*1000 is 172,800,000 ms,
                        // which still fits in int arithmetic before the string concatenation.
                        dbHelper.getDatabase(true)
                                .delete("ktv_notification_msg", "addtime<?",
                                        new String[]{(System.currentTimeMillis() - 2 * 24 * 3600 * 1000) + ""});
                        Context context = KGCommonApplication.getContext();
                        SharedPreferences localMsg = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);//私有权限
                        SharedPreferences.Editor editor = localMsg.edit();
                        // The timestamp is written only after the delete returns, so if the delete
                        // throws, the next new message tries the cleanup again.
                        editor.putLong("KTV_MESSAGE_CLEAR_TIME", System.currentTimeMillis());
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
