package com.zaltatro.android.app.player.comment.topic.entity;

/**
 * 动态里带的一个媒体（歌曲、歌单、MV）：id、hash、标题、副标题、封面；type 为媒体类别，tag 标出是哪个页面要的。
 */
public class TopicMediaInfo {
    public String mediaId;
    public String hash;
    public String title;
    public String subtitle;
    public String fileName;
    public String coverPath;
    public String name;
    public String globalId;
    private int type;
    private Object tag;

    public TopicMediaInfo(String mediaId, String hash, String title, String subtitle) {
        this.mediaId = mediaId;
        this.hash = hash;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public TopicMediaInfo setType(int type) {
        this.type = type;
        return this;
    }

    public TopicMediaInfo setImageUrl(String imageUrl) {
        this.coverPath = imageUrl;
        return this;
    }

    public TopicMediaInfo setName(String name) {
        this.name = name;
        return this;
    }

    public TopicMediaInfo setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public TopicMediaInfo setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }
}
