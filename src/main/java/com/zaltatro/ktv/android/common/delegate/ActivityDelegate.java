package com.zaltatro.ktv.android.common.delegate;

import android.app.Activity;

import com.zaltatro.common.utils.NavBarUtils;

/**
 * 依附于Activity的功能委托
 */
public class ActivityDelegate {

    protected Activity activity;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * 虚拟导航栏的高度，没有导航栏时为0
     */
    protected int getNavigationBarHeight() {
        return NavBarUtils.getNavigationBarHeight();
    }

    /**
     * 可见区域以下被遮住的高度超过窗口高度的四分之一时，认为软键盘已弹出
     */
    protected int getKeyboardThreshold(int windowHeight) {
        return windowHeight / 4;
    }
}
