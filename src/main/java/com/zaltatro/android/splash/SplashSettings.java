package com.zaltatro.android.splash;

import com.zaltatro.android.splash.model.entity.SplashData;

/**
 * 当前闪屏的设置：显示的闪屏和它是否被点击，闪屏之后的界面据此处理闪屏的跳转
 */
public class SplashSettings {

    private static final SplashSettings INSTANCE = new SplashSettings();

    private volatile SplashData currentSplash;
    private volatile boolean splashClicked;

    public static SplashSettings getInstance() {
        return INSTANCE;
    }

    public void setCurrentSplash(SplashData splash) {
        currentSplash = splash;
    }

    public void setSplashClicked(boolean clicked) {
        splashClicked = clicked;
    }
}
