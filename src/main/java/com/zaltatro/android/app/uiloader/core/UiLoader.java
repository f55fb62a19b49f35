package com.zaltatro.android.app.uiloader.core;

/**
 * 页面图片加载的暂停状态：页面回到前台时恢复加载。
 */
public class UiLoader {
    private static volatile boolean paused;

    public static void notifyResume() {
        paused = false;
    }
}
