package com.zaltatro.common.filemanager;

import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.constant.StorageRoots;

/**
 * 文件管理的缓存目录：主目录是主存储上的下载缓存目录，副目录是第二个存储上的同一目录（没有时为空）
 */
public class FileManagerHub {

    private static volatile FileManagerHub instance;

    public final String primaryDir;
    public final String secondaryDir;

    private FileManagerHub() {
        primaryDir = StoragePaths.downloadCacheDir;
        String[] paths = StorageRoots.getPathsOnAllRoots(primaryDir);
        secondaryDir = paths.length > 1 ? paths[1] : "";
    }

    public static FileManagerHub getInstance() {
        if (instance == null) {
            synchronized (FileManagerHub.class) {
                if (instance == null) {
                    instance = new FileManagerHub();
                }
            }
        }
        return instance;
    }
}
