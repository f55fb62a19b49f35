package com.zaltatro.framework.common.utils;

import java.util.Map;

/**
 * 判空：数组、Map 不为 null 且至少有一项。
 */
public class CheckUtils {

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
