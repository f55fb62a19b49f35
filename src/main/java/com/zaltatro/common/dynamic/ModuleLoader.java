package com.zaltatro.common.dynamic;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;

import java.util.EnumSet;
import java.util.Set;

/**
 * 功能模块的加载：模块都打进了本应用，load 记下它已加载；之后找不到模块的页面类时，
 * 调用方报 onLoadFailed，最近一次加载的模块就不再算已加载。
 */
public class ModuleLoader {

    private static ModuleLoader instance;

    private final Set<ModuleType> loaded = EnumSet.noneOf(ModuleType.class);
    private ModuleType lastLoaded;

    public static synchronized ModuleLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleLoader();
        }
        return instance;
    }

    public synchronized boolean isLoaded(ModuleType type) {
        return loaded.contains(type);
    }

    public synchronized void load(ModuleType type) {
        loaded.add(type);
        lastLoaded = type;
    }

    public synchronized void onLoadFailed() {
        if (lastLoaded != null) {
            loaded.remove(lastLoaded);
            LogUtils.warn("ModuleLoader", "module not found in the app: " + lastLoaded);
            lastLoaded = null;
        }
    }
}
