package com.zaltatro.svplayer;

import android.content.Context;

/**
 * State of the player's video cache: the application context it stores its counters with, and
 * when the current video started preparing (ms).
 */
public class VideoCacheEntry {
    public static Context sAppContext;
    public static long prepareTime;
}
