package com.zaltatro.android.app.common.comment.model;

/**
 * 网页对评论做的动作（action 由网页给），发给评论页处理。
 */
public class CommentWrapper {

    public final int action;

    public CommentWrapper(int action) {
        this.action = action;
    }
}
