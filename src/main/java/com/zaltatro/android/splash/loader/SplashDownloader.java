/*
 * Downloads splash resources (the main file, an optional audio file and one-shot images) to local
 * storage and reports the status of each attempt. Both download and downloadAll first run
 * filterSplashes, which removes entries from the caller's list. download then copies what is left
 * into pendingSplashes for downloadUpTo; downloadAll instead requires wifi before each item. Each
 * downloadSplash call holds a class-wide lock, so downloads from all instances run one at a time.
 * downloadFile tries CachePathUtil.download first, then falls back to an HTTP GET whose body
 * FileDownloadCallback writes to a .tmp file and renames over the target.
 */
package com.zaltatro.android.splash.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.splash.helper.SplashFileNames;
import com.zaltatro.android.splash.model.DownloadStatus;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.android.splash.report.SplashReporter;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.apm.model.error.ApmErrorFactory;
import com.zaltatro.common.apm.model.error.ApmErrorInfo;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.log.FileManagerLog;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.network.NetworkClient;
import com.zaltatro.common.network.handler.ProgressCallback;
import com.zaltatro.common.network.handler.ResponseChecker;
import com.zaltatro.common.network.handler.StreamResponseHandler;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.statistics.util.ExceptionUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StreamUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 类名: 闪屏下载器
 */
public class SplashDownloader {

    /**
     * Cleared and refilled by each download call that passes its network checks, then read by
     * downloadUpTo.
     */
    private List<SplashData> pendingSplashes = new ArrayList<>();

    /**
     * 尽可能下载.每次来下载都从pendingSplashes的最前面取下载
     */
    public void download(List<SplashData> splashes) {

        // In offline mode, without a network, or for a null or empty list nothing is filtered,
        // queued or reported.
        if (!NetworkUtils.isOfflineMode(KGApplication.getContext()) &&
                NetworkUtils.isNetworkAvailable(KGApplication.getContext()) && splashes != null && !splashes.isEmpty()) {

            String curNetType = NetworkUtils.getNetworkType(KGApplication.getContext());

            // getDownloadLimit returns Integer.MAX_VALUE for every network type, so limit is that
            // value here.
            final int limit = getDownloadLimit(curNetType);
            // Clearing first keeps splashes queued by an earlier call out of this round.
            pendingSplashes.clear();
            // Removes entries from the caller's list in place, so the loops below see the filtered
            // list and the caller sees the change too.
            filterSplashes(splashes);

            // With an unlimited limit every type except 0 is queued; with a finite limit types 0,
            // 2, 3 and 4 are skipped, leaving types such as 1 and 5.
            if (Integer.MAX_VALUE == limit) {

                for (SplashData splash : splashes) {

                    if (splash.getType() == 0) {
                        continue;
                    }

                    pendingSplashes.add(splash);
                }

            } else {

                for (SplashData splash : splashes) {

                    if (splash.getType() == 4
                            || splash.getType() == 3
                            || splash.getType() == 2
                            || splash.getType() == 0) {
                        continue;
                    }

                    pendingSplashes.add(splash);
                }

            }

            // Stops once limit downloads have returned true or every queued splash has been tried.
            downloadUpTo(limit);
        }
    }

    /**
     * 尝试下载全部闪屏。
     * 
     * @param splashes 要下载的闪屏
     * @return 下载是否成功
     */
    public boolean downloadAll(List<SplashData> splashes) {

        // Checked before filterSplashes, so off wifi the caller's list is left unchanged.
        if (!isWifi()) {
            return false;
        }

        filterSplashes(splashes);

        int successCount = 0;

        for (SplashData splash : splashes) {

            boolean succeeded;

            try {
                // Re-checked for each item, so leaving wifi partway through stops further
                // downloads and returns false at once.
                if (!isWifi()) {
                    return false;
                }
                // downloadSplash returns true only when it fetched the main file, so a splash
                // whose file is already present and usable does not add to successCount.
                succeeded = downloadSplash(splash);
            } catch (Exception e) {
                LogUtils.error(e);
                succeeded = false;
            }

            if (succeeded) {
                successCount++;
            }
        }

        // True only if every filtered splash counted: 3 splashes with 2 fetched gives 2 < 3 and
        // false. An empty list gives 0 < 0, which is false, so the method returns true.
        if (successCount < splashes.size()) {
            return false;
        }

        return true;
    }

    /**
     * Removes type 2 splashes and type 1 splashes that have an audio URL; on devices with at most
     * 1024 MB of total RAM, types 3 and 4 are removed as well. The list must be mutable because
     * removeAll is called on it.
     */
    private void filterSplashes(List<SplashData> splashes) {

        // Removals are collected first because removing inside the for-each loop would throw
        // ConcurrentModificationException.
        List<SplashData> toRemove = new ArrayList<>();

        for (SplashData splash : splashes) {

            if (splash.getType() == 2) {
                toRemove.add(splash);
            }

            if (splash.getType() == 1 && !TextUtils.isEmpty(splash.getAudioUrl())) {
                toRemove.add(splash);
            }
        }

        splashes.removeAll(toRemove);

        if (DeviceUtils.getTotalRamMb(KGCommonApplication.getContext()) <= 1024) {
            List<SplashData> toRemoves = new ArrayList<>();

            for (SplashData splash : splashes) {

                if (splash.getType() == 3
                        || splash.getType() == 4) {
                    toRemoves.add(splash);
                }
            }

            splashes.removeAll(toRemoves);
        }
    }

    private boolean isWifi() {
        // Exact, case-sensitive match on the network type string; any other value, including null,
        // gives false.
        return "wifi".equals(NetworkUtils.getNetworkType(KGApplication.getContext()));
    }

    /**
     * Clamps limit to the queue size, then tries each queued splash once in order, lowering limit
     * only on a true result and stopping when it reaches 0. Example: limit 2 with queue [a, b, c]
     * where a already exists: a returns false, b and c succeed, and limit goes 2, 1, 0. Exceptions
     * are logged and counted as failures so one bad splash does not stop the rest.
     */
    private void downloadUpTo(int limit) {

        if (pendingSplashes.size() < limit) {
            limit = pendingSplashes.size();
        }

        for (int i = 0; (limit != 0) && (i < pendingSplashes.size()); i++) {

            SplashData splash = pendingSplashes.get(i % pendingSplashes.size());
            boolean flag = true;
            try {
                flag = downloadSplash(splash);
            } catch (Exception e) {
                LogUtils.error(e);
                flag = false;
            }

            if (flag) {
                limit--;
            }
        }
    }

    /**
     * Returns true only when the main file was missing or could not be decoded and downloadFile
     * then finished without throwing. Audio and one-shot images are fetched along the way but
     * never change the result. Exceptions are reported and then rethrown.
     */
    private boolean downloadSplash(SplashData splash) throws Exception {

        if (splash == null) {
            return false;
        }

        int type = splash.getType();
        String url = splash.getResourceUrl();
        String audioUrl = splash.getAudioUrl();

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The lock is on the class, so it serializes downloads across all instances and threads,
        // including the audio and one-shot downloads done inside it.
        synchronized (SplashDownloader.class) {

            // The same status is passed to the audio download and the main download and is
            // reported once at the end.
            final DownloadStatus status = new DownloadStatus();

            try {
                String fileName = SplashFileNames.getFileName(url);

                // An empty file name returns false before any APM mark or report.
                if (TextUtils.isEmpty(fileName)) {
                    return false;
                }

                // 开始下载的时间
                ApmManager.getInstance().markStart(ApmDataEnum.APM_DOWNLOAD_SPLASH,
                        System.currentTimeMillis());

                // downloadIfMissing swallows its own exceptions, so a failed audio download never
                // stops the main download.
                downloadIfMissing(audioUrl, status);
                downloadOneShotRes(splash);

                final File file = new StoragePathFile(StoragePaths.splashDir, fileName);
                if (!file.exists()) {

                    LogUtils.debug("SplashConstants", fileName + " does not exist");

                    // Types 3 and 4 map to download type 2 and all other types to 3; that value
                    // selects error code 102 or 104 on failure, and type 3 also adds the finished
                    // file to SplashFileCache.
                    final int splashType = type == 3
                            || type == 4 ? 2 : 3;

                    downloadFile(url, file, status, splashType);

                    SplashReporter.report(status);
                    return true;
                }

                // Only types 1, 5 and 2 are checked for decodability; an existing file of any
                // other type counts as usable. A file that cannot be decoded is deleted and
                // fetched again.
                if ((type == 1 || type == 5 ||
                        type == 2) &&
                        !SplashFileNames.canDecode(file.getAbsolutePath())) {

                    LogUtils.debug("SplashConstants", fileName + " can not be decoded");

                    FileUtils.deleteFile(file);

                    final int splashType = type == 3
                            || type == 4 ? 2 : 3;

                    downloadFile(url, file, status, splashType);

                    SplashReporter.report(status);
                    return true;
                }

                LogUtils.debug("SplashConstants", fileName + " exists");
                // An existing, usable file means nothing was downloaded, so the result is false.
                return false;
            } catch (Exception e) {
                // If status was never started, for example when getFileName throws, a new status
                // with code 106 is reported; otherwise the shared status is reported with any
                // error code downloadFile set.
                if (!status.isStarted()) {
                    SplashReporter.report(new DownloadStatus(106));
                } else {
                    SplashReporter.report(status);
                }
                throw e;
            }
        }
    }

    /**
     * Runs only on Lollipop or newer and only for types 4 and 5. Type 4 also fetches its shot
     * image URL. With shot info present, a dual-image splash downloads both images only when
     * isDualImageReady is true; a single-image splash downloads imageUrl and, if preload is
     * enabled, also passes it to Glide.
     */
    private void downloadOneShotRes(SplashData splash) {

        if (splash == null) {
            LogUtils.warn("SplashConstants", "method downLoadOneShotResIfNeed return." +
                    "because splash null");
            return;
        }

        if (DeviceUtils.getSdkInt() < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (splash.getType() != 4 && splash.getType() != 5) {
            return;
        }

        if (splash.getType() == 4) {
            downloadShotImage(splash.getShotImageUrl());
        }

        if (splash.getShotInfo() != null) {

            if (splash.getShotInfo().isDualImage()) {

                if (splash.getShotInfo().isDualImageReady()) {
                    downloadShotImage(splash.getShotInfo().getFirstImageUrl());
                    downloadShotImage(splash.getShotInfo().getSecondImageUrl());
                }

            } else {
                downloadShotImage(splash.getShotInfo().imageUrl);
                if (splash.getShotInfo().isPreloadEnabled()) {
                    // 预加载
                    if (!TextUtils.isEmpty(splash.getShotInfo().imageUrl)) {
                        preloadImage(splash.getShotInfo().imageUrl);
                    }
                }

            }
        }

    }

    private void preloadImage(final String imageUrl) {

        if (TextUtils.isEmpty(imageUrl)) {
            LogUtils.warn("SplashDownloader", "glidePreloadImage fail because imageUrl null!");
            return;
        }

        // Glide's into() must be called on the main thread, so off the main thread the call is
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glidePreload(imageUrl);
        } else {
            new SafeHandler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    glidePreload(imageUrl);
                }
            });
        }

    }

    private void glidePreload(String imageUrl) {

        // Loads the image as an ARGB_8888 bitmap and keeps the source data in the disk cache; the
        // bitmap is only logged and dropped, so the effect is to fill Glide's caches before
        // display.
        Glide
                .with(KGCommonApplication.getContext())
                .load(imageUrl)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                            GlideAnimation<? super Bitmap> glideAnimation) {
                        LogUtils.info("SplashDownloader", "onpreloadSuccess");
                    }

                    @Override
                    public void onLoadFailed(Exception e,
                            Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LogUtils.info("SplashDownloader", "onpreloadFail");
                    }
                });
    }

    /**
     * Saves a one-shot image in splashOneShotDir, creating that directory if needed, and downloads
     * it again when the file is missing or cannot be decoded. It uses download type 4, so a
     * failure sets error code 105. Errors are logged, not thrown, and the status is reported after
     * each attempt.
     */
    private void downloadShotImage(String resUrl) {

        if (TextUtils.isEmpty(resUrl)) {
            LogUtils.warn("SplashConstants", "method downloadShotImage return." +
                    "because resUrl null");
            return;
        }

        final DownloadStatus status = new DownloadStatus();
        String fileName = SplashFileNames.getFileName(resUrl);

        if (!FileUtils.exists(
                StoragePaths.splashOneShotDir) ||
                !FileUtils.isDirectory(StoragePaths.splashOneShotDir)) {
            FileUtils.createDirectory(
                    StoragePaths.splashOneShotDir,
                    1);
        }

        final StoragePathFile file = new StoragePathFile(
                StoragePaths.splashOneShotDir, fileName);

        if (!file.exists() || !SplashFileNames.canDecode(file.getAbsolutePath())) {
            try {
                LogUtils.debug("SplashConstants", resUrl + " start download");
                downloadFile(resUrl, file, status, 4);
            } catch (Exception e) {
                LogUtils.error(e);
            }

            SplashReporter.report(status);
        }

    }

    /**
     * Fetches audio into splashAudiosDir only if the file is absent; an existing audio file is not
     * checked for decodability. Exceptions are dropped here, though downloadFile has already
     * written an error code into status.
     */
    private void downloadIfMissing(String url, DownloadStatus status) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String fileName = SplashFileNames.getAudioFileName(url);

        final File file = new StoragePathFile(StoragePaths.splashAudiosDir, fileName);
        if (!file.exists()) {
            try {
                LogUtils.debug("SplashConstants", url + " does not exist");
                downloadFile(url, file, status, 1);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An error code of 0 from CachePathUtil.download means the file is in place, so the method
     * returns. Any other code, or an exception from that call, falls back to an HTTP GET through
     * NetworkClient. Exceptions from the fallback set a type-specific error code and APM info on
     * status and are rethrown.
     */
    private void downloadFile(final String url, File file, final DownloadStatus status, int type) throws Exception {

        RequestPackage request = new RequestPackage() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getGetRequestParams() {
                return "";
            }

            @Override
            public Header[] getHttpHeaders() {
                return null;
            }

            @Override
            public HttpEntity getPostRequestEntity() {
                return null;
            }

            @Override
            public String getRequestModuleName() {
                return "Splash image";
            }

            @Override
            public String getRequestType() {
                return "GET";
            }
        };

        try {

            // Marked before either path, so a later failure is reported with this status instead
            // of a new one with code 106 in downloadSplash.
            status.markStart();

            // 先尝试 P2P 下载，失败时改用 http
            try {
                int errorCode = CachePathUtil.download(url, file, type);
                // Positive and negative codes differ only in the log message; both continue to
                // HTTP.
                if (errorCode > 0) {
                    LogUtils.debug(FileManagerLog.TAG, "P2P download splash " + url + " failed with error " +
                            errorCode + ", continue http");
                } else if (errorCode == 0) {
                    // Type 3 files are added to SplashFileCache on this path as well as on the
                    // HTTP path in FileDownloadCallback.
                    if (3 == type) {
                        SplashFileCache.getInstance().add(file.getAbsolutePath());
                    }
                    return;
                } else {
                    LogUtils.debug(FileManagerLog.TAG, "Can't start download splash file of " +
                                url + ", continue http");
                }
            } catch (Exception e) {
                // Exceptions from this path are logged only in debug builds, then control falls
                // through to HTTP.
                if (LogUtils.isDebug) {
                    LogUtils.error(e);
                }
            }

            NetworkClient.getInstance().execute(
                    request, new FileDownloadCallback(file, type));

        } catch (Exception e) {
            new ApmErrorFactory();
            ApmErrorInfo errorInfo = ApmErrorFactory.create(ExceptionUtil.getExceptionType(e), e.getMessage());

            // Maps download type to error code: 1 (used for audio) gives 103, 2 gives 102, 3 gives
            // 104, 4 gives 105, and any other type keeps 106.
            int errorCode = 106;

            switch (type) {
                case 1:
                    errorCode = 103;
                    break;
                case 2:
                    errorCode = 102;
                    break;
                case 3:
                    errorCode = 104;
                    break;
                case 4:
                    errorCode = 105;
                    break;
            }

            status.setErrorCode(errorCode);
            // errorInfo gets the same code as status, so the APM data and the report agree.
            errorInfo.setErrorCode(status.getErrorCode());
            status.setApmErrorInfo(errorInfo);

            // downloadSplash reports and rethrows this exception; downloadShotImage and
            // downloadIfMissing catch it.
            throw e;
        }
    }

    /**
     * Writes the HTTP body for downloadFile and screens responses. Any status code and any headers
     * are accepted; the content type must contain image or video/mp4 unless the type is 1.
     */
    public static class FileDownloadCallback implements StreamResponseHandler, ResponseChecker {

        private final File targetFile;
        /**
         * Download type from downloadFile: 1 for audio, 2 or 3 for main files, 4 for one-shot
         * images. It decides directory creation, the content-type check and whether
         * SplashFileCache is updated.
         */
        private int splashType;

        public FileDownloadCallback(File file, int splashType) {
            this.targetFile = file;
            this.splashType = splashType;
        }

        @Override
        public void onReceiveStream(InputStream content, long contentLength, ProgressCallback callback)
                throws Exception {

            if (content == null) {
                return;
            }

            if (!FileUtils.exists(StoragePaths.splashDir) ||
                    !FileUtils.isDirectory(StoragePaths.splashDir)) {
                FileUtils.createDirectory(StoragePaths.splashDir, 1);
            } else {
                if (1 == splashType) {

                    if (FileUtils.exists(StoragePaths.splashAudiosDir) ||
                            !FileUtils.isDirectory(StoragePaths.splashAudiosDir)) {
                        FileUtils.createDirectory(StoragePaths.splashAudiosDir, 1);
                    }

                }
            }

            // The stream is written to a .tmp sibling and then renamed over the target, so a
            // partly written stream never appears under the final name; a .tmp left by an earlier
            // attempt is deleted first.
            final File tmpFile = new StoragePathFile(targetFile.getAbsolutePath() + ".tmp");
            if (tmpFile.exists()) {
                FileUtils.deleteFile(tmpFile);
            }

            if (StreamUtil.writeToFile(tmpFile, content)) {
                // The rename runs while this log text is built, and its boolean result is only
                // logged.
                LogUtils.debug("SplashConstants", "picture is downloaded : "
                        + tmpFile.renameTo(targetFile)
                        + ", " + targetFile.getName());

                if (3 == splashType) {
                    SplashFileCache.getInstance().add(targetFile.getAbsolutePath());
                }

                MVCacheHelper.moveToCache(targetFile.getAbsolutePath(),
                        targetFile.getParent(), 4);
            }

        }

        @Override
        public boolean acceptContentType(String contentType) {
            // Case-insensitive substring match: "image/webp" and "Video/MP4" both pass, and type 1
            // accepts any content type.
            return contentType.toLowerCase().indexOf("image") != -1
                    || contentType.toLowerCase().indexOf("video/mp4") != -1
                    || 1 == splashType;
        }

        @Override
        public boolean acceptStatusCode(int statusCode) {
            return true;
        }

        @Override
        public boolean acceptHeaders(Header[] headers) {
            return true;
        }

    }

    /**
     * The network type is not consulted; the result is always Integer.MAX_VALUE, which puts no cap
     * on queued downloads.
     */
    private int getDownloadLimit(String state) {
        return Integer.MAX_VALUE;
    }

}
