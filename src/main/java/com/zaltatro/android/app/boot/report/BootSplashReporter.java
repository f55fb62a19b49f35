package com.zaltatro.android.app.boot.report;

/**
 * 启动闪屏这次选取停在的阶段和实时查询的耗时
 */
public class BootSplashReporter {

    private static final BootSplashReporter INSTANCE = new BootSplashReporter();

    /** 1 未联网，2 查询失败，3 查询成功但没有选出闪屏 */
    private volatile int stage;
    private volatile long duration;

    public static BootSplashReporter getInstance() {
        return INSTANCE;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
