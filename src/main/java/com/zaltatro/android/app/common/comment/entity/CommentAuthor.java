package com.zaltatro.android.app.common.comment.entity;

/**
 * 评论区里歌曲的作者信息。
 */
public class CommentAuthor {
}
