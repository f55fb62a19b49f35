package com.zaltatro.android.app.boot.action;

import com.zaltatro.android.splash.model.entity.SplashData;

/**
 * 闪屏展示时的动作（闪屏的配音），随闪屏界面的生命周期暂停、继续和释放
 */
public interface SplashAction {

    void bind(SplashData splash);

    void stop();

    void resume();

    void release();
}
