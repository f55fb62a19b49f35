package com.zaltatro.android.musiccircle.event;

import com.zaltatro.android.musiccircle.bean.MainDynamicUpdateAvatarResult;

/**
 * 这个用户的新动态已看过，从“动态更新”提示里去掉。
 */
public class UserRemovedEvent {
    private final MainDynamicUpdateAvatarResult.User user;

    public UserRemovedEvent(MainDynamicUpdateAvatarResult.User user) {
        this.user = user;
    }

    public MainDynamicUpdateAvatarResult.User getUser() {
        return user;
    }
}
