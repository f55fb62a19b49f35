package com.zaltatro.ktv.android.song.entity;

/**
 * 可以放进作品播放列表的作品：作品id、名字、hash，以及作者的id、昵称、头像。
 */
public interface KtvOpusInfo {

    long getKtvOpusId();

    String getKtvOpusName();

    String getKtvOpusHash();

    long getKtvOpusAuthorId();

    String getKtvOpusAuthorName();

    String getKtvOpusAuthorHeadUrl();
}
