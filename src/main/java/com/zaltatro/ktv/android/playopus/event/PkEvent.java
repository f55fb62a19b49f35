package com.zaltatro.ktv.android.playopus.event;

/**
 * PK 场里给歌手送礼：type 为 1 时只通知给 singerId 送了礼；礼物构造带送出的礼物（金额、礼物、个数、
 * 免费类型、单价、送礼人、大礼物动画）与 PK 的模式 mode。
 */
public class PkEvent {

    public int type;
    public long singerId;
    public int amount;
    public int giftId;
    public String giftName;
    public int giftNum;
    public int freeType;
    public int giftPrice;
    public String senderName;
    public long bigGiftId;
    public int mode;

    public PkEvent(int type, long singerId) {
        this.type = type;
        this.singerId = singerId;
    }

    public PkEvent(long singerId, int amount, int giftId, String giftName, int giftNum, int freeType, int giftPrice,
            String senderName, long bigGiftId) {
        this.singerId = singerId;
        this.amount = amount;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.freeType = freeType;
        this.giftPrice = giftPrice;
        this.senderName = senderName;
        this.bigGiftId = bigGiftId;
    }
}
