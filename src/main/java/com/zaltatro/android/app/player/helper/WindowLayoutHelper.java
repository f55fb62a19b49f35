package com.zaltatro.android.app.player.helper;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.zaltatro.common.utils.device.DeviceInfo;

/**
 * 让界面的窗口全屏并伸入刘海区
 */
public class WindowLayoutHelper {

    public static void adapt(Activity activity) {
        DeviceInfo.setupWindow(activity.getWindow());
    }

    /** 窗口内容伸入刘海区（API 28以上） */
    public static void adjustAttributes(WindowManager.LayoutParams params) {
        if (params != null && Build.VERSION.SDK_INT >= 28) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /** 显示 view（null 不处理） */
    public static void showView(android.view.View view) {
        if (view != null) {
            view.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** 隐藏这些 view（null 跳过） */
    public static void hideViews(android.view.View... views) {
        if (views == null) {
            return;
        }
        for (android.view.View view : views) {
            if (view != null) {
                view.setVisibility(android.view.View.GONE);
            }
        }
    }
}
