package com.zaltatro.android.app.tabting.x.layout;

import android.content.res.Resources;

/**
 * Sizes of the recommend cards: a video fills the screen's width at 16:9.
 */
public class RecLayoutUtil {

    public static int[] getVideoSize() {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        return new int[]{width, width * 9 / 16};
    }
}
