package com.zaltatro.ktv.android.common.helper;

import android.text.TextUtils;

/**
 * 本地伴奏/片段文件判断。下载目录中未下载完的文件带 ".download" 后缀（见 DownloadSongTitleFragment
 * 的删除逻辑），扫描目录找已下载文件时需跳过它们。
 */
public class LocalFileUtils {

    /** 未下载完成的文件后缀 */
    public static final String DOWNLOADING_SUFFIX = ".download";

    /**
     * @return 文件名带有下载中的后缀，即不是可直接播放的完整文件
     */
    public static boolean hasMediaSuffix(String path) {
        return !TextUtils.isEmpty(path) && path.endsWith(DOWNLOADING_SUFFIX);
    }
}
