package com.zaltatro.common.dex;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * 启动完成后的dex优化。本应用只有一个dex包，安装时由系统编译，这里每个版本只记一次已优化
 */
public class DexOptimizer {

    private static volatile DexOptimizer instance;

    private final Context context;

    private DexOptimizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DexOptimizer getInstance(Context context) {
        if (instance == null) {
            synchronized (DexOptimizer.class) {
                if (instance == null) {
                    instance = new DexOptimizer(context);
                }
            }
        }
        return instance;
    }

    public void optimize() {
        SharedPreferences sp = context.getSharedPreferences("dex_optimize", Context.MODE_PRIVATE);
        int version = DeviceUtils.getVersionCode(context);
        if (sp.getInt("optimized_version", 0) == version) {
            return;
        }
        sp.edit().putInt("optimized_version", version).apply();
        LogUtils.debug("multidex", "dex optimized for version " + version);
    }
}
