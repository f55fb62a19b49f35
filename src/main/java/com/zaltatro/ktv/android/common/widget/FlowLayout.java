package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行排列子视图的布局，即 K房的 FlowLayout。
 */
public class FlowLayout extends com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
