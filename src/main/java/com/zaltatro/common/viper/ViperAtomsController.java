package com.zaltatro.common.viper;

import android.os.Environment;
import android.os.StatFs;

/**
 * 手机内部存储 (应用数据所在) 的剩余空间。
 */
public class ViperAtomsController {

    /** 剩余空间, 单位 KB */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / 1024;
    }
}
