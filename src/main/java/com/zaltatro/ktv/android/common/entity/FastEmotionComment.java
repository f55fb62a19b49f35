package com.zaltatro.ktv.android.common.entity;

/**
 * 快捷评论里的表情：id、标题和图片地址
 */
public class FastEmotionComment implements IFastComment {
    public String id;
    public String title;
    public String url;

    @Override
    public int getType() {
        return TYPE_EMOTICON;
    }

    @Override
    public FastEmotionComment getFastEmoticonComment() {
        return this;
    }

    @Override
    public FastTextComment getFastTextComment() {
        return null;
    }
}
