/*
 * Adds a protection card count to the shared IsSuccessResponse result when a card is claimed.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.match.IsSuccessResponse;

/**
 * 领取斗歌保护卡
 */
public class KingPkShareGetProtectCard extends IsSuccessResponse{

    private int cardNum;

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }
}
