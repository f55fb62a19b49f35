package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 3：不可用控件色底、不可用文字色。
 */
public final class DSS extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(getSkinColor(SkinColorType.BASIC_WIDGET_DISABLE), 0);
    }

    @Override
    public int getTextColor() {
        return getSkinColor(SkinColorType.PRIMARY_DISABLE_TEXT);
    }
}
