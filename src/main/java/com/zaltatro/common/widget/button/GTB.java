package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 6：从渐变色到主题色的横向渐变底、白色文字。
 */
public final class GTB extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{getSkinColor(SkinColorType.GRADIENT_COLOR), getSkinColor(SkinColorType.COMMON_WIDGET)});
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }
}
