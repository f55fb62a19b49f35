package com.zaltatro.framework.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 磁盘缓存的统计与清理。统计结果为 long[]{文件数, 总字节数}；“Info/Stats”只数目录下一层的文件，
 * “Tree/Recursive/Folder/ByPath/ByType”连同子目录一起数。
 */
public class DiskCacheUtils {

    private DiskCacheUtils() {
    }

    // ---- 统计 ----

    private static long[] count(File dir, boolean recursive) {
        long[] info = new long[2];
        countInto(dir, recursive, info);
        return info;
    }

    private static void countInto(File dir, boolean recursive, long[] info) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                info[0]++;
                info[1] += f.length();
            } else if (recursive && f.isDirectory()) {
                countInto(f, true, info);
            }
        }
    }

    private static File dir(String path) {
        return path == null ? null : new File(path);
    }

    public static long[] getFileInfo(String path) {
        return count(dir(path), false);
    }

    public static long[] getFolderInfo(String path) {
        return count(dir(path), true);
    }

    /** 应用自己的缓存目录（内部与外部）。 */
    public static long[] getDefaultCacheSizeInfo() {
        long[] info = new long[2];
        for (File d : defaultCacheDirs()) {
            countInto(d, true, info);
        }
        return info;
    }

    /** 文件的大小，或目录（含子目录）内文件的总大小。 */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        return count(file, true)[1];
    }

    public static File[] listFiles(String path) {
        File d = dir(path);
        return d == null ? null : d.listFiles();
    }

    // ---- 清理 ----

    /** 删除文件，或删除目录及其内容。 */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            clearDir(file);
        }
        return file.delete();
    }

    /** 清空目录内容（含子目录），目录本身保留。 */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteFile(f);
        }
    }

    public static void clearDir(String path) {
        clearDir(dir(path));
    }

    /** 只删目录下一层的文件，子目录保留。 */
    public static void clearFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /** 按修改时间保留最新的 maxNum 个文件，其余删除。 */
    public static void trimFiles(List<File> files, int maxNum) {
        if (files == null || files.size() <= Math.max(maxNum, 0)) {
            return;
        }
        List<File> sorted = new ArrayList<>(files);
        Collections.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : sorted.subList(Math.max(maxNum, 0), sorted.size())) {
            deleteFile(f);
        }
    }

    /** 目录里只留最新的 maxNum 个文件。 */
    public static void trimCache(Context context, String path, int maxNum) {
        File[] files = listFiles(path);
        if (files != null) {
            trimFiles(Arrays.asList(files), maxNum);
        }
    }

    /**
     * 媒体目录（铃声、电台下载）：只留最新的 keep 个文件，并让媒体库重新扫描该目录及删掉的文件，删掉的条目随之消失。
     */
    public static void resetDir(Context context, String path, int keep) {
        File[] before = listFiles(path);
        trimCache(context, path, keep);
        if (context != null && before != null) {
            for (File f : before) {
                if (!f.exists()) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                }
            }
        }
        if (context != null && path != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    /** 清空应用自己的缓存目录（内部与外部）。 */
    public static void clearAllDiskCache() {
        for (File d : defaultCacheDirs()) {
            clearDir(d);
        }
    }

    private static List<File> defaultCacheDirs() {
        List<File> dirs = new ArrayList<>();
        Context context = KGCommonApplication.getContext();
        if (context != null) {
            if (context.getCacheDir() != null) {
                dirs.add(context.getCacheDir());
            }
            if (context.getExternalCacheDir() != null) {
                dirs.add(context.getExternalCacheDir());
            }
        }
        return dirs;
    }

    // ---- 建目录 ----

    /** 建好应用的内部缓存目录。 */
    public static void initCacheDirs(Context context) {
        if (context != null && context.getCacheDir() != null) {
            context.getCacheDir().mkdirs();
        }
    }

    /** 建好外部存储上的缓存目录（有外部存储时）。 */
    public static void initExtraCacheDirs(Context context) {
        File external = context == null ? null : context.getExternalCacheDir();
        if (external != null) {
            external.mkdirs();
        }
    }
}
