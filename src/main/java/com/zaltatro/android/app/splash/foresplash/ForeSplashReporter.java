package com.zaltatro.android.app.splash.foresplash;

/**
 * 前台闪屏这次选取停在的阶段和实时查询的耗时
 */
public class ForeSplashReporter {

    private static final ForeSplashReporter INSTANCE = new ForeSplashReporter();

    /** 1 未联网，2 查询失败，3 查询成功但没有选出闪屏 */
    private volatile int stage;
    private volatile long duration;

    public static ForeSplashReporter getInstance() {
        return INSTANCE;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
