package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 5：白底、主题色文字，用在彩色背景上。
 */
public final class FTW extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(Color.WHITE, 0);
    }

    @Override
    public int getTextColor() {
        return getSkinColor(SkinColorType.COMMON_WIDGET);
    }
}
