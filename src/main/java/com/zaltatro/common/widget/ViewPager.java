package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 控件库使用的 ViewPager（轮播等都以它为基类）。
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
