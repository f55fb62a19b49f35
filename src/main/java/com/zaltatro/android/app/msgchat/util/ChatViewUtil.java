package com.zaltatro.android.app.msgchat.util;

import android.content.Context;

import com.zaltatro.common.utils.CommonUtils;

/**
 * 私信气泡的尺寸
 */
public class ChatViewUtil {

    private static final int MIN_WIDTH_DP = 70;
    private static final int MAX_WIDTH_DP = 200;
    /** 每多一秒加宽的 dp，到 60 秒时为最宽 */
    private static final float DP_PER_SECOND = (MAX_WIDTH_DP - MIN_WIDTH_DP) / 60f;

    /**
     * 语音气泡的宽度随时长（秒）变长，最短 70dp，60 秒及以上为 200dp
     */
    public static int getVoiceBubbleWidth(Context context, int durationSeconds) {
        int seconds = Math.max(0, Math.min(60, durationSeconds));
        return (int) CommonUtils.dpToPx(context, MIN_WIDTH_DP + DP_PER_SECOND * seconds);
    }
}
