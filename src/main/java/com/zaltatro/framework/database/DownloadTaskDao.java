package com.zaltatro.framework.database;

import com.zaltatro.common.filemanager.service.client.MVCacheHelper;

/**
 * 下载任务的记录：本应用的下载任务登记在文件管理的下载客户端（{@link MVCacheHelper}）的任务表里。
 */
public class DownloadTaskDao {

    /** 移出这些文件的下载任务 */
    public static void deleteDownloadTaskByFileIds(long[] fileIds) {
        if (fileIds == null) {
            return;
        }
        for (long fileId : fileIds) {
            MVCacheHelper.removeFileTasks(fileId);
        }
    }
}
