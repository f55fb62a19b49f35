package com.zaltatro.framework.scan;

import android.text.TextUtils;

import java.io.File;

/**
 * 本地歌曲文件的检查
 */
public class ScanUtil {

    /** 路径指向一个存在、非空的文件 */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
