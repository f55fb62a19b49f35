package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按下（或获得焦点、选中）时变半透明的 TextView：按下时透明度为 pressedAlpha（默认 0.3），平时为 normalAlpha（默认 1）。
 */
public class KGTransTextView extends TextView {

    private float normalAlpha = 1.0f;
    private float pressedAlpha = 0.3f;

    public KGTransTextView(Context context) {
        super(context);
    }

    public KGTransTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGTransTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNormalAlpha(float alpha) {
        normalAlpha = alpha;
        refreshAlpha();
    }

    public void setPressedAlpha(float alpha) {
        pressedAlpha = alpha;
        refreshAlpha();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshAlpha();
    }

    private void refreshAlpha() {
        setAlpha(isPressed() || isFocused() || isSelected() ? pressedAlpha : normalAlpha);
    }
}
