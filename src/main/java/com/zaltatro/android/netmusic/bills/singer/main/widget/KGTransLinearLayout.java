package com.zaltatro.android.netmusic.bills.singer.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按下时变透明的 LinearLayout：平时用 normalAlpha，按下时用 pressedAlpha。
 */
public class KGTransLinearLayout extends LinearLayout {
    private float normalAlpha = 1f;
    private float pressedAlpha = 0.3f;

    public KGTransLinearLayout(Context context) {
        super(context);
    }

    public KGTransLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        setAlpha(isPressed() ? pressedAlpha : normalAlpha);
    }
}
