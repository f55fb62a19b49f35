package com.zaltatro.ktv.android.playopus.event;

/**
 * 礼物面板显示状态变化：status为0表示显示，type为0表示礼物连发。
 */
public class GiftShowEvent {

    public int status;
    public int type;
}
