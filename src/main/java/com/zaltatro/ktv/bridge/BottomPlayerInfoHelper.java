package com.zaltatro.ktv.bridge;

import android.support.v4.app.Fragment;

/**
 * Ties the player bar's song info to the page that shows it.
 */
public class BottomPlayerInfoHelper {
    private final Fragment host;

    public BottomPlayerInfoHelper(Fragment host) {
        this.host = host;
    }
}
