package com.zaltatro.common.utils;

import android.database.Cursor;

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

    /**
     * 关闭游标；null或已关闭的不处理
     */
    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
