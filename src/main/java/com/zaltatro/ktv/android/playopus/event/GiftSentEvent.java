package com.zaltatro.ktv.android.playopus.event;

import com.zaltatro.dto.sing.gift.Gift;

/**
 * 礼物已送出: 送出的礼物 (id、名字、图片、单价、是否免费、类型、连送 id、送礼人与收礼人)、个数、
 * 花费的唱币 (单价 × 个数) 与送礼入口 source, 房间页据此统计并显示连击.
 */
public class GiftSentEvent {

    private final Gift gift;
    private final int count;
    private final String source;

    public GiftSentEvent(Gift gift, int count, String source) {
        this.gift = gift;
        this.count = count;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public int getCount() {
        return count;
    }

    public int getGiftId() {
        return gift.getId();
    }

    public String getName() {
        return gift.getName();
    }

    public String getImg() {
        return gift.getImg();
    }

    public int getPrice() {
        return gift.getPrice();
    }

    public int getCoin() {
        return gift.getIsFree() == 0 ? gift.getPrice() * count : 0;
    }

    public int getIsFree() {
        return gift.getIsFree();
    }

    public int getType() {
        return gift.getType();
    }

    public String getComboId() {
        return gift.getComboId();
    }

    public long getSenderId() {
        return gift.getSenderId();
    }

    public long getReceiverId() {
        return gift.getReceiverId();
    }
}
