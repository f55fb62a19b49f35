package com.zaltatro.common.player.core.util;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 播放器的状态
 */
public class PlayerHelper {

    /**
     * 播放服务已初始化
     */
    public static boolean isPlayerReady() {
        return PlaybackServiceUtil.isInitialized();
    }
}
