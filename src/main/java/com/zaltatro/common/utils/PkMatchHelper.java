package com.zaltatro.common.utils;

import java.io.Closeable;

/**
 * 杂项工具
 */
public class PkMatchHelper {

    /**
     * 关闭流，忽略关闭时的异常；null不处理
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
