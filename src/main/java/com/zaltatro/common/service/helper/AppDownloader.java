package com.zaltatro.common.service.helper;

import com.zaltatro.common.service.util.MusicServiceHelper;

/**
 * 通知后台的播放与下载服务帐号状态的变化。
 */
public class AppDownloader {

    /** 帐号已退出：停下一切播放 */
    public static void notifyLogout() {
        MusicServiceHelper.stopAll();
    }
}
