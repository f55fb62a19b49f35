package com.dalvatec.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储（录制的视频保存在这里）的空间。
 */
public class StorageUtils {

    /**
     * 外部存储的可用空间，单位 MB
     */
    public static long getFreeSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * 外部存储的总空间，单位 MB
     */
    public static long getTotalSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes() / (1024 * 1024);
    }
}
