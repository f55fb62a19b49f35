package com.zaltatro.common.service.helper;

import com.zaltatro.common.service.util.MusicServiceHelper;

/**
 * 通知后台的播放与下载服务帐号状态的变化。
 */
public class AppDownloader {

    /** 帐号是否关注了主播（关注数从0变1时置上，从1变0时清除） */
    private static volatile boolean hasFollowStar;

    /** 帐号已退出：停下一切播放 */
    public static void notifyLogout() {
        MusicServiceHelper.stopAll();
    }

    public static void setHasFollowStar(boolean has) {
        hasFollowStar = has;
    }
}
