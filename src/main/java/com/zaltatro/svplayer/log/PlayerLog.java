package com.zaltatro.svplayer.log;

import android.util.Log;

/**
 * Log of the short-video player, through android.util.Log. A line is its parts joined by spaces;
 * info lines only while isDebug is set. A registered logger gets the lines instead.
 */
public class PlayerLog {
    public static boolean isDebug = true;

    private static IPlayerLog logger;

    public static void registerLogger(IPlayerLog playerLog) {
        logger = playerLog;
    }

    public static void i(String tag, Object... parts) {
        if (isDebug) {
            if (logger != null) {
                logger.i(tag, join(parts));
            } else {
                Log.i(tag, join(parts));
            }
        }
    }

    public static void e(String tag, Object... parts) {
        if (logger != null) {
            logger.e(tag, join(parts));
        } else {
            Log.e(tag, join(parts));
        }
    }

    static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
