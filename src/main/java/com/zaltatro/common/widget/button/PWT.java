package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 样式 11：透明底、半透明白色描边与白色文字，用在深色背景上。
 */
public final class PWT extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(0, 0x80FFFFFF);
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }
}
