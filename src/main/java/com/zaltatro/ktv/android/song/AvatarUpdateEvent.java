package com.zaltatro.ktv.android.song;

/**
 * 当前用户改了头像（EventBus）：avatar 为新头像地址
 */
public class AvatarUpdateEvent {

    public final String avatar;

    public AvatarUpdateEvent(String avatar) {
        this.avatar = avatar;
    }
}
