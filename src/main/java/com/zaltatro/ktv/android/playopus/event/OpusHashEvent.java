package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页当前作品的 hash 变了（REFRESH），播放与歌词按新的 hash 重新加载。
 */
public class OpusHashEvent {

    public static final int REFRESH = 1;

    public final int type;

    public OpusHashEvent(int type) {
        this.type = type;
    }
}
