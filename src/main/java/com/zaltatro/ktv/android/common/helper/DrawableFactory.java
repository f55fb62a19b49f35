/*
 * Builds filled circular GradientDrawables of one color, with the diameter given in pixels or
 * converted from dp.
 */
package com.zaltatro.ktv.android.common.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.DeviceUtils;

public class DrawableFactory {


    /**
     * Converts dp to px through DeviceUtils.dip2px and delegates, so both methods produce the same
     * shape.
     */
    public static Drawable createOvalDrawableDp(int color, float diameterDp) {
        int diameterPx = DeviceUtils.dip2px(diameterDp);
        return createOvalDrawable(color, diameterPx);
    }

    /**
     * setSize gives the drawable equal intrinsic width and height, which a view uses when it sets
     * no bounds of its own.
     */
    public static GradientDrawable createOvalDrawable(int color, int diameterPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(diameterPx, diameterPx);
        return drawable;
    }
}
