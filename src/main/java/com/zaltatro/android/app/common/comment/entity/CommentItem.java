package com.zaltatro.android.app.common.comment.entity;

/**
 * 歌曲信息里附带的一条评论。
 */
public class CommentItem {
}
