/*
 * Static helpers for file paths, small whole-file reads, recursive deletion and choosing app
 * storage directories. The directory choosers prefer external storage and fall back to internal
 * app storage. getDiskCacheDir also scans a list of known mount points as a last resort. The two
 * text-reading helpers return null instead of throwing on read errors.
 */
package com.zaltatro.shortvideo.media.record.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static final String TAG = FileUtils.class.getSimpleName();
    /**
     * getDiskCacheDir checks these mount points in order, and its loop never stops early, so the
     * last entry that exists and is writable is the one used.
     */
    public static final String[] EXT_SDCARD_PATHS = { "/sdcard/",  "/mnt/extSdCard", "/storage/sdcard1", "/storage/external_storage/sda1",
            "/storage/ext_sd", "/mnt/sdcard/sdcard1", "/mnt/sdcard2", "/mnt/D", "/mnt/sdcard/extern_sd",
            "/mnt/sdcard/extStorages/SdCard", "/mnt/sdcard/external-sd", "/mnt/sdcard/sdcard2", "/mnt/extern-sd", "/mnt/ext_sdcard",
            "/mnt/external1"};

    public static String buildDirPath(String dirPath) {
        // Null or empty input is returned unchanged, "a/b" becomes "a/b/", and "a/b/" is kept as
        // is.
        if(!TextUtils.isEmpty(dirPath) && !dirPath.endsWith("/")) {
            dirPath = dirPath + "/";
        }

        return dirPath;
    }

    public static boolean isFileExist(String filePath) {
        return TextUtils.isEmpty(filePath) ? false : new File(filePath).exists();
    }

    /**
     * Text of the file, or null when it is missing or can't be read.
     */
    public static String getFileString(String filePath) {
        if (!isFileExist(filePath)) {
            return null;
        }
        try {
            // Opening can still fail after the exists check, for example on a directory or an
            // unreadable file. Read errors inside IOUtils.toString are printed there and also give
            // null.
            return IOUtils.toString(new FileInputStream(filePath));
        } catch (IOException e) {
            SVLog.e(TAG, "getFileString error:" + e.getMessage());
            return null;
        }
    }

    public static String getFileNameNoEx(String filename) {
        if((filename != null) && (filename.length() > 0)) {
            // 46 is the character code of '.', so "clip.v2.mp4" gives "clip.v2", a name with no
            // dot comes back whole, and ".nomedia" gives an empty string.
            int dot = filename.lastIndexOf(46);
            if((dot > -1) && (dot < filename.length())) {
                return filename.substring(0, dot);
            }
        }

        return filename;
    }

    /**
     * Returns null if the context is null or the asset cannot be read. Bytes are decoded with the
     * platform default charset, once the whole asset is read.
     */
    public static String readStringFileFromAssets(Context context, String fileName) {
        String str = null;
        if(context != null) {
            AssetManager assetManager = context.getAssets();
            if(assetManager != null) {
                InputStream is = null;

                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    byte[] buf = new byte[1024];

                    is = assetManager.open(fileName);

                    int read;
                    // The loop reads in 1 KB chunks until end of stream, so the decode below sees
                    // complete multi-byte sequences.
                    while((read = is.read(buf)) != -1) {
                        buffer.write(buf, 0, read);
                    }

                    str = buffer.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            //ignore close stream IOException
                        }
                    }
                }

                return str;
            }

            return str;
        }

        return str;
    }

    /**
     * Deletes depth-first, children before the directory itself, because File.delete fails on a
     * non-empty directory. A plain file is simply deleted, and failed deletions are ignored.
     */
    public static void clearDir(File dir) {
        if(dir != null && dir.exists()) {
            if(!dir.isDirectory()) {
                dir.delete();
            } else {
                String[] file = dir.list();

                for(int i= 0; i < file.length; ++i) {
                    File tempFile = new File(dir, file[i]);
                    if(tempFile.isDirectory()) {
                        clearDir(tempFile);
                    } else {
                        tempFile.delete();
                    }
                }

                dir.delete();
            }
        }

    }

    public static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // Builds the external storage path Android/data/<package>/cache by hand rather than asking
        // the context. Returns null when the directory is missing and mkdirs cannot create it.
        if(!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            SVLog.w(TAG, "Unable to create external cache directory");
            appCacheDir = null;
        }

        return appCacheDir;
    }

    public static File getDiskFileDir(Context context, String uniqueName) {
        File cacheFile;
        try {
            File restoredPath = context.getExternalFilesDir(null);
            String cachePath;
            // && binds tighter than ||, so internal files storage is used either when storage is
            // unmounted on a removable card or whenever the app has no external files directory.
            if(!"mounted".equals(Environment.getExternalStorageState()) && isExternalStorageRemovable() || restoredPath == null) {
                cachePath = context.getFilesDir().getAbsolutePath();
            } else {
                cachePath = restoredPath.getAbsolutePath();
            }

            cacheFile = new File(cachePath + File.separator + uniqueName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception above falls back to the app's internal files directory.
            cacheFile = new File(context.getFilesDir(), uniqueName);
        }

        return cacheFile;
    }

    @TargetApi(9)
    public static boolean isExternalStorageRemovable() {
        // Below API 9 the platform cannot report this, so storage is treated as removable.
        return hasGingerbread()?Environment.isExternalStorageRemovable():true;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static String getDiskCacheDir(Context context) {
        File cacheFile;
        // Uses the same mounted/removable test as getDiskFileDir, but each branch has its own
        // fallback. Internally it tries the files dir, then the cache dir. Externally it tries the
        // Movies files dir, then the external cache dir.
        if(!"mounted".equals(Environment.getExternalStorageState()) && isExternalStorageRemovable()) {
            cacheFile = context.getFilesDir();
            if(cacheFile == null) {
                cacheFile = context.getCacheDir();
            }
        } else {
            cacheFile = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if(cacheFile == null) {
                cacheFile = context.getExternalCacheDir();
            }
        }

        // This last resort runs only when both context directories came back null. It takes a
        // writable mount point from the list and appends Android/data/<package>, creating it with
        // mkdir if absent.
        if(cacheFile == null) {
            for(int i = 0; i < EXT_SDCARD_PATHS.length; ++i) {
                File file = new File(EXT_SDCARD_PATHS[i]);
                if(file.exists() && file.canWrite()) {
                    cacheFile = file;
                }
            }

            if(cacheFile != null) {
                String packageName = context.getPackageName();
                cacheFile = new File(cacheFile.getPath(), "Android/data/" + packageName);
                if(!cacheFile.exists()) {
                    cacheFile.mkdir();
                }
            }
        }

        return cacheFile == null ? null : cacheFile.getAbsolutePath();
    }
}
