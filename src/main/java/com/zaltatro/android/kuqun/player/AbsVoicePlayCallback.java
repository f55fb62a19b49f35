package com.zaltatro.android.kuqun.player;

import android.os.RemoteException;

/**
 * 语音消息播放的回调（PlaybackServiceUtil.startPlayVoice）：开始播放、停止播放。
 * statusCode：2 放完，3 被停止，4 出错；playTime 为已放的毫秒数。
 */
public abstract class AbsVoicePlayCallback {

    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_ERROR = 4;

    private final int playMode;

    public AbsVoicePlayCallback(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public abstract void onPlayStart(String playPath, boolean isFirstNotice) throws RemoteException;

    public abstract void onPlayStop(String playPath, int statusCode, boolean nextSongAutoPlay, int playTime) throws RemoteException;
}
