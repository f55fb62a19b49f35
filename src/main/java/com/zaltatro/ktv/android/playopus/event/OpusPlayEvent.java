package com.zaltatro.ktv.android.playopus.event;

/**
 * 列表播放的通知：列表里的作品被停止（TYPE_STOP）或暂停（TYPE_PAUSE），其他列表据此更新播放标记。
 */
public class OpusPlayEvent {

    public static final int TYPE_STOP = 1;
    public static final int TYPE_PAUSE = 2;

    public final int type;

    public OpusPlayEvent(int type) {
        this.type = type;
    }
}
