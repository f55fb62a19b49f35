package com.zaltatro.android.app.tabting.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The loading row at the foot of the recommend list. Its loading task tracks it as the target view.
 */
public class RecAllHeadLoadFrameLayout extends FrameLayout {

    public RecAllHeadLoadFrameLayout(Context context) {
        super(context);
    }

    public RecAllHeadLoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
