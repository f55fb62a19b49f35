package com.zaltatro.android.app.flexowebview;

/**
 * 网页页面的宿主交给页面逻辑的状态栏控制：网页要求换状态栏样式时先复位再设模式（1 深色字，2 浅色字），页面关闭时释放
 */
public interface Listener {

    void resetStatusBar();

    void setStatusBarMode(short mode);

    void release();
}
