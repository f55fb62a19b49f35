package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * 查询已领取的K房门票：got_amount 为已获得的票数
 */
public class QueryTicketRet {
    public int got_amount;
}
