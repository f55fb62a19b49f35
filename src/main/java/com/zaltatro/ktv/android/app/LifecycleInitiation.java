package com.zaltatro.ktv.android.app;

import android.content.Context;

/**
 * KTV 模块的生命周期：应用启动时 {@link #onAppCreate(Context)} 记下应用的 Context；第一次进入
 * KTV 的页面或房间前 {@link #onKtvCreate()} 把模块标为已初始化（{@link #hasInited}），
 * 应用释放时 {@link #onAppRelease()} 清掉，下次进入重新初始化。
 */
public class LifecycleInitiation {

    public static volatile boolean hasInited;

    private static Context appContext;

    public void onAppCreate(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void onKtvCreate() {
        hasInited = true;
    }

    public static void onAppRelease() {
        hasInited = false;
        appContext = null;
    }
}
