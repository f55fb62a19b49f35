package com.zaltatro.common.widget.listview.extra;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 下拉刷新控件用到的视图兼容方法。
 */
public class ViewCompat {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
