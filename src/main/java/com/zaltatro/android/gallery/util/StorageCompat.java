package com.zaltatro.android.gallery.util;

import android.os.Build;
import android.os.Environment;

/**
 * 是否仍是旧的存储方式（Android 10以前，或应用声明了requestLegacyExternalStorage）：
 * 旧方式下相册可以按bucket分组查询并读文件路径。
 */
public class StorageCompat {

    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }
}
