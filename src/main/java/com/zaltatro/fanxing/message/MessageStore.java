/*
 * Stores push messages through a content provider so duplicates can be found by msgid, prunes old
 * rows on a timer kept in preferences, and checks message tags and JSON payloads. isMessageStored
 * queries the store, inserts the message when it is new, and then runs a cleanup check. The
 * validators parse the message JSON and its nested extras string, separately from storage.
 */
package com.zaltatro.fanxing.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.lannefen.qmethod.pandoraex.c.e_2;

import org.json.JSONObject;

public class MessageStore {
    // Inserts the message when it is not stored yet.
    public static boolean isMessageStored(MsgEntity msg) {
        try {
            Cursor cs = null;
            try {
                // A cursor with at least one row means the msgid is already known. A null or empty
                // cursor leads to an insert, so the first call for a message returns false and
                // later calls return true.
                cs = e_2.a(KGCommonApplication.getContext().getContentResolver(), MessageProvider.messagesUri, new String[]{"msgid"}, "msgid=?", new String[]{msg.msgid + ""}, null);
                if (null != cs && cs.getCount() > 0) {
                    cs.close();
                    return true;
                }
                insertMessage(msg);
                if (null != cs) {
                    cs.close();
                }
                return false;
            } catch (Exception e) {
                LogUtils.error(e);
                if (null != cs) {
                    cs.close();
                }
                return false;
            }
        } finally {
            // Runs on every return path, including the exception path, so each call makes one
            // cleanup check.
            clearOldMessages();
        }
    }

    public static void insertMessage(MsgEntity msgEntity) {
        ContentValues values = new ContentValues();
        // addtime holds the local insert time in milliseconds, which clearOldMessages later
        // compares against.
        values.put("msgid", Long.valueOf(msgEntity.msgid));
        values.put("tag", msgEntity.tag);
        values.put("message", msgEntity.message);
        values.put("addtime", System.currentTimeMillis());
        try {
            KGCommonApplication.getContext().getContentResolver().insert(MessageProvider.messagesUri, values);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private static void clearOldMessages() {
        long lastClearTime = KGCommonApplication.getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE).getLong("FX_MESSAGE_CLEAR_TIME", 0L);
        // 1296000000 ms is 15 days between cleanups. The delete removes rows older than 172800000
        // ms, which is 2 days, so a cleanup run keeps only the last two days of messages.
        if (System.currentTimeMillis() - lastClearTime > 1296000000L) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        KGCommonApplication.getContext().getContentResolver().delete(MessageProvider.messagesUri, "addtime<?", new String[]{(System.currentTimeMillis() - 172800000) + ""});
                        // The timestamp is saved only after a successful delete, so if the delete
                        // fails, the next call tries again.
                        KGCommonApplication.getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putLong("FX_MESSAGE_CLEAR_TIME", System.currentTimeMillis()).apply();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    // Returns false only for 302/306 messages that carry the ids their type requires.
    public static boolean isValidRoomMessage(MsgEntity entity) {
        try {
            // A parse failure is logged and the message counts as valid. Types other than 302 and
            // 306 are always valid, and, for example, type 306 with roomId 5 and kugouId 0 returns
            // true.
            JSONObject root = new JSONObject(entity.message);
            JSONObject extras = new JSONObject(root.optString("extras"));
            int mType = root.optInt("msgtype");
            long roomId = com.zaltatro.fanxing.pro.protocol.JsonParams.optLong(extras, "roomId");
            long kugouId = com.zaltatro.fanxing.pro.protocol.JsonParams.optLong(extras, "kugouId");

            if (mType == 302) {
                if (roomId != 0) {
                    return false;
                }
            }

            if (mType == 306) {
                if (roomId != 0 && kugouId != 0) {
                    return false;
                }
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return true;
    }

    public static boolean isVideoMessageInvalid(MsgEntity entity) {
        if (entity == null) {
            return true;
        }
        if (!TextUtils.equals(entity.tag, "fxvideo")) {
            return true;
        }
        try {
            JSONObject message = new JSONObject(entity.message);
            JSONObject extra = new JSONObject(message.optString("extras"));
            int type = extra.optInt("type");
            // Type 110 needs no field, and each other known type needs one non-empty extras field.
            // optString gives an empty string for a missing field, so type 112 without videoId is
            // invalid, and any unlisted type is invalid.
            if (type == 110) {
                return false;
            } else if (type == 111) {
                String topicId = extra.optString("topicId");
                return TextUtils.isEmpty(topicId);
            } else if (type == 112) {
                String videoId = extra.optString("videoId");
                return TextUtils.isEmpty(videoId);
            } else if (type == 103) {
                String activityUrl = extra.optString("activityUrl");
                return TextUtils.isEmpty(activityUrl);
            } else {
                return true;
            }
        } catch (Exception e) {
            LogUtils.error(e);
            return true;
        }
    }

    /**
     * True for nine fixed tags compared exactly; a null tag gives false.
     */
    public static boolean isFollowTag(String tag) {
        return "fxfollow".equals(tag) || "kulivenewfollow".equals(tag) || "fxvideo".equals(tag) || "fxvideo_operation".equals(tag)
                || "fxwaken".equals(tag) || "xyffollow".equals(tag) || "fxassi".equals(tag) || "fxeventnotify".equals(tag) || "fxdailytasklucky".equals(tag);
    }
}
