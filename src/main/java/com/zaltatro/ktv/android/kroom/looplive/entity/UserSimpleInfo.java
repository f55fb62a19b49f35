/*
 * Serializable profile summary of a user, with counts, balances, and follow and forbidden flags,
 * for passing through Java serialization.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import java.io.Serializable;

public class UserSimpleInfo implements Serializable {
    public long uid;
    public String nickname;
    public int gender;       //性别
    public String avatar_url;
    public String synopsis;
    /**
     * The starting value -1 differs from both NOFOCUS (0) and FOCUS (1), so a value that was never
     * assigned stays distinguishable from either.
     */
    public int is_fans = -1;
    public static final int NOFOCUS = 0;
    public static final int FOCUS = 1;
    public int is_noticed = -1;

    public String user_str;
    public float beans;
    public float tickets;
    public int fans;
    public int favorites;

    public int friends;
    public int is_focus;    //是否已关注
    public int is_forbidden;    //是否禁言
}
