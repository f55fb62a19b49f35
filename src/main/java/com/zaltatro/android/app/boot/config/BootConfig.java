package com.zaltatro.android.app.boot.config;

import android.graphics.Rect;

import com.zaltatro.android.splash.model.entity.SplashData;

/**
 * 一次启动的闪屏状态：显示的闪屏、是否可用、用户的点击与按键、跳过按钮的位置
 */
public class BootConfig {

    /** 闪屏界面的状态，-2 为初始化闪屏视图 */
    public int status;
    public boolean lowEndDevice;
    public boolean volumeKeyPressed;

    private SplashData splashData;
    private boolean splashAvailable;
    private boolean skipClicked;
    private boolean splashClicked;
    private final Rect skipRect = new Rect();

    public void setSplashData(SplashData splashData) {
        this.splashData = splashData;
    }

    public void setSplashAvailable(boolean splashAvailable) {
        this.splashAvailable = splashAvailable;
    }

    public void onSkipClicked() {
        skipClicked = true;
    }

    public void onSplashClicked() {
        splashClicked = true;
    }

    public void setSkipRect(Rect rect) {
        skipRect.set(rect);
    }
}
