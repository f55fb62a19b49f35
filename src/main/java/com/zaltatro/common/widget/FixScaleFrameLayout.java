package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 轮播图的容器：内容左右各缩进 extraPadding（在布局给的内边距之外）。
 */
public class FixScaleFrameLayout extends FrameLayout {

    private int extraPadding;

    public FixScaleFrameLayout(Context context) {
        super(context);
    }

    public FixScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 左右各加的缩进（像素），替换之前加过的 */
    public void setExtraPadding(int extraPadding) {
        setPadding(getPaddingLeft() - this.extraPadding + extraPadding, getPaddingTop(),
                getPaddingRight() - this.extraPadding + extraPadding, getPaddingBottom());
        this.extraPadding = extraPadding;
    }
}
