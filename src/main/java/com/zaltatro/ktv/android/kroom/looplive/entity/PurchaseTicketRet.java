package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * @description : 购买门票的回调信息
 */

public class PurchaseTicketRet {

    /**
     * ticket_amount 购票数量
     */
    public int ticket_amount;
}
