package com.zaltatro.ktv.android.common.helper;

/**
 * 取值时的默认值：读到 null 就用给定的默认值
 */
public class DefaultValues {

    public static <T> T firstNonNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
