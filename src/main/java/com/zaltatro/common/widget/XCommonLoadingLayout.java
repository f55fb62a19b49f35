package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 通用加载提示：转圈图标加一行文字，startLoading 显示并转动，stopLoading 停止并隐藏图标。
 * 颜色、背景随皮肤由调用方设置（setLoadingColors）；viewSize 为 1 时用小号图标。
 */
public class XCommonLoadingLayout extends LinearLayout {

    private final ProgressBar icon;
    private final TextView text;
    private float scaleMultiple = 1f;
    private int viewSize;

    public XCommonLoadingLayout(Context context) {
        this(context, null);
    }

    public XCommonLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        icon = new ProgressBar(context);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, 0, 0, 0);
        addView(icon);
        addView(text);
        applySize();
    }

    public void startLoading() {
        icon.setVisibility(VISIBLE);
        icon.setIndeterminate(true);
    }

    public void stopLoading() {
        icon.setVisibility(GONE);
    }

    public void setText(CharSequence s) {
        text.setText(s);
        text.setVisibility(s == null || s.length() == 0 ? GONE : VISIBLE);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTextSize(float px) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setIconColor(int color) {
        icon.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** 0 为普通大小，1 为小号。 */
    public void setViewSize(int size) {
        viewSize = size;
        applySize();
    }

    public void setLoadingScaleMultiple(float multiple) {
        scaleMultiple = multiple > 0 ? multiple : 1f;
        applySize();
    }

    private void applySize() {
        int dp = viewSize == 1 ? 20 : 32;
        int px = Math.round(dp * scaleMultiple * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(px, px);
        icon.setLayoutParams(lp);
    }

    /** 图标色、文字色、图标转动时的变化色（用于图标着色的第二色）和背景。 */
    public void setLoadingColors(int iconColor, int textColor, int changeColor, Drawable background) {
        icon.setIndeterminateTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{changeColor, iconColor}));
        text.setTextColor(textColor);
        if (background != null) {
            setBackground(background);
        }
    }
}
