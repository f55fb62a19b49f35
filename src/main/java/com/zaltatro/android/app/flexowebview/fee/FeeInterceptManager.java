package com.zaltatro.android.app.flexowebview.fee;

/**
 * 网页里的付费拦截开关：开着时网页的付费操作先经过拦截；网页查询安装状态（检查应用安装）时关掉。
 */
public class FeeInterceptManager {
    private static final FeeInterceptManager INSTANCE = new FeeInterceptManager();

    private volatile boolean enabled = true;

    public static FeeInterceptManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
