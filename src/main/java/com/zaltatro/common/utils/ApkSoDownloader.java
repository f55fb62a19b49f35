/*
 * Runs app-package downloads through the MVCacheHelper engine and turns its job events into
 * per-download DownloadCallback calls. A caller passes a numeric category, and downloadWithSize
 * maps it to an engine category, an extension and a key from buildKey. startJob then stores the
 * callback and engine category under that key before it creates the job. The single listener stub
 * looks up each event's key and reports start, progress, stop, error or completion. It also copies
 * finished files of some categories into the backup directory, and drops the key on success,
 * failure or stop.
 */
package com.zaltatro.common.utils;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * APK和so文件下载
 *
 */
public class ApkSoDownloader {

    /**
     * Receives the events of one download; name is the job key from buildKey, or the key kept in
     * the engine's download info when startJob completes at once.
     */
    public interface DownloadCallback {
        void onStart(String name);

        void onStop(String name);

        /**
         * 任务错误回调
         *
         * @param code 错误码
         */
        void onError(String name, int code);

        /**
         * 进度回调
         *
         * @param progress 进度值，必须为{@code [0, 100]}
         */
        void onProgress(String name, int progress);

        /**
         * path is the engine's local file path; when the file is also copied to the backup
         * directory, this is still the original path and not the copy.
         */
        void onComplete(String name, String path);
    }

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private volatile static ApkSoDownloader instance;

    /**
     * The first call runs the constructor, which registers the shared listener with the engine, so
     * events can only be routed once this has been called.
     */
    public static ApkSoDownloader getInstance() {
        if (instance == null) {
            instance = new ApkSoDownloader();
        }
        return instance;
    }

    /**
     * One listener serves every job of the app-package holder type; events with an empty key, or a
     * key with no stored callback, are dropped without any callback.
     */
    private DownloadListener.DownloadListenerStub downloadListener = new DownloadListener.DownloadListenerStub() {
        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo info, int errorCode) throws RemoteException {
            String key = info.getKey();
            if (TextUtils.isEmpty(key)) {
                return;
            }

            DownloadCallback downloadCallback = callbacks.get(key);
            if (downloadCallback == null) {
                return;
            }

            if (LogUtils.isDebug){
                LogUtils.debug("BLUE-ApkSoDownloadUtil", "onStateChanged " + key + " " + info.getDownloadState()  + " " + errorCode);
            }

            // Only succeeded, downloading, failed and stop states lead to a callback; any other
            // state falls through silently.
            if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                // Reads the engine category that startJob stored under the same key.
                final int fileType = fileTypes.get(key);
                boolean needUnzip = false;
                // Category 12 is copied only when the local file ends in .zip (category 1003 asks
                // for extension zip); 14 and 15 are always copied, so 1006 (mapped to 15) always
                // is, and 16 never is.
                if (fileType == 12) {
                    needUnzip = info.getLocalPath().endsWith(".zip");
                } else {
                    needUnzip = fileType == 14 || fileType == 15;
                }

                if (needUnzip) {
                    final  File file = new File(info.getLocalPath());
                    // The copy keeps the downloaded file's name inside appBakDir, e.g. a local
                    // path ending in /pkg.zip gives appBakDir + "pkg.zip".
                    String cachePath = StoragePaths.appBakDir + file.getName();

                    // A copy left from an earlier download of the same name is removed before the
                    // new copy is made.
                    if (FileUtils.exists(cachePath)) {
                        FileUtils.deleteFile(cachePath);
                    }

                    FileUtils.copyFile(info.getLocalPath(), cachePath);
                    String cacheDir = StoragePaths.appBakDir;

                    // The copy is what goes to the cache; the original local path is what
                    // onComplete reports below.
                    MVCacheHelper.moveToCache(cachePath, cacheDir, 3);
                }
                downloadCallback.onComplete(info.getKey(), info.getLocalPath());

                // Both maps are cleared only on success, failure and stop, so later events for
                // this key are ignored; the downloading state keeps them.
                callbacks.remove(key);
                fileTypes.remove(key);

            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                // onStart runs on every state event that carries the downloading state, not just
                // the first.
                downloadCallback.onStart(info.getKey());
            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                // The engine's error code is passed through unchanged.
                downloadCallback.onError(info.getKey(), errorCode);

                callbacks.remove(key);
                fileTypes.remove(key);
            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                downloadCallback.onStop(info.getKey());

                callbacks.remove(key);
                fileTypes.remove(key);
            }
        }

        // Progress events never clear the maps; they only report.
        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug("onProgressChanged", "jobID: " + jobId);
            }

            String key = info.getKey();
            if (TextUtils.isEmpty(key)) {
                return;
            }

            DownloadCallback downloadCallback = callbacks.get(key);
            if (downloadCallback == null) {
                return;
            }

            // The downloaded/size ratio is clamped to [0, 1], scaled by 100 and truncated, e.g.
            // 250 of 1000 bytes gives 25 and 1200 of 1000 gives 100; a size of 0 or less reports
            // 0, which keeps the [0, 100] contract.
            int progress = 0;
            if (info.getFileSize() > 0) {
                progress = (int) (Math.max(0f, Math.min(1.0f, info.getDownloadedSize() / (float) info.getFileSize())) * 100f);
            }

            downloadCallback.onProgress(info.getKey(), progress);

            if (LogUtils.isDebug){
                LogUtils.debug("BLUE-ApkSoDownloadUtil", "onProgressChanged " + key + " " + progress);
            }
        }
    };

    /**
     * Points the app-package holder's temporary and final directories at the market directories,
     * then registers the listener; the two maps declared below are already set here because field
     * initializers run before the constructor body.
     */
    private ApkSoDownloader() {
        MVCacheHelper.setHolderTempDir(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getCode(), StoragePaths.marketDownDir);
        MVCacheHelper.setHolderDir(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getCode(), StoragePaths.marketDir);
        MVCacheHelper.registerListener(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getCode(), downloadListener, true);
    }

    /**
     * Key to callback and key to engine category; startJob writes both together and every removal
     * clears both together.
     */
    private Map<String, DownloadCallback> callbacks = new HashMap<>();
    private Map<String, Integer> fileTypes = new HashMap<>();

    /**
     * Category 1003: extension zip and engine category 12.
     */
    public void download(String name, String path, String savePath, DownloadCallback callback) {
        downloadByType(1003, name, path, savePath, callback);
    }

    /**
     * Takes the id returned by startJob through downloadWithSize or downloadByType.
     */
    public void cancel(long jobId) {
        MVCacheHelper.cancel(jobId);
    }

    /**
     * Rebuilds the key and holder label that downloadWithSize used for the same category; buildKey
     * ignores the key argument unless category is 1010, and throws for 1010 if no key is given.
     */
    public void cancelByKey(int category, String key) {
        String jobName = buildKey(category, key);
        MVCacheHelper.removeFile(jobName, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getCode(), FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getLabel() + "_" + jobName));
    }

    /**
     * Returns the engine's job id: a positive id means events follow through the listener; 0
     * (logged as already downloaded) means onComplete is called here at once; any negative id,
     * including -1 when createJob returns null, means onError(key, -1) is called here. is_ota
     * picks the four-argument createJob.
     */
    private long startJob(KGFile downloadFile, FileHolder holder, DownloadCallback downloadCallback, boolean is_ota) {
        // Filled before submission so events fired during submitJob find the callback. Keyed by
        // the job key the engine reports; the same key twice replaces the earlier callback.
        callbacks.put(downloadFile.getKey(), downloadCallback);
        fileTypes.put(downloadFile.getKey(), downloadFile.getCategory());

        KGDownloadJob job;
        if (is_ota) {
            job = MVCacheHelper.createJob(downloadFile, holder, true,true);
        } else {
            job = MVCacheHelper.createJob(downloadFile, holder, true);
        }
        long jobId = -1;
        if (job != null) {
            jobId = job.getJobId();
        }
        // With no stored download info or an empty local path, no callback runs and both map
        // entries stay.
        if (jobId == 0) {
            if (LogUtils.isDebug){
                LogUtils.debug("BLUE-ApkSoDownloadUtil", "already downloaded " + downloadFile.getFileName());
            }

            KGFileDownloadInfo fileDownloadInfo = MVCacheHelper.getDownloadInfo(downloadFile.getFileName());
            if (fileDownloadInfo != null) {
                LogUtils.debug("BLUE-ApkSoDownloadUtil", "got KGFileDownloadInfo: " + downloadFile.getFileName() + " " + fileDownloadInfo.getLocalPath());       
                String localPath = fileDownloadInfo.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    // Reports the key held in the stored download info, not downloadFile's key.
                    downloadCallback.onComplete(fileDownloadInfo.getKey(), localPath);
                    callbacks.remove(downloadFile.getKey());
                    fileTypes.remove(downloadFile.getKey());
                }
            }
        } else if (jobId < 0) {
            downloadCallback.onError(downloadFile.getKey(), -1);
            callbacks.remove(downloadFile.getKey());
            fileTypes.remove(downloadFile.getKey());

            if (LogUtils.isDebug){
                LogUtils.error("BLUE-ApkSoDownloadUtil", "add download error");
            }
        }
        return jobId;
    }

    public static String getFileNameNoExt(String url) {
        int posLastSlash = url.lastIndexOf("/");
        int posLastDot = url.lastIndexOf(".");
        if (posLastDot >= posLastSlash) {
            return url.substring(posLastSlash >= 0 ? posLastSlash + 1 : 0,
                    posLastDot < 0 ? url.length() : posLastDot);
        } else {
            return url;
        }
    }


    public long downloadWithSize(int category, String name, String savePath, String path, long size, DownloadCallback downloadCallback) {
        // The file is named after the URL without extension; name only goes into the job key,
        // which is also the callback key. Callers pass the URL last and "" for a default save path.
        String name_no_ext = getFileNameNoExt(path);
        // For categories other than 1010 the key has no name part, so each such category has just
        // one key and one holder label.
        String jobName = buildKey(category, name);
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getCode(), FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getLabel() + "_" + jobName);

        KGFile downloadFile = new KGFile();
        downloadFile.setKey(jobName);
        downloadFile.setSource(2);
        downloadFile.setDownloadUrl(path);
        downloadFile.setFilePath(savePath);
        downloadFile.setFileName(name_no_ext);
        downloadFile.setSize(size);

        // is_ota stays true only for the seven listed categories; any other category leaves the
        // engine category unset and uses the three-argument createJob.
        boolean is_ota = true;
        switch (category) {
            case 1001:
            case 1002:
            case 1004:
            case 1005: {
                downloadFile.setCategory(16);
                break;
            }
            case 1003: {
                downloadFile.setCategory(12);
                break;
            }
            case 1006: {
                downloadFile.setCategory(15);
                break;
            }
            case 1007: {
                downloadFile.setCategory(12);
                break;
            }
            default:
                is_ota = false;
                break;
        }

        // Only 1003 gets zip and 1007 gets patch; every other category, including unlisted ones,
        // gets apk.
        if (category == 1003) {
            downloadFile.setExtension("zip");
        } else if (category == 1007) {
            downloadFile.setExtension("patch");
        } else {
            downloadFile.setExtension("apk");
        }


        return startJob(downloadFile, holder, downloadCallback, is_ota);
    }
    /**
     * Same as downloadWithSize with a size of 0.
     */
    public long downloadByType(int category, String name, String path, String savePath, DownloadCallback downloadCallback) {
        return downloadWithSize(category, name, path, savePath, 0, downloadCallback);
    }


    /**
     * e.g. buildKey(1010, "abc") gives "APK_SO_KEY_1010_abc", while buildKey(1003, "abc") drops
     * the second argument and gives "APK_SO_KEY_1003".
     */
    public static String buildKey(int type,String md5){
        if (type == 1010){
            return "APK_SO_KEY_"+type+"_"+md5;
        }
        return buildKey(type);
    }
    /**
     * Type 1010 needs the name as well, so this one-argument form rejects it.
     */
    public static String buildKey(int type){
        if (type == 1010){
            throw new IllegalArgumentException("you need to pass name too");
        }
       return "APK_SO_KEY_"+type;
    }
}
