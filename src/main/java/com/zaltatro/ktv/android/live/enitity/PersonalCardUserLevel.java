package com.zaltatro.ktv.android.live.enitity;

/**
 * 名片上的用户等级：财富等级、明星等级及各自当前的值。
 */
public class PersonalCardUserLevel {

    public int rich_level;
    public long rich_current_value;
    public int star_level;
    public long star_current_value;
}
