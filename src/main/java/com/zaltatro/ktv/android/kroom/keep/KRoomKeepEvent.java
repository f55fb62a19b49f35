package com.zaltatro.ktv.android.kroom.keep;

/**
 * K房保持（离开房间页后房间继续）的开关事件：type 为 KEEP_OPEN 或 KEEP_CLOSE
 */
public class KRoomKeepEvent {
    public static final int KEEP_CLOSE = 0;
    public static final int KEEP_OPEN = 1;

    public final int type;

    public KRoomKeepEvent(int type) {
        this.type = type;
    }
}
