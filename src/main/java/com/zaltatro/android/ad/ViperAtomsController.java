package com.zaltatro.android.ad;

import android.text.TextUtils;

/**
 * 分享面板广告的隐藏标记：用户点了"不感兴趣"或成了会员时记下的时间（毫秒，字符串）。标记在
 * HIDE_PERIOD_MS 之内时不再请求广告。
 */
public class ViperAtomsController {

    /** 隐藏广告的时长：一天 */
    static final long HIDE_PERIOD_MS = 24L * 60 * 60 * 1000;

    public static String newMark() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isHidden(String mark) {
        if (TextUtils.isEmpty(mark)) {
            return false;
        }
        try {
            long markTime = Long.parseLong(mark);
            return System.currentTimeMillis() - markTime < HIDE_PERIOD_MS;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
