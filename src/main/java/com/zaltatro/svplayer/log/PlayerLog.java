package com.zaltatro.svplayer.log;

import android.util.Log;

/**
 * Log of the short-video player, through android.util.Log. A line is its parts joined by spaces;
 * info lines only while isDebug is set.
 */
public class PlayerLog {
    public static boolean isDebug = true;

    public static void i(String tag, Object... parts) {
        if (isDebug) {
            Log.i(tag, join(parts));
        }
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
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
