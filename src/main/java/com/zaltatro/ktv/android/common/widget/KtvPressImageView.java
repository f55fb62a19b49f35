package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的图片控件：按下（或选中）时半透明，松开恢复
 */
public class KtvPressImageView extends ImageView {

    private static final float PRESSED_ALPHA = 0.6f;

    public KtvPressImageView(Context context) {
        super(context);
    }

    public KtvPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvPressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || isSelected() ? PRESSED_ALPHA : 1.0f);
    }
}
