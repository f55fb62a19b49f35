package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 样式 4：透明底、分割线色描边、次要文字色。
 */
public final class ESW extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(0, getSkinColor(SkinColorType.LINE));
    }

    @Override
    public int getTextColor() {
        return getSkinColor(SkinColorType.SECONDARY_TEXT);
    }
}
