package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用内使用的ViewPager
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
