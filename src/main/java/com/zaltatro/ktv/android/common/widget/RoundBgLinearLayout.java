package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 胶囊形背景的 LinearLayout：setColor(填充色, 描边色)，描边色为 0 时不描边；圆角为高度的一半。
 */
public class RoundBgLinearLayout extends LinearLayout {

    private final GradientDrawable background = new GradientDrawable();

    public RoundBgLinearLayout(Context context) {
        super(context);
    }

    public RoundBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int fillColor, int strokeColor) {
        background.setColor(fillColor);
        int stroke = strokeColor == 0 ? 0 : Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        background.setStroke(stroke, strokeColor);
        background.setCornerRadius(getHeight() / 2f);
        setBackground(background);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        background.setCornerRadius(h / 2f);
    }
}
