/*
 * Drives a recommended app's download. downloadApk starts it through ApkSoDownloader and turns
 * each callback into a message for DownloadHandler. The handler updates the shared
 * AppDownloadNotification, schedules retries after certain error codes, and on completion reports
 * the download, registers a package-added receiver and launches the installer. It also loads the
 * app's banner and icon images, publishing the banner through static fields and an EventBus event.
 * Static fields share the current download id and image state with other classes; cancelRetry and
 * release stop pending retries, and release also unregisters the receivers.
 */
package com.zaltatro.android.app.startguidektv.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.widget.ImageLoader;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.ApkSoDownloader;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.statistics.recommend.RecommendReporter;

import de.greenrobot.event.EventBus;

import java.io.File;

public class RecommendConfig {

    /**
     * Empty marker posted on EventBus once iconBitmap is set, so that subscribers can read the
     * static image fields.
     */
    public class RecommendEvent {
    }

    public interface DismissCallback {
        void dismissCallBack();
    }

    /**
     * -1 means no active download; AppDownloadNotification.cancel stops the cache download under
     * this id and resets it.
     */
    public static long downloadId = -1;
    /**
     * Set together with iconBitmap from the banner image (imgUrl), not from the app icon.
     */
    public static boolean imageLoaded = false;
    public static Bitmap iconBitmap = null;
    public static String appName;

    /**
     * True when the app's status is 1; it is set when the TAG_RECOMMEND message is handled.
     */
    public static boolean highLevel;

    private AppInfo2 appInfo;
    private DownloadHandler handler;

    private Activity activity;

    private RecommendReporter reporter;

    private BroadcastReceiver packageReceiver;
    private BroadcastReceiver toggleReceiver;

    private AppDownloadNotification notification;

    /**
     * Queues the apk under download type 1010 with an empty string argument, and returns the
     * downloader's id, which the RETRY case stores in downloadId. The callbacks hand work to the
     * handler as messages rather than touching the notification directly.
     */
    private long downloadApk(final AppInfo2 appInfo) {
        return ApkSoDownloader.getInstance().downloadByType(
                1010, appInfo.name,
                "", appInfo.url, new ApkSoDownloader.DownloadCallback() {
                    @Override
                    public void onStop(String key) {
                    }

                    @Override
                    public void onStart(String key) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("downloadApkFile",
                                    "onStart key:" + key);
                        }
                    }

                    @Override
                    public void onProgress(String key, int progress) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug(
                                    "downloadApkFile",
                                    "onProgress key:" + key + " progress:"
                                            + progress);
                        }

                        // arg1 carries the percentage and arg2 the status; the PROGRESS case reads
                        // arg2 to choose between updating and finishing.
                        Message message = handler.obtainMessage();
                        message.what = DownloadHandler.PROGRESS;
                        message.arg1 = progress;
                        message.arg2 = DownloadHandler.DOWNLOADING;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(String key, int errorCode) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("downloadApkFile", "onError key:" + key
                                    + " errorCode:" + errorCode);
                        }

                        // these error codes schedule a retry
                        if (errorCode == 103 ||
                                errorCode == 126 || errorCode == 127 ||
                                errorCode == 128 || errorCode == 129 ||
                                errorCode == 102 || errorCode == 109) {
                            // Retries after 5 seconds. cancelRetry removes this pending message,
                            // and the RETRY case reposts the notification and starts a new
                            // download.
                            handler.sendEmptyMessageDelayed(DownloadHandler.RETRY, 5000);
                        } else if (errorCode == 7) {// 空间不足
                            ((MediaActivity) activity).showToast("下载失败，"
                                    + activity.getResources().getString(R.string.no_enough_space));
                            // The out-of-space case also tells the user. It and every other code
                            // that does not retry end by removing the notification.
                            notification.cancel();
                        } else {
                            notification.cancel();
                        }
                    }

                    @Override
                    public void onComplete(String key, String path) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("downloadApkFile", "onComplete key:"
                                    + key + " path:" + path);
                        }
                        // arg1 is left unset; what matters here is the finish status in arg2 and
                        // the downloaded file path in obj.
                        Message message = handler.obtainMessage();
                        message.what = DownloadHandler.PROGRESS;
                        message.arg2 = DownloadHandler.DOWNLOAD_FINISH;
                        message.obj = path;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Every case reads its state through config, the owning RecommendConfig, and writes the outer
     * static fields directly. The what field selects the case; for PROGRESS, arg2 holds
     * DOWNLOADING or DOWNLOAD_FINISH.
     */
    private class DownloadHandler extends Handler {
        public static final int TAG_RECOMMEND = 1;
        public static final int PROGRESS = 2;
        public static final int RETRY = 4;
        public static final int PAUSED = 5;

        /**
         * Status values sent in arg2 of PROGRESS messages; their numbers overlap the what codes
         * but are read from a different field.
         */
        public static final int DOWNLOADING = 1;
        public static final int DOWNLOAD_FINISH = 2;

        RecommendConfig config;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Records the app's name and level, then loads the banner and the icon into a
                // cache directory under the market dir.
                case TAG_RECOMMEND:
                    appName = config.appInfo.name;
                    highLevel = config.appInfo.status == 1;
                    String dirPath = StoragePaths.marketDir + File.separator
                            + ".appimage" + File.separator;
                    ImageLoader imageLoader = new ImageLoader(config.activity);
                    Bitmap bm = null;
                    try {
                        // The bitmap is handled both when loadImage returns it and when its
                        // callback delivers it.
                        bm = imageLoader.loadImage(
                                config.appInfo.imgUrl,
                                dirPath + StringUtils.toCacheFileName(config.appInfo.imgUrl),
                                new ImageLoader.ImageLoadCallback() {

                                    @Override
                                    public void imageLoaded(Bitmap bitmap,
                                                            String url) {
                                        if (bitmap != null) {
                                            iconBitmap = bitmap;
                                            imageLoaded = true;
                                            EventBus.getDefault().post(
                                                    config.new RecommendEvent());
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (bm != null) {
                        iconBitmap = bm;
                        imageLoaded = true;
                        EventBus.getDefault().post(config.new RecommendEvent());
                    }

                    // 获取应用图标
                    try {
                        // Reuses bm, so the icon result replaces the banner result before the null
                        // check below.
                        bm = imageLoader.loadImage(
                                config.appInfo.iconUrl,
                                dirPath + StringUtils.toCacheFileName(config.appInfo.iconUrl),
                                new ImageLoader.ImageLoadCallback() {

                                    @Override
                                    public void imageLoaded(Bitmap bitmap,
                                                            String url) {
                                        if (bitmap != null) {
                                            // The icon becomes the notification logo from the next
                                            // show call on.
                                            config.notification.setLogo(bitmap);
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (bm != null) {
                        config.notification.setLogo(bm);
                    }

                    break;
                case PROGRESS:
                    int progress = msg.arg1;
                    int status = msg.arg2;
                    // For example, onProgress(42) arrives as arg1 42 with DOWNLOADING, sets
                    // progress to 42 and reposts the notification showing 42%.
                    if (status == DOWNLOADING) {
                        config.notification.setProgress(progress);
                        config.notification.showProgress();
                    } else if (status == DOWNLOAD_FINISH) {
                        // Completion is ignored when there is no activity or no app info.
                        if (config.activity != null && config.appInfo != null) {
                            config.reporter.reportDownloadComplete(config.appInfo.name);
                            // Cancelling also clears downloadId and pending retries before the
                            // installer starts.
                            config.notification.cancel();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                            intentFilter.addDataScheme("package");
                            // The package-added receiver is registered before installApk runs, so
                            // the install can be observed.
                            IntentBroadcaster.registerReceiver(config.packageReceiver, intentFilter);
                            IntentBroadcaster
                                    .sendBroadcast(new Intent(
                                            "unregister.toggle.receiver"));
                            DeviceUtils.installApk(config.activity, (String) msg.obj);
                        }
                    }
                    break;
                case RETRY:
                    // Reposts the notification with this config's app before downloading again,
                    // then stores the new id.
                    config.notification.show(config.appInfo, config);
                    downloadId = config.downloadApk(config.appInfo);
                    break;
                case PAUSED:
                    config.notification.showPaused();
                    break;
            }
        }
    }


    /**
     * Removing pending RETRY messages stops a scheduled 5-second retry; a retry that is already
     * being handled is not affected.
     */
    public void cancelRetry() {
        if (handler != null) {
            handler.removeMessages(DownloadHandler.RETRY);
        }
    }

    /**
     * 引导页关闭时调用：不再重试下载，注销安装与开关的广播
     */
    public void release() {
        cancelRetry();
        refreshReceivers();
    }

    /**
     * Unregisters the toggle receiver through the system path and the package receiver through
     * IntentBroadcaster's own path.
     */
    public void refreshReceivers() {
        IntentBroadcaster.unregisterSysReceiver(toggleReceiver);
        IntentBroadcaster.unregisterReceiver(packageReceiver);
    }
}
