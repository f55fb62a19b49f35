/*
 * Plain holder of a mic singer's ban flags, mic flag and singing flag, all ints.
 */
package com.zaltatro.ktv.android.kroom.entity;

/**
 * 麦上歌手禁止状态
 */
public class StarForbiddenState {

    public int ban_chat;//禁言
    public int ban_link;
    public int on_mic;

    /**
     * 是否唱歌中
     */
    public int singing;
}
