package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 10：透明底、基础控件色描边与文字。
 */
public final class ANC extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(0, getSkinColor(SkinColorType.BASIC_WIDGET));
    }

    @Override
    public int getTextColor() {
        return getSkinColor(SkinColorType.BASIC_WIDGET);
    }
}
