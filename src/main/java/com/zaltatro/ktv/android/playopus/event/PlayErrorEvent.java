package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器出错：errorCode 与 errorExtra 为播放器给出的错误码。
 */
public class PlayErrorEvent {

    public final int errorCode;
    public final int errorExtra;

    public PlayErrorEvent(int errorCode, int errorExtra) {
        this.errorCode = errorCode;
        this.errorExtra = errorExtra;
    }
}
