package com.dalvatec.core;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * What the video recorder module takes from the app it runs in: the application context and the
 * duration limits (ms) of a recording and of the music clip picked for it.
 */
public class AppContextProvider {
    /** A recording stops at 60 s and must last at least 5 s. */
    private static final int MAX_RECORD_DURATION = 60 * 1000;
    private static final int MIN_RECORD_DURATION = 5 * 1000;
    /** The music clip picked for a video runs 5 s to 15 s. */
    private static final int MAX_CLIP_DURATION = 15 * 1000;
    private static final int MIN_CLIP_DURATION = 5 * 1000;

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static Context getAppContext() {
        return KGCommonApplication.getContext().getApplicationContext();
    }

    /**
     * Called as each recorder page builds its view. What this provider gives is read from the app
     * each time it is asked for, so nothing is cached that would need refreshing.
     */
    public static void update() {
    }

    public static int getMaxRecordDuration() {
        return MAX_RECORD_DURATION;
    }

    public static int getMinRecordDuration() {
        return MIN_RECORD_DURATION;
    }

    public static int getMaxDuration() {
        return MAX_CLIP_DURATION;
    }

    public static int getMinDuration() {
        return MIN_CLIP_DURATION;
    }
}
