package com.zaltatro.ktv.android.playopus.event;

/**
 * 显示礼物面板（new GiftShowEvent() 即此意）。status为0时视频页改为打开上次所选礼物的充值方式，type为0表示直播间的礼物连发。
 */
public class GiftShowEvent {

    public int status = 1;
    public int type;
}
