package com.zaltatro.common.utils;

/**
 * 统计用的机型名: 去掉首尾空白, 中间的空白换成下划线; 没有机型时为空串。
 */
public class ModelUtils {

    public static String toModelName(String model) {
        if (model == null) {
            return "";
        }
        return model.trim().replaceAll("\\s+", "_");
    }

}
