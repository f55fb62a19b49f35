package com.zaltatro.android.download;

import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;

/**
 * 当前帐号的伴奏下载任务。
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** 停下全部伴奏下载（退出登录时） */
    public void clearTasks() {
        MVCacheHelper.stopHolder(FileHolderType.FILE_HOLDER_TYPE_KTV.getCode());
    }
}
