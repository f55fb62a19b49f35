package com.zaltatro.android.userCenter.avatar;

/**
 * Posted on the EventBus when the user's avatar may have changed: the avatar now stored and where
 * the change came from (0: a third-party avatar upload).
 */
public class AvatarChangeEvent {
    private final String avatarUrl;
    private final int source;

    public AvatarChangeEvent(String avatarUrl, int source) {
        this.avatarUrl = avatarUrl;
        this.source = source;
    }
}
