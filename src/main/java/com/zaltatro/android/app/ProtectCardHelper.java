package com.zaltatro.android.app;

/**
 * 应用前后台状态（由AppLifecycleCallbacks按Activity的生命周期维护）
 */
public interface ProtectCardHelper {

    /**
     * 应用是否在前台
     */
    boolean isForeground();
}
