package com.zaltatro.ktv.android.kroom.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字 span: 按给定颜色 (是否带下划线) 画文字, 点击时把构造时带上的数据交给 onClick.
 */
public abstract class ClickableTextSpan<T> extends ClickableSpan {

    private final int color;
    private final boolean underline;
    private final T data;

    public ClickableTextSpan(int color, boolean underline, T data) {
        this.color = color;
        this.underline = underline;
        this.data = data;
    }

    public abstract void onClick(T data);

    @Override
    public void onClick(View widget) {
        onClick(data);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
