package com.zaltatro.ktv.android.record.helper;

/**
 * 斗歌 PK 比赛的录制状态（PK 录唱页开始录唱时置上，录完或重录时清掉）：比赛录制进行中时，录音一律走原生采集
 */
public class PkMatchHelper {

    private static volatile boolean active;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
