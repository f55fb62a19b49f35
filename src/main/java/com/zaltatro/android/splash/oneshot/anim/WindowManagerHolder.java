/*
 * Abstract base that stores a WindowManager through its setter, so subclasses can read it from the
 * protected field.
 */
package com.zaltatro.android.splash.oneshot.anim;

import android.view.WindowManager;

/**
 * 持有WindowManager
 */

public abstract class WindowManagerHolder {
    protected WindowManager windowManager;

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }
}
