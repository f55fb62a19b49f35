package com.zaltatro.android.app.player.entity;

/**
 * 播放页上可关注的创作者（作曲、作词）信息的基类。
 */
public class AuthorFollowEntity {
}
