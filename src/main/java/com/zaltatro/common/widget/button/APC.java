package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 0：透明底、主题色描边与文字。
 */
public final class APC extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(0, getSkinColor(SkinColorType.COMMON_WIDGET));
    }

    @Override
    public int getTextColor() {
        return getSkinColor(SkinColorType.COMMON_WIDGET);
    }
}
