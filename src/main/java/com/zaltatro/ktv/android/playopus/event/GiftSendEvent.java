package com.zaltatro.ktv.android.playopus.event;

/**
 * PK 里送出了礼物：event 1 为送花，obj 是 PK id（Long）；event 2 为从礼物面板送礼，带 pkId、送礼模式 mode
 * 与送出的礼物（个数、名称、id、图片、大礼物动画 id）。
 */
public class GiftSendEvent {

    public int event;
    public Object obj;
    public long pkId;
    public int mode;
    public int giftNum;
    public String giftName;
    public int giftId;
    public String giftImg;
    public int bigGiftId;
}
