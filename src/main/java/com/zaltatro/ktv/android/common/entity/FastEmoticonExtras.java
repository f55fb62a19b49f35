package com.zaltatro.ktv.android.common.entity;

/**
 * 快捷表情评论随评论发出的附加数据（JSON）：emoticonType 为1表示这条评论是表情，emoticon 是表情本身
 */
public class FastEmoticonExtras {
    public int emoticonType;
    public FastEmotionComment emoticon;

    public FastEmoticonExtras(FastEmotionComment emoticon) {
        this.emoticonType = 1;
        this.emoticon = emoticon;
    }
}
