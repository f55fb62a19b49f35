package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 加载失败视图的基类：子类填入自己的布局；记录出错提示，默认可以点击重试。
 */
public class KGLoadFailureCommonViewBase extends LinearLayout {

    private String errorText;

    public KGLoadFailureCommonViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public KGLoadFailureCommonViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /** 点击这个视图是否重新加载 */
    public boolean isRetryable() {
        return true;
    }
}
