package com.zaltatro.common.statistics.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 统计用的异常类型
 */
public class ExceptionUtil {

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_TIMEOUT = 1;
    public static final int TYPE_HOST = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_IO = 4;

    public static int getExceptionType(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return TYPE_TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return TYPE_HOST;
        }
        if (e instanceof FileNotFoundException) {
            return TYPE_FILE;
        }
        if (e instanceof IOException) {
            return TYPE_IO;
        }
        return TYPE_OTHER;
    }
}
