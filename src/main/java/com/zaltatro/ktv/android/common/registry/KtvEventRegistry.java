package com.zaltatro.ktv.android.common.registry;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * KTV 首页的事件登记：每个页面（Activity）一份登记，首页创建时登记、销毁视图时注销；
 * 全局登记按次数计，最后一次注销后不再有登记。
 */
public class KtvEventRegistry {

    private static final Map<Activity, KtvEventRegistry> registries = new WeakHashMap<Activity, KtvEventRegistry>();

    private static int globalCount;

    private boolean registered;

    private KtvEventRegistry() {
    }

    public static synchronized KtvEventRegistry getInstance(Activity activity) {
        KtvEventRegistry registry = registries.get(activity);
        if (registry == null) {
            registry = new KtvEventRegistry();
            registries.put(activity, registry);
        }
        return registry;
    }

    public synchronized void register() {
        registered = true;
    }

    public synchronized void unregister() {
        registered = false;
    }

    public static synchronized void registerGlobal() {
        globalCount++;
    }

    public static synchronized void unregisterGlobal() {
        if (globalCount > 0) {
            globalCount--;
        }
    }
}
