package com.zaltatro.ktv.android.playopus.event;

/**
 * 当前用户的评论被屏蔽（blocked 为 true）或解除屏蔽：评论页据此不再提示评论成功。
 */
public class CommentBlockEvent {

    public final boolean blocked;

    public CommentBlockEvent(boolean blocked) {
        this.blocked = blocked;
    }
}
