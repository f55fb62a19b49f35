package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 9：基础控件色底、白色文字。
 */
public final class ANG extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(getSkinColor(SkinColorType.BASIC_WIDGET), 0);
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }
}
