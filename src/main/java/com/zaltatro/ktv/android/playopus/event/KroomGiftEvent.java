package com.zaltatro.ktv.android.playopus.event;

/**
 * K 房里送出了礼物：金额、礼物、个数、免费类型、单价、送礼人、统计标签、大礼物动画、连送的 id，
 * 送礼人与收礼人，送礼方式与连送方式。
 */
public class KroomGiftEvent {

    public final long roomId;
    public final int amount;
    public final int giftId;
    public final String giftName;
    public final int giftNum;
    public final int freeType;
    public final int giftPrice;
    public final String senderName;
    public final String eventTag;
    public final long bigGiftId;
    public final String comboId;
    public final long senderId;
    public final long receiverId;
    public final int sendMode;
    public final int comboType;

    public KroomGiftEvent(long roomId, int amount, int giftId, String giftName, int giftNum, int freeType,
            int giftPrice, String senderName, String eventTag, long bigGiftId, String comboId, long senderId,
            long receiverId, int sendMode, int comboType) {
        this.roomId = roomId;
        this.amount = amount;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.freeType = freeType;
        this.giftPrice = giftPrice;
        this.senderName = senderName;
        this.eventTag = eventTag;
        this.bigGiftId = bigGiftId;
        this.comboId = comboId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.sendMode = sendMode;
        this.comboType = comboType;
    }
}
