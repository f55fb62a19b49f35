/*
 * Groups static routines that each wipe a different slice of cached data, so a caller can clear
 * them separately. Most routines wrap a path in a StoragePathFile or File and pass it to
 * DiskCacheUtils.deleteFile. clearAllCache also drops MVCacheHelper directory records and empties
 * the CacheInfoDao and CacheRecordDao tables, and clearDatabaseCache empties image and gift
 * tables. The class holds no fields, so the routines can run in any order.
 */
package com.zaltatro.android.setting.cache;

import android.content.Context;

import com.zaltatro.android.app.miniapp.utils.MiniAppPaths;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.framework.common.utils.DiskCacheUtils;
import com.zaltatro.framework.common.utils.SdcardCacheManager;
import com.zaltatro.framework.database.CacheInfoDao;
import com.zaltatro.framework.database.GiftHelper;
import com.zaltatro.framework.database.ImageCacheDao;
import com.zaltatro.framework.database.record.CacheRecordDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.io.File;

public class CacheCleaner {

    /**
     * Prefers the app's external cache directory and falls back to the internal one. It returns
     * null only when both are null, so callers must check the result before using it as a path.
     */
    public static String getExternalCachePath(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null)
            externalCacheDir = context.getCacheDir();
        if (externalCacheDir == null)
            return null;
        return externalCacheDir.getPath();
    }

    /**
     * Resets the MV cache counter to 0 and zeroes the recorded usage of the MV download and ad
     * directories. It then posts a trace task for the ES event through the background service.
     */
    public static void clearTraceData(Context context) {
        MVCacheHelper.resetMvCache(0);
        MVCacheHelper.resetDirUsage(StoragePaths.mvDownDir, 0);
        MVCacheHelper.resetDirUsage(StoragePaths.mvAdDir, 0);
        BackgroundServiceUtil.trace(new BaseTask(context, EasyTraceEvents.ES));
    }

    public static void clearAllCache(Context context) {
        // Clears the cache category passed as 2 to SdcardCacheManager, then deletes the singer
        // resource directories and their directory records.
        SdcardCacheManager.getInstance().clearAllCaches(2);
        DiskCacheUtils.deleteFile(new StoragePathFile(StoragePaths.singerResDir));
        DiskCacheUtils.deleteFile(new StoragePathFile(StoragePaths.fsSingerResDir));
        MVCacheHelper.removeDirRecords(StoragePaths.fsSingerResDir);
        MVCacheHelper.removeDirRecords(StoragePaths.singerResDir);
        MVCacheHelper.removeDirRecords(StoragePaths.fsSingerResDir);
        // The path is null when neither cache directory exists; that deletion is then skipped and
        // the remaining steps still run.
        String externalCachePath = getExternalCachePath(context);
        if (externalCachePath != null)
            DiskCacheUtils.deleteFile(new StoragePathFile(externalCachePath));
        // The cache tables are emptied only after the files above have been deleted.
        CacheInfoDao.clear();
        CacheRecordDao.clear();
        DiskCacheUtils.deleteFile(new File(StoragePaths.msgChatPrivateDir));
        DiskCacheUtils.deleteFile(new File(StoragePaths.systemImagesDir));
    }

    /**
     * Clears the category passed as 4 to SdcardCacheManager, empties the image cache and gift
     * tables, and deletes the lyrics directory.
     */
    public static void clearDatabaseCache() {
        SdcardCacheManager.getInstance().clearAllCaches(4);
        ImageCacheDao.clear();
        GiftHelper.clear();
        DiskCacheUtils.deleteFile(new StoragePathFile(StoragePaths.lyricsDir));
    }

    public static void clearCacheFolder() {
        DiskCacheUtils.deleteFile(new StoragePathFile(StoragePaths.voiceDir));
    }

    public static void clearTempFiles() {
        DiskCacheUtils.clearAllDiskCache();
    }

    /**
     * 清除小程序缓存
     */
    public static void clearMiniAppCache() {
        // The "app/" suffix is appended directly, so storageDir must already end with a path
        // separator for this to name a subfolder.
        DiskCacheUtils.deleteFile(new File(MiniAppPaths.extractDir));
        DiskCacheUtils.deleteFile(new File(MiniAppPaths.storageDir + "app/"));
    }
}
