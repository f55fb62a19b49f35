/*
 * Persists, per user id, the time of the last message check. It lives in JsonCache under the key
 * "msg_check_<userId>" as a decimal string. One lazily created instance is shared, and a read
 * returns 0 when nothing was saved for that user.
 */
package com.zaltatro.common.msgcenter.helper;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;

public class MsgCheckTimes
{
    private final String keyPrefix = "msg_check_";
    private static MsgCheckTimes instance = null;

    public static MsgCheckTimes getInstance()
    {
        if (instance == null) {
            instance = new MsgCheckTimes();
        }
        return instance;
    }

    public void saveLastCheckTime(long userId, long pingTime)
    {
        // userId 42 gives the key "msg_check_42"; a later save for the same user overwrites the
        // earlier time.
        String resKey = "msg_check_" + userId;
        String resTime = String.valueOf(pingTime);

        JsonCache.get(KGCommonApplication.getContext()).put(resKey, resTime);
        if (LogUtils.isDebug) {
            LogUtils.debug("alexMSG", "key = " + resKey + ", time = " + resTime);
        }
    }

    public long getLastCheckTime(long userId)
    {
        String resKey = "msg_check_" + userId;
        String resTime = JsonCache.get(KGCommonApplication.getContext()).getAsString(resKey);
        long lastSendTime = 0L;
        // A missing or empty entry keeps the default 0, which means no check has been recorded.
        if (!TextUtils.isEmpty(resTime)) {
            lastSendTime = Long.parseLong(resTime);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("alexMSG", "key = " + resKey + ", lastSendTime = " + lastSendTime);
        }
        return lastSendTime;
    }
}
