package com.zaltatro.ktv.android.common.helper;

import java.util.Locale;

/**
 * 位置相关的格式化。
 */
public class GeoUtils {

    /** 距离（米）：1 公里以内按米，以外按公里保留一位小数（和附近的人列表一样） */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return Math.max(meters, 0) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000f);
    }
}
