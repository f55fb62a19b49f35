package com.zaltatro.common.filemanager.log;

/**
 * 文件管理（下载、缓存）日志的标签
 */
public class FileManagerLog {

    public static final String TAG = "FileManager";
}
