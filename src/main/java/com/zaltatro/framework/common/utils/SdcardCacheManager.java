/*
 * Measures and clears cached files under a fixed subfolder of every storage root, plus a few
 * absolute folders. Directory lists are either plain relative paths or CacheDirEntry records. For
 * a record, a bitwise AND of its flag bits with the caller's flags decides whether it takes part.
 * cacheType picks the operation: 0 reads file info or trims, 1 reads folder info or clears a
 * folder, and 2 deletes a path, in clearCacheByDirs only. Sizes add up the second element of the
 * info array returned by DiskCacheUtils.
 */
package com.zaltatro.framework.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.CachePaths;
import com.zaltatro.common.constant.StorageRoots;
import com.zaltatro.common.filemanager.FileManagerHub;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdcardCacheManager {
    /**
     * Lazily created on the first getInstance call; the constructor registers the single default
     * entry.
     */
    private static volatile SdcardCacheManager instance;
    /**
     * defaultDirs entries are sized and trimmed as files (type 0) and extraDirs entries as folders
     * (type 1). extraDirs starts empty, and nothing in this class adds to it.
     */
    private final List<CacheDirEntry> defaultDirs = new ArrayList();
    private final List<CacheDirEntry> extraDirs = new ArrayList();


    public static SdcardCacheManager getInstance() {
        if (instance == null) {
            instance = new SdcardCacheManager();
        }
        return instance;
    }

    private SdcardCacheManager() {
        // Flags 1 means this entry is included whenever the caller's flags have bit 0 set.
        this.defaultDirs.add(new CacheDirEntry("/kugoudouge/down_k/default/", 1));
    }
    /**
     * Bit 0 of flags also adds the download folders on every root and the primary and secondary
     * folders from FileManagerHub. Example: flags 1 counts the default entry and all those
     * folders. Flags 2 skips the default entry and the bit-0 block, so the total is 0 while
     * extraDirs is empty.
     */
    public long getTotalCacheSize(int flags) {
        int masked;
        long defaultSize = this.getCacheSizeAcrossRootsForEntries(this.defaultDirs, 0, flags);
        long total = defaultSize + this.getCacheSizeAcrossRootsForEntries(this.extraDirs, 1, flags);
        masked = flags & 1;
        if (masked > 0) {

            total += this.getCacheSizeAcrossRoots(CachePaths.downloadDirs, 1);
            long sum = this.getCacheSizeOfAbsDir(FileManagerHub.getInstance().primaryDir, 1) + total;
            total = sum + this.getCacheSizeOfAbsDir(FileManagerHub.getInstance().secondaryDir, 1);
        }

        return total;
    }

    /**
     * Mirrors getTotalCacheSize. Default entries are trimmed with maxNum 0, extra entries are
     * cleared as folders, and with bit 0 the download, primary and secondary folders are cleared
     * too.
     */
    public void clearAllCaches(int flags) {
        int masked;
        this.clearCacheAcrossRootsForEntries(this.defaultDirs, 0, 0, flags);
        this.clearCacheAcrossRootsForEntries(this.extraDirs, 1, 0, flags);
        masked = flags & 1;
        if (masked > 0) {
            this.clearCacheAcrossRoots(CachePaths.downloadDirs, 1, 0);
            this.clearCacheOfAbsDir(FileManagerHub.getInstance().primaryDir, 1);
            this.clearCacheOfAbsDir(FileManagerHub.getInstance().secondaryDir, 1);
        }
    }

    public long getCacheSizeByDirs(String[] relativeDirs, String rootOfSDcard, int cacheType) {
        // A null list or an empty root gives 0, and types other than 0 and 1 leave info null and
        // add nothing.
        if(relativeDirs == null || TextUtils.isEmpty(((CharSequence)rootOfSDcard))) {
            LogUtils.debug("KGSDcardCacheMgr::getCacheTotalSizeByRelativeDirs(relativeDirs,rootOfSDcard)", "relativeDirs "
                    + relativeDirs + " ; rootOfSDcard" + rootOfSDcard);

            return 0;
        }

        long size = 0;
        for (String s : relativeDirs) {
            String cachePath = StorageRoots.join(rootOfSDcard, s);
            long[] info = null;
            if (cacheType == 0) {
                info = DiskCacheUtils.getFileInfo(cachePath);
            } else if (1 == cacheType) {
                info = DiskCacheUtils.getFolderInfo(cachePath);
            }

            if (info != null) {
                size += info[1];
            }
        }
        return size;
    }

    public long getCacheSizeAcrossRoots(String[] relativeDirs, int cacheType) {
        // Each root gets the fixed subfolder appended before the relative dirs are joined onto it,
        // so one relative dir is measured once per root.
        ArrayList roots = StorageRoots.getAllRoots();
        if(relativeDirs == null || roots == null) {
            LogUtils.debug( "KGSDcardCacheMgr::getCacheFileTotalSize(relativeDirs)","relativeDirs " + relativeDirs + "; allRootsOfSDcard " + roots);

            return 0;
        }

        long size = 0;
        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            size += this.getCacheSizeByDirs(relativeDirs, (String) iterator.next() + "/kugoudouge", cacheType);
        }

        return size;
    }

    private long getCacheSizeOfEntries(List<CacheDirEntry> dirs, String rootOfSDcard, int cacheType, int flags) {
        String cachePath;
        if(dirs == null || TextUtils.isEmpty(((CharSequence)rootOfSDcard))) {
            LogUtils.debug("KGSDcardCacheMgr::getCacheTotalSizeByRelativeDirs(relativeDirs,rootOfSDcard)","relativeDirs "
                    + dirs + " ; rootOfSDcard" + rootOfSDcard);

            return 0;
        }

        long size = 0;

        for (CacheDirEntry entry : dirs) {
            // An entry counts only when the AND of its flags and the caller's flags is positive,
            // so a result with only the sign bit set also counts as no match.
            if ((entry.flags & flags) <= 0) {
                continue;
            }

            cachePath = StorageRoots.join(rootOfSDcard, entry.dir);
            long[] info = null;
            if (cacheType == 0) {
                info = DiskCacheUtils.getFileInfo(cachePath);
            } else if (1 == cacheType) {
                info = DiskCacheUtils.getFolderInfo(cachePath);
            }

            if (info != null) {
                size += info[1];
            }
        }
        return size;

    }

    private long getCacheSizeAcrossRootsForEntries(List<CacheDirEntry> relativeDirs, int cacheType, int flags) {
        ArrayList roots = StorageRoots.getAllRoots();
        if(relativeDirs == null || roots == null) {
            LogUtils.debug("KGSDcardCacheMgr::getCacheFileTotalSize(relativeDirs)", "relativeDirs " + relativeDirs + "; allRootsOfSDcard " + roots);

            return 0;
        }

        long size = 0;
        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            size += this.getCacheSizeOfEntries(relativeDirs, (String) iterator.next() + "/kugoudouge", cacheType, flags);
        }

        return size;
    }

    public void clearCacheByDirs(String[] relativeDirs, String rootOfSDcard, int cacheType, int maxNum) {
        String cachePath;
        if(relativeDirs == null || TextUtils.isEmpty(((CharSequence)rootOfSDcard))) {
            LogUtils.debug("KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs "
                    + relativeDirs + " ; rootOfSDcard" + rootOfSDcard);

            return;
        }

        for (String dir : relativeDirs) {
            cachePath = StorageRoots.join(rootOfSDcard, dir);
            // Paths that join returns as null are skipped.
            if (cachePath == null) {
                continue;
            }

            if (LogUtils.isDebug) {
                LogUtils.info("KGSDcardCacheMgr::clearCachesByRelativeDirs", "cachePath " + cachePath);
            }

            if (cacheType == 0) {
                // A negative maxNum is clamped to 0 before trimming, and the clamped value stays
                // in place for later dirs.
                if (maxNum < 0) {
                    maxNum = 0;
                }

                DiskCacheUtils.trimCache(KGCommonApplication.getContext(), cachePath, maxNum);
                continue;
            }

            if (1 == cacheType) {
                DiskCacheUtils.clearDir(cachePath);
                continue;
            }

            // Type 2 deletes the path outright; any other type does nothing for this dir.
            if (2 == cacheType) {
                FileUtils.deleteFile(cachePath);
            }

        }
    }

    public void clearCacheAcrossRoots(String[] relativeDirs, int cacheType, int maxNum) {
        ArrayList roots = StorageRoots.getAllRoots();
        if(roots == null || relativeDirs == null) {
            LogUtils.debug("KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs " + relativeDirs + " ; allRootsOfSDcard" + roots);
            return;
        }

        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            this.clearCacheByDirs(relativeDirs, (String) iterator.next() + "/kugoudouge", cacheType, maxNum);
        }
    }


    private void clearCacheOfEntries(List<CacheDirEntry> relativeDirs, String rootOfSDcard, int cacheType,
                                     int maxNum, int flags) {

        String cachePath;
        if(relativeDirs == null || TextUtils.isEmpty(((CharSequence)rootOfSDcard))) {
            LogUtils.debug("KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs " + relativeDirs + " ; rootOfSDcard" + rootOfSDcard);

            return;
        }
        for (CacheDirEntry entry : relativeDirs) {
            if ((entry.flags & flags) <= 0) {
                continue;
            }

            cachePath = StorageRoots.join(rootOfSDcard, entry.dir);
            if (cachePath == null) {
                continue;
            }

            if (LogUtils.isDebug) {
                LogUtils.info("KGSDcardCacheMgr::clearCachesByRelativeDirs", "cachePath " + cachePath);
            }

            // Unlike clearCacheByDirs, type 2 is not handled here, so only trimming and folder
            // clearing happen.
            if (cacheType == 0) {
                if (maxNum < 0) {
                    maxNum = 0;
                }

                DiskCacheUtils.trimCache(KGCommonApplication.getContext(), cachePath, maxNum);
                continue;
            }

            if (1 == cacheType) {
                DiskCacheUtils.clearDir(cachePath);
            }

        }
    }

    private void clearCacheAcrossRootsForEntries(List<CacheDirEntry> relativeDirs, int cacheType, int maxNum, int flags) {
        ArrayList roots = StorageRoots.getAllRoots();
        if(roots == null || relativeDirs == null) {
            LogUtils.debug("KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs " + relativeDirs + " ; allRootsOfSDcard" + roots);
            return;
        }

        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            this.clearCacheOfEntries(relativeDirs, (String) iterator.next() + "/kugoudouge", cacheType, maxNum, flags);
        }
    }



    /**
     * Files from the same relative path on every root are gathered into one list and trimmed
     * together, so maxNum applies to the combined list rather than per root. For example, 30 files
     * on each of two roots reach trimFiles as 60 against one maxNum.
     */
    public void trimCacheFiles(Context context, String cachePath, int maxNum) {
        ArrayList roots = StorageRoots.getAllRoots();
        if(roots == null || TextUtils.isEmpty(((CharSequence)cachePath))) {
            LogUtils.debug("KGSDcardCacheMgr::checkCacheFile(cachePath,maxNum)", "allRootsOfSDcard = " + roots + "; " + "cachePath = " + cachePath);
            return;
        }

        ArrayList<File> cacheFiles = new ArrayList<>();
        Iterator iterator = roots.iterator();
        while(iterator.hasNext()) {
            File[] files = DiskCacheUtils.listFiles(StorageRoots.join((String) iterator.next() + "/kugoudouge", cachePath));
            if(files != null) {
                for (File file : files) {
                    if (file != null) {
                        cacheFiles.add(file);
                    }
                }
            }
        }

        DiskCacheUtils.trimFiles(cacheFiles, maxNum);
    }

    /**
     * absDir is used as given, without any root, and types other than 0 and 1 return 0.
     */
    public long getCacheSizeOfAbsDir(String absDir, int cacheType) {
        if(TextUtils.isEmpty(((CharSequence)absDir))) {
            if(LogUtils.isDebug) {
                LogUtils.debug("KGSDcardCacheMgr::getCacheTotalSizeByAbsDir", "absDir " + absDir);
            }

            return 0;
        }


        long[] info = null;
        if(cacheType == 0) {
            info = DiskCacheUtils.getFileInfo(absDir);
        }
        else if(1 == cacheType) {
            info = DiskCacheUtils.getFolderInfo(absDir);
        }

        return info == null ? 0 : info[1];
    }

    private void clearCacheOfAbsDir(String absDir, int cacheType) {
        if(TextUtils.isEmpty(((CharSequence)absDir))) {
            if(LogUtils.isDebug) {
                LogUtils.debug("KGSDcardCacheMgr::clearCachesByAbsDir", "clear failed absDir " + absDir);
            }

            return;
        }

        if(LogUtils.isDebug) {
            LogUtils.info("KGSDcardCacheMgr::clearCachesByAbsDir", "absDir " + absDir);
        }

        // Type 1 clears the folder, type 0 trims it with maxNum 0, and any other type does
        // nothing.
        if(1 == cacheType) {
            DiskCacheUtils.clearDir(absDir);
        }
        else {
            if(cacheType != 0) {
                return;
            }

            DiskCacheUtils.trimCache(KGCommonApplication.getContext(), absDir, 0);
        }
    }

    /**
     * flags is a bit set matched against the caller's flags; the field initializer value 1 is
     * always overwritten by the constructor.
     */
    public static class CacheDirEntry {
        public int flags = 1;
        public String dir;

        public CacheDirEntry(String dir, int flags) {
            this.flags = flags;
            this.dir = dir;
        }
    }
}
