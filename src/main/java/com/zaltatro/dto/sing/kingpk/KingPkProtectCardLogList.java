/*
 * Holds a list of protection card log entries and a separate card count. The two are set
 * independently, so cardNum is not derived from the list size.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.List;

/**
 * 保护卡日志列表
 */
public class KingPkProtectCardLogList {
    private List<KingPkProtectCardLog> items;

    /**
     * 保护卡数量
     */
    private int cardNum;

    public List<KingPkProtectCardLog> getItems() {
        return items;
    }

    public void setItems(List<KingPkProtectCardLog> items) {
        this.items = items;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }
}
