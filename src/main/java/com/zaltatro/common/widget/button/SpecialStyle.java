/*
 * Outline-only button state: a rounded rectangle with a transparent fill and a stroke in the
 * skin's PRIMARY_TEXT color with its alpha adjusted by 0.3, and BASIC_WIDGET text adjusted the
 * same way.
 */
package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;

public final class SpecialStyle extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), SkinColorUtils.adjustAlpha(getSkinColor(SkinColorType.PRIMARY_TEXT), 0.3f));
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        // Color 0 is fully transparent ARGB, so only the stroke is visible.
        drawable.setColor(0);
        return drawable;
    }

    @Override
    public int getTextColor() {
        // The same 0.3 alpha adjustment as the stroke, applied to a different skin color.
        return SkinColorUtils.adjustAlpha(getSkinColor(SkinColorType.BASIC_WIDGET), 0.3f);
    }
}
