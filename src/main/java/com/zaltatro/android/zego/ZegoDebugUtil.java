/*
 * Turns stream status codes into readable labels and builds log-style time strings for debugging
 * output; both methods are static and keep no state.
 */
package com.zaltatro.android.zego;

import java.text.SimpleDateFormat;

/**
 * ZEGO调试交互
 */
public class ZegoDebugUtil {

    /**
     * Codes 1 through 10 map to pull or push retry, temporary interruption and stutter labels. Any
     * other value, including 0 or a negative, yields the undefined prefix followed by the number,
     * so 12 gives "未定义：12".
     */
    public static String describeStatus(int status) {
        String desc;
        switch (status) {
            case 1:
                desc = "拉流重试";
                break;
            case 2:
                desc = "拉流重试成功";
                break;
            case 3:
                desc = "推流重试";
                break;
            case 4:
                desc = "推流重试成功";
                break;
            case 5:
                desc = "拉流临时中断";
                break;
            case 6:
                desc = "推流临时中断";
                break;
            case 7:
                desc = "拉流视频卡顿";
                break;
            case 8:
                desc = "拉视频卡顿结束";
                break;
            case 9:
                desc = "拉音频卡顿";
                break;
            case 10:
                desc = "拉音频卡顿结束";
                break;
            default:
                desc = "未定义：" + status;
                break;
        }
        return desc;
    }


    /**
     * 格式化成：当前时间的时分秒，加上 time 的毫秒部分
     *
     * @param time 毫秒
     * @return 如：23:59:59.999
     */
    public static String formatTimestamp(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String date = formatter.format(System.currentTimeMillis());
        // Only the remainder of time is used, appended after the current clock time: 1234 gives
        // ".234", while a negative time such as -5 gives ".-05".
        return date + "." + String.format("%03d", time % 1000);
    }
}
