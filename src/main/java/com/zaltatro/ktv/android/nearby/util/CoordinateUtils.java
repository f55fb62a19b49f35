package com.zaltatro.ktv.android.nearby.util;

import java.math.BigDecimal;

/**
 * 经纬度工具
 */
public class CoordinateUtils {

    /**
     * 四舍五入保留 scale 位小数，如 113.12345678 保留 6 位为 113.123457
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
