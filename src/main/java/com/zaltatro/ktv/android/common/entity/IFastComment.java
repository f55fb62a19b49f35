package com.zaltatro.ktv.android.common.entity;

/**
 * 快捷评论的一项：表情（type 1）或文字（type 2）
 */
public interface IFastComment {
    int TYPE_EMOTICON = 1;
    int TYPE_TEXT = 2;

    int getType();

    /** 表情项返回自身，文字项返回 null */
    FastEmotionComment getFastEmoticonComment();

    /** 文字项返回自身，表情项返回 null */
    FastTextComment getFastTextComment();
}
