package com.zaltatro.ktv.android.zone.event;

/**
 * 昵称改好了（EventBus）：nickname 为新昵称，index 为发起修改的页面传入的序号。
 */
public class NicknameChangedEvent {
    public final String nickname;
    public final int index;

    public NicknameChangedEvent(String nickname, int index) {
        this.nickname = nickname;
        this.index = index;
    }
}
