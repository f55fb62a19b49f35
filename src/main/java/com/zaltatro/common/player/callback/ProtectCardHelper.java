package com.zaltatro.common.player.callback;

import com.zaltatro.ktv.framework.service.KtvServiceUtil;

/**
 * 音量渐变前看 K 歌服务的状态：是否在录音、是否有 K 歌播放器（当前占用者）正在播放。
 */
public class ProtectCardHelper {

    public static boolean isNotRecording() {
        return !KtvServiceUtil.isRecording();
    }

    public static boolean hasOtherPlayback() {
        return KtvServiceUtil.getPlayStatus(KtvServiceUtil.getCurrentPlayerOwner()) == KtvServiceUtil.STATUS_PLAYING;
    }
}
