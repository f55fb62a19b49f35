package com.zaltatro.framework.lyric3.core;

import android.graphics.Paint;

/**
 * 行效果画一行时的排版：行高取画笔的字体框（top 到 bottom），文字顶到基线的偏移 textTopOffset
 * 为字体的 top（负数），行顶 y 减去它就是基线；关掉时效果什么都不画。
 */
public class ViperAtomsController {

    private final float textTopOffset;
    private final float lineHeight;
    private final boolean enabled;

    public ViperAtomsController(Paint paint, boolean enabled) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textTopOffset = fontMetrics.top;
        lineHeight = fontMetrics.bottom - fontMetrics.top;
        this.enabled = enabled;
    }

    public float getTextTopOffset() {
        return textTopOffset;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
