package com.zaltatro.ktv.android.common.SysWidgetOveride;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 列表里的播放按钮：选中状态切换背景图时，图片解码或绘制在内存不足时会抛出错误，这里拦截，
 * 跳过这一帧，避免列表崩溃。
 */
public class SafeBgCheckBox extends CheckBox {

    public SafeBgCheckBox(Context context) {
        super(context);
    }

    public SafeBgCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeBgCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        try {
            super.drawableStateChanged();
        } catch (OutOfMemoryError e) {
            // 背景保持上一个状态
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (OutOfMemoryError e) {
            // 跳过这一帧的绘制
        }
    }
}
