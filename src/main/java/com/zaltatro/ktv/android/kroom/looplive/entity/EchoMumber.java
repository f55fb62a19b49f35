/*
 * Pairs a string key with a user id, plus an optional player-friend flag. There are no setters, so
 * the values are fixed at construction.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

public class EchoMumber {
    private String key;
    private long uid;
    private boolean isPlayerFriend;

    /**
     * The two-argument form leaves isPlayerFriend false.
     */
    public EchoMumber(String key, long uid) {
        this.key = key;
        this.uid = uid;
    }

    public EchoMumber(String key, long uid, boolean isPlayerFriend) {
        this.key = key;
        this.uid = uid;
        this.isPlayerFriend = isPlayerFriend;
    }

    public String getKey() {
        return key;
    }

    public long getUid() {
        return uid;
    }

    public boolean getIsPlayerFriend() {
        return isPlayerFriend;
    }
}
