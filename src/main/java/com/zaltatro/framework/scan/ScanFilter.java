package com.zaltatro.framework.scan;

import java.io.File;

/**
 * 本地音频扫描的过滤：只读能读到的普通文件。
 */
public class ScanFilter {

    public static boolean isScanAllowed(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
