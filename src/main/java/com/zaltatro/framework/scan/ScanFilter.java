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

    /** 收费开启时非会员不能播放的文件：加密的歌曲文件 */
    public static boolean isFiltered(String path) {
        return com.zaltatro.common.utils.FileUtils.isEncryptedFile(path);
    }
}
