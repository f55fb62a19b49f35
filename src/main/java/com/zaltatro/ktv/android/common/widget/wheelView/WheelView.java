/*
 * A wheel widget that keeps the shared parent's behavior but replaces its resource setup with a
 * light-blue shadow palette and a fixed background drawable. All three constructors only forward
 * to the parent. The overridden `initResourcesIfNecessary` builds the top and bottom gradient
 * shadows once and sets the background on every call.
 */
package com.zaltatro.ktv.android.common.widget.wheelView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.android.R;

/**
 * Wheel view with the KTV background.
 */
public class WheelView extends com.zaltatro.android.common.widget.wheel.WheelView {

    /**
     * Built lazily in `initResourcesIfNecessary` and kept for later calls, with `bottomShadow` as
     * the mirror image of `topShadow`.
     */
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    // Shadows colors
    private static final int[] SHADOWS_COLORS = new int[] { 0xFFE8F5FF, 0x66E8F5FF, 0x33E8F5FF };

    /**
     * Constructor
     */
    public WheelView(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Initializes resources
     */
    @Override
    protected void initResourcesIfNecessary() {

        Drawable centerDrawable = this.centerDrawable;

        if (topShadow == null) {
            // The palette keeps one RGB value and lowers alpha from FF to 66 to 33, so the shade
            // fades from opaque at the top edge toward the middle.
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }

        // Runs on every call, unlike the shadow creation above, which is guarded by null checks.
        setBackgroundResource(R.drawable.ktv_wheel_bg);
    }
}
