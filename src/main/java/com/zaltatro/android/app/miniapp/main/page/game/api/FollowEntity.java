package com.zaltatro.android.app.miniapp.main.page.game.api;

/** Answer of a follow or unfollow request; errcode 0 is success. */
public class FollowEntity {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
