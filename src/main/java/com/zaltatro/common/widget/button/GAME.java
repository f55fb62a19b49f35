package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 样式 12：游戏入口的橙色底、白色文字，不随皮肤变化。
 */
public final class GAME extends AbsButtonState {
    @Override
    public Drawable createDrawable() {
        return roundRect(0xFFFF8A00, 0);
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }
}
