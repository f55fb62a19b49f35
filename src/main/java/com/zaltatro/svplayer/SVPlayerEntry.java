package com.zaltatro.svplayer;

import android.content.Context;

/**
 * Start of the short-video player: keeps the application context for the player and its cache.
 */
public class SVPlayerEntry {
    public static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        VideoCacheEntry.sAppContext = sAppContext;
    }
}
