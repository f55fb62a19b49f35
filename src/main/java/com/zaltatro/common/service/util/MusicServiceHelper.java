package com.zaltatro.common.service.util;

import com.zaltatro.framework.service.AudioEffectManager;

/**
 * 音乐播放服务的辅助入口
 */
public class MusicServiceHelper {

    /**
     * 停止一切播放 (如退出登录时)：释放进程内播放器
     */
    public static void stopAll() {
        AudioEffectManager.getInstance().stop();
    }
}
