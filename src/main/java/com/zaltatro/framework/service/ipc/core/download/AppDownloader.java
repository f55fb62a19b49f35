package com.zaltatro.framework.service.ipc.core.download;

import com.zaltatro.common.utils.LogUtils;

/**
 * 下载服务的入口：网络监听告诉它网络是否可用。本应用的下载都在进程内的
 * {@link com.zaltatro.common.filemanager.service.client.MVCacheHelper} 里进行，失败的任务由用户重新开始，
 * 所以这里只记下网络状态。
 */
public class AppDownloader {

    private static final AppDownloader INSTANCE = new AppDownloader();

    private volatile boolean netReady;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void setNetReady(boolean ready) {
        if (netReady != ready && LogUtils.isDebug) {
            LogUtils.debug("AppDownloader", "net ready: " + ready);
        }
        netReady = ready;
    }
}
