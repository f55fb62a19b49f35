package com.zaltatro.ktv.android.playopus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向排列子视图, 不换行: 超出右边界的子视图 (及其后的) 被截掉不显示, 前面的子视图不受挤压.
 */
public class CutHorizontalLinearLayout extends LinearLayout {

    public CutHorizontalLinearLayout(Context context) {
        super(context);
    }

    public CutHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int limit = getWidth() - getPaddingRight();
        boolean cut = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (cut || child.getRight() > limit) {
                cut = true;
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
