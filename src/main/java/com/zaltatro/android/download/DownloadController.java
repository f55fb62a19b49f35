package com.zaltatro.android.download;

import android.content.Context;

import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.FileUtils;

/**
 * 下载模块：启动时初始化，建好下载缓存目录
 */
public class DownloadController {

    private static volatile Context context;

    public static synchronized void init(Context appContext) {
        if (context != null || appContext == null) {
            return;
        }
        context = appContext.getApplicationContext();
        FileUtils.createDirectory(StoragePaths.downloadCacheDir, 0);
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
