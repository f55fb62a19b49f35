package com.zaltatro.ktv.android.zone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 个人标签格子的容器，选中与否由列表设置不同的背景。
 */
public class KtvSkinTagRelativeLayout extends RelativeLayout {

    public KtvSkinTagRelativeLayout(Context context) {
        super(context);
    }

    public KtvSkinTagRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvSkinTagRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
