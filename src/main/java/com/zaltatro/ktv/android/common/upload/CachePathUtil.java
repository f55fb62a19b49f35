package com.zaltatro.ktv.android.common.upload;

import android.content.Context;

/**
 * 上传的缓存方式：uploadMode 0 为普通录音，1 为随心唱录音（录完即传，文件由页面保留到上传结束）。
 */
public class CachePathUtil {

    private static CachePathUtil instance;

    private int uploadMode;

    public static synchronized CachePathUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CachePathUtil();
        }
        return instance;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }
}
