package com.zaltatro.common.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds backgrounds that change with the view's state.
 */
public class StateDrawableUtils {

    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] DEFAULT = {};

    /** normal, and pressed while the finger is down. */
    public static StateListDrawable createPressedDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, pressed);
        drawable.addState(DEFAULT, normal);
        return drawable;
    }

    /** The marked colour while the view is selected (an unread item), else the normal background. */
    public static StateListDrawable create(ColorDrawable marked, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(SELECTED, marked);
        drawable.addState(DEFAULT, normal);
        return drawable;
    }

    /** A filled shape (GradientDrawable.RECTANGLE, OVAL...) of the given size in pixels. */
    public static GradientDrawable createGradientDrawable(int shape, int width, int height, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setSize(width, height);
        drawable.setColor(color);
        return drawable;
    }
}
