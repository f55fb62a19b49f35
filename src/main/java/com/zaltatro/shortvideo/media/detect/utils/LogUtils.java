package com.zaltatro.shortvideo.media.detect.utils;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * Log of face detection; the message may be a format with arguments.
 */
public class LogUtils {

    public static void i(String tag, String msg, Object... args) {
        SVLog.i(tag, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        SVLog.e(tag, args.length == 0 ? msg : String.format(msg, args));
    }
}
