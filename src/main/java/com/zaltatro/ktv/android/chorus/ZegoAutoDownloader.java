/*
 * Starts a background download of the Zego plugin on its own when conditions allow.
 * scheduleAutoDownload waits five seconds on a background thread. startAutoDownload then goes
 * ahead only on Wi-Fi and only when ZegoPluginUtil reports the plugin not ready, and registers a
 * size callback. If no other download is running and storage suffices, that callback hands off to
 * ZegoDownloadUtil.startSilentDownload. The downloading flag, shared by both methods and the
 * callback, stops repeated scheduling while a check or hand-off is in progress.
 */
package com.zaltatro.ktv.android.chorus;

import com.zaltatro.android.zego.ZegoPluginUtil;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

import net.jaltador.small.a.k.c_2;
import net.jaltador.small.a.k.d_2;

public class ZegoAutoDownloader {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object.
     */
    private static volatile ZegoAutoDownloader instance;

    /**
     * Set true once a size request is registered and cleared on each early exit in the callbacks;
     * nothing in this class clears it after the hand-off to startSilentDownload, so later schedule
     * calls return at once.
     */
    boolean downloading = false;

    private ZegoAutoDownloader() {

    }

    public static ZegoAutoDownloader getInstance() {
        if (instance == null) {
            synchronized (ZegoAutoDownloader.class) {
                if (instance == null) {
                    instance = new ZegoAutoDownloader();
                }
            }
        }
        return instance;
    }


    /**
     * 自动下载zego
     */
    public void scheduleAutoDownload() {
        if (downloading) { //自动下载还在进行时，不走下载流程
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is only logged; the flag check and the download attempt
                    // still go ahead.
                    Thread.sleep(5*1000);
                } catch (InterruptedException e) {
                    LogUtils.error(e);
                }

                //如果有下载流程已发起，则跳过
                if (downloading) {
                    return;
                }
                startAutoDownload();
            }
        });

    }


    /**
     * 启动自动下载
     */
    private void startAutoDownload() {
        String type = CommonUtils.getNetworkType(KGCommonApplication.getContext());
        if (!"wifi".equals(type)) {//非wifi网络不发起自动下载
            // Resetting here lets a later schedule call try again once the device is on Wi-Fi.
            downloading = false;
            return;
        }

        // When the plugin is already ready, nothing is registered and the flag keeps its previous
        // value.
        if (!ZegoPluginUtil.isZegoReady()) { //插件不存在
            //下载
            downloading = true;
            // The callback's a(long) receives the plugin size in bytes; a(d_2) is the failure
            // path, which only logs and resets the flag.
            ZegoPluginUtil.registerCallback(new c_2() {
                // 获取到插件文件大小
                @Override
                public void a(long fileSize) {
                    if (ZegoDownloadUtil.isDownloading()) {//已有下载流程在进行，不再发起后台下载
                        downloading = false;
                        return;
                    }

                    // The byte size is cut to whole megabytes by integer division before the
                    // comparison, e.g. 16,252,928 bytes (15.5 MB) counts as 15.
                    if (DeviceUtils.getAvailableStorage() < (fileSize / (1024 * 1024))) {
                        // 磁盘空间不够
                        downloading = false;
                        return;
                    }
                    //开始后台下载
                    ZegoDownloadUtil.startSilentDownload(false, 0);
                }

                // 获取失败
                @Override
                public void a(d_2 result) {
                    if (LogUtils.isDebug()) {
                        LogUtils.error("torahlog ZegoAutoDownloadManager", "onException --- result:" + result);
                    }
                    downloading = false;
                }
            });


        }
    }


}
