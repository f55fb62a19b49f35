package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 2：半透明控件色底、主文字色，次要按钮。
 */
public final class CSB extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(getSkinColor(SkinColorType.BASIC_ALPHA_WIDGET), 0);
    }

    @Override
    public int getTextColor() {
        return getSkinColor(SkinColorType.PRIMARY_TEXT);
    }
}
