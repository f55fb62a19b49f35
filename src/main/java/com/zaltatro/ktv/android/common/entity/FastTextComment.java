package com.zaltatro.ktv.android.common.entity;

/**
 * 快捷评论里的一句文字
 */
public class FastTextComment implements IFastComment {
    public String comment;

    public FastTextComment(String comment) {
        this.comment = comment;
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    @Override
    public FastEmotionComment getFastEmoticonComment() {
        return null;
    }

    @Override
    public FastTextComment getFastTextComment() {
        return this;
    }
}
