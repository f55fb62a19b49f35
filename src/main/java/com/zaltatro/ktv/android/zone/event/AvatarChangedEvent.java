package com.zaltatro.ktv.android.zone.event;

/**
 * 头像改好了（EventBus）：avatarUrl 为新头像的完整地址，index 为发起修改的页面传入的序号。
 */
public class AvatarChangedEvent {
    public final String avatarUrl;
    public final int index;

    public AvatarChangedEvent(String avatarUrl, int index) {
        this.avatarUrl = avatarUrl;
        this.index = index;
    }
}
