package com.zaltatro.ktv.android.playopus.event;

/**
 * 当前用户发出了一条评论：内容、自己的昵称，回复时为被回复者的昵称（否则为空）。
 */
public class CommentPostedEvent {

    public final String content;
    public final String nickname;
    public final String replyNickname;

    public CommentPostedEvent(String content, String nickname, String replyNickname) {
        this.content = content;
        this.nickname = nickname;
        this.replyNickname = replyNickname;
    }
}
