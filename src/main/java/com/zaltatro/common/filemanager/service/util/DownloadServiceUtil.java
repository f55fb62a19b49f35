package com.zaltatro.common.filemanager.service.util;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;

/**
 * 下载服务的入口：下载任务与已下载文件都在 MVCacheHelper 的任务表里
 */
public class DownloadServiceUtil {

    /** 已下载完成的同地址文件，没有时 null */
    public static KGFile getFileByUrl(String url) {
        return MVCacheHelper.findFileByUrl(url);
    }

    public static KGDownloadJob download(KGFile file, FileHolder holder, boolean priority) {
        return MVCacheHelper.createJob(file, holder, priority);
    }
}
