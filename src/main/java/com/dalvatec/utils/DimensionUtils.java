package com.dalvatec.utils;

import android.content.res.Resources;

/**
 * Screen size and the sizes the recorder's lyric views draw with.
 */
public class DimensionUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Height of the bitmap one lyric line is drawn into (a 25dp line with its margins). */
    public static int getLyricBitmapHeight() {
        return DensityUtils.dp2px(50.0f);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }
}
