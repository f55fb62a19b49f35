/*
 * Red packet configuration: minimum amount, listener count, status, amount and count.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RedPacketSettings {

    public int min_amount;
    public int listener_cnt;

    public int status;
    public int amount;
    public int count;
}
