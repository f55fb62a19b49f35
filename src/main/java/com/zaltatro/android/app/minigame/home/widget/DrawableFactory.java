package com.zaltatro.android.app.minigame.home.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Drawables of the mini-game pages. */
public class DrawableFactory {

    /** A small dot (6dp) in the given colour resource. */
    public static Drawable create(Resources resources, int colorRes) {
        return com.zaltatro.ktv.android.common.helper.DrawableFactory.createOvalDrawable(resources.getColor(colorRes),
                (int) (6 * resources.getDisplayMetrics().density));
    }
}
