/*
 * Sends load-tracking details as local debug broadcasts, all on the same intent action. Each
 * method adds a logType extra telling receivers which other extras follow. When LogUtils.isDebug
 * is false, every method returns without building an intent. Receivers must read "para" per
 * logType, because the success encoding differs between methods.
 */
package com.zaltatro.common.loadinfo;

import android.content.Intent;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.LogUtils;

/**
 * Debug-only broadcasts on action com.zaltatro.android.load_info; logType tells receivers which
 * extras are present.
 */
public class LoadLogger {

    /**
     * The logType values receivers switch on. Types 2 and 4 both carry a url, but only type 2 also
     * carries loadType. Type 1 adds the auto flag, which no other type sends.
     */
    private static final int LOG_TYPE_COMPLETION = 1;
    private static final int DEBUG_URL_WITH_TYPE = 2;
    private static final int LOG_TYPE_TIMING = 3;
    private static final int DEBUG_URL = 4;

    public static void logCompletion(
            final boolean success,
            final int pageId,
            final int loadType,
            final long totalTime,
            final boolean auto) {

        if (LogUtils.isDebug) {
            Intent intent = new Intent("com.zaltatro.android.load_info");
            intent.putExtra("logType", LOG_TYPE_COMPLETION);
            // Here para is 0 for success and 1 for failure, matching the "para" value LoadReporter
            // puts in its report maps.
            intent.putExtra("para", success ? 0 : 1);
            intent.putExtra("pageId", pageId);
            intent.putExtra("loadType", loadType);
            intent.putExtra("totalTime", totalTime);
            intent.putExtra("auto", auto);
            IntentBroadcaster.sendBroadcast(intent);
        }
    }

    public static void logTiming(final boolean success,
                                 final int pageId,
                                 final int loadType,
                                 final long totalTime) {

        if (LogUtils.isDebug) {
            Intent intent = new Intent("com.zaltatro.android.load_info");
            intent.putExtra("logType", LOG_TYPE_TIMING);
            // In timing logs para is 1 for success and 0 for failure, the reverse of
            // logCompletion.
            intent.putExtra("para", success ? 1 : 0);
            intent.putExtra("pageId", pageId);
            intent.putExtra("loadType", loadType);
            intent.putExtra("totalTime", totalTime);
            IntentBroadcaster.sendBroadcast(intent);
        }
    }

    public static void logUrl(final boolean success,
                              final int pageId,
                              final long totalTime,
                              final String url) {

        if (LogUtils.isDebug) {
            Intent intent = new Intent("com.zaltatro.android.load_info");
            intent.putExtra("logType", DEBUG_URL);
            // Same encoding as logTiming: 1 means success.
            intent.putExtra("para", success ? 1 : 0);
            intent.putExtra("pageId", pageId);
            intent.putExtra("totalTime", totalTime);
            intent.putExtra("url", url);
            IntentBroadcaster.sendBroadcast(intent);
        }
    }

    public static void logUrlWithType(final boolean success,
                                      final int pageId,
                                      final long totalTime,
                                      final int loadType,
                                      final String url) {

        if (LogUtils.isDebug) {
            Intent intent = new Intent("com.zaltatro.android.load_info");
            intent.putExtra("logType", DEBUG_URL_WITH_TYPE);
            // Inverted test: success gives 0 and failure gives 1, the same as logCompletion.
            intent.putExtra("para", !success ? 1 : 0);
            intent.putExtra("pageId", pageId);
            intent.putExtra("totalTime", totalTime);
            intent.putExtra("loadType", loadType);
            intent.putExtra("url", url);
            IntentBroadcaster.sendBroadcast(intent);
        }
    }

}
