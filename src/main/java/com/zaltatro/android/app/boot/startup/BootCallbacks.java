package com.zaltatro.android.app.boot.startup;

/**
 * 启动流程的回调
 */
public class BootCallbacks {

    /** 启动流程结束时回调 (在主线程) */
    public interface OnBootFinishedListener {
        void onBootFinished();
    }
}
