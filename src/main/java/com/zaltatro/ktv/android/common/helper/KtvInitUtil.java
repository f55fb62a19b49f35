package com.zaltatro.ktv.android.common.helper;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.stat.UmsDispatcher;

/**
 * KTV 模块初始化：建立 KTV 的存储目录并启动统计上报，每个进程只做一次。
 */
public class KtvInitUtil {

    private static boolean initialized;

    public static synchronized void initKtv(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        KtvConfig.refreshPaths();
        UmsDispatcher.init(context.getApplicationContext());
    }
}
