package com.zaltatro.common.utils;

import android.view.View;

/**
 * 开关行的无障碍描述：读屏软件读出"标题 已开启/已关闭"。
 */
public class pendingReset {

    public static void apply(View view, boolean checked, String title) {
        if (view != null) {
            view.setContentDescription(title + (checked ? " 已开启" : " 已关闭"));
        }
    }
}
