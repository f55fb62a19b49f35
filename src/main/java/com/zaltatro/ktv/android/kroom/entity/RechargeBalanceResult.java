/*
 * Holds the recharge balance reply's listener count, minimum amount and recharge coins.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RechargeBalanceResult {
    public int listener_cnt;
    public int min_amount;
    public int recharge_coin;
}
