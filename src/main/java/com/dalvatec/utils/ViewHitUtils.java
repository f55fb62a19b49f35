package com.dalvatec.utils;

import android.view.View;

/**
 * Hit tests of raw (screen) touch coordinates against views.
 */
public class ViewHitUtils {

    /** Whether the screen point (rawX, rawY) lies inside the view's area on screen. */
    public static boolean isTouchInView(View view, float rawX, float rawY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }
}
