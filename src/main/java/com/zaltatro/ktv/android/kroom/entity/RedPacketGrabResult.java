/*
 * Holds the outcome of grabbing a red packet: user id, time, money and a best value.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RedPacketGrabResult {

    public String user_id;

    public String t;
    public int money;
    public int best;



}
