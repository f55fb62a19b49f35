package com.zaltatro.android.app.tabting.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The loading row at the head of the recommend list. Its loading task tracks it as the target view.
 */
public class RecAllHeadLoadLinearLayout extends LinearLayout {

    public RecAllHeadLoadLinearLayout(Context context) {
        super(context);
    }

    public RecAllHeadLoadLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
