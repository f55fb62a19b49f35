/*
 * Pushes a RelativeLayout's first child down by a quarter of the layout's height after each layout
 * pass in which the height has grown.
 */
package com.dalvatec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CenterRelativeLayout extends RelativeLayout {
    private int lastMeasuredHeight;

    public CenterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 获取当前高度
        int measuredHeight = getMeasuredHeight();
        // 若高度变大
        if (measuredHeight > lastMeasuredHeight) {
            // 将第一个子视图的上边距设为高度的四分之一
            View child = getChildAt(0);
            if (child != null) {
                RelativeLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.topMargin = measuredHeight / 4;
                child.setLayoutParams(params);
                // The height is recorded only after an update, so shrinking keeps the old margin.
                // The relayout requested by setLayoutParams does not repeat the change. With no
                // child, nothing is recorded. Example: a height of 800 gives a topMargin of 200.
                lastMeasuredHeight = measuredHeight;
            }
        }
    }
}
