package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 页面的窗口设置。
 */
public class FragmentTools {

    /**
     * 弹出软键盘时缩小页面，输入框不被键盘挡住
     */
    public static void adjustSoftInput(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
