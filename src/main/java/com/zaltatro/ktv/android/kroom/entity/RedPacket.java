/*
 * Plain holder for one red packet: receiver, sender, amount, avatar and time.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RedPacket {

    public String username;

    public int money;

    public String avatarUrl;

    public String fromUsername;

    public long date;
}
