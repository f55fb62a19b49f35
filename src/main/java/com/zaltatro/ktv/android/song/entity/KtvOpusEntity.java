package com.zaltatro.ktv.android.song.entity;

/**
 * 分享到私聊里的作品：作品页地址、封面（演唱者头像）、说明和标题。
 */
public class KtvOpusEntity {

    private final String url;
    private final String headImage;
    private final String content;
    private final String title;

    public KtvOpusEntity(String url, String headImage, String content, String title) {
        this.url = url;
        this.headImage = headImage;
        this.content = content;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
