package com.zaltatro.fanxing.enterproxy;

/**
 * 进入直播/直播间的入口来源
 */
public enum Source {
    OTHER,
    URI_BANNER,
    URI_FLASH,
    MESSAGE_PUSH,
    SCREEN_LOCK,
    TING_USER_INFO_FOLLOW,
    FX_BLACK_BRICK_ENTRY_ROOM,
    FX_SYS_TASK_RANDOM_ENTRY_ROOM;

    /** 上报用的来源值：入口在上面的序号 */
    public int getValue() {
        return ordinal();
    }
}
