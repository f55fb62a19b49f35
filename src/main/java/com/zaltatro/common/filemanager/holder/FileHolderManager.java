package com.zaltatro.common.filemanager.holder;

import com.zaltatro.common.filemanager.service.client.MVCacheHelper;

/**
 * 按持有者类型管理文件记录
 */
public class FileHolderManager {

    /** 清掉该类型下的记录，只留文件 keepFileId（-1 时全清） */
    public static void clearHolderExcept(int holderType, long keepFileId) {
        MVCacheHelper.clearHolderExcept(holderType, keepFileId);
    }
}
