package com.zaltatro.android.app.common.comment.entity;

/**
 * 一条评论（评论列表里的普通、热门、置顶评论，以及被回复的评论）。
 */
public class CommentEntity {
}
