package com.lannefen.qmethod.pandoraex.touch;

import android.os.SystemClock;

/**
 * Remembers when the user last touched the app, so API calls can be told apart as following a
 * user action or not.
 */
public final class TouchTracker {
    private static volatile long lastTouchTime;

    private TouchTracker() {
    }

    public static void track() {
        lastTouchTime = SystemClock.uptimeMillis();
    }
}
