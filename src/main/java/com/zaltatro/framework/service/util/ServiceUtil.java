package com.zaltatro.framework.service.util;

import com.zaltatro.common.filemanager.entity.FileHolderType;

/**
 * 服务侧的文件持有者：MV 在线播放的缓存下载登记在 FILE_HOLDER_TYPE_MV_PLAY 下（MVCacheHelper 按它放开、清缓存）。
 */
public class ServiceUtil {
    /** MV 在线播放的下载持有者 */
    public static final int MV_PLAY_HOLDER = FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getCode();
    /** MV 在线播放缓存所在的持有者目录 */
    public static final int MV_CACHE_KEY = FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getCode();
}
