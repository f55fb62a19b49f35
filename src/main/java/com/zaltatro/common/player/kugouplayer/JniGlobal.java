package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.constant.StoragePaths;

/**
 * 播放器native库的全局设置。native库不在这个构建里，崩溃dump的目录即StoragePaths.dmpLogDir
 */
public class JniGlobal {

    public static String nativeGetDmpAbsPath() {
        return StoragePaths.dmpLogDir;
    }
}
