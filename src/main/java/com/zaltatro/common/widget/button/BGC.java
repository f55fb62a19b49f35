/*
 * Button state with a rounded rectangle background filled with the skin's COMMON_WIDGET color at
 * both gradient ends, so the fill is flat, and white text.
 */
package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

public final class BGC extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getSkinColor(SkinColorType.COMMON_WIDGET), getSkinColor(SkinColorType.COMMON_WIDGET)});
        // Shape 0 is GradientDrawable.RECTANGLE, so the corner radius applies.
        drawable.setShape(0);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    @Override
    public int getTextColor() {
        // -1 is ARGB 0xFFFFFFFF, opaque white.
        return -1;
    }
}
