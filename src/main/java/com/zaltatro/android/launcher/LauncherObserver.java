package com.zaltatro.android.launcher;

/**
 * 观察桌面快捷入口变化的观察者，属于创建它的LauncherAppState。
 */
public class LauncherObserver {

    private final LauncherAppState appState;

    public LauncherObserver(LauncherAppState appState) {
        this.appState = appState;
    }
}
