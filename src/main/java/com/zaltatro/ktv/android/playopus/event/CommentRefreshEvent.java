package com.zaltatro.ktv.android.playopus.event;

/**
 * 直接给作品播放页（key 为其页面标记）当前作品的演唱者发一条评论，content 为评论内容。
 */
public class CommentRefreshEvent {

    private final String key;
    private final String content;

    public CommentRefreshEvent(String key, String content) {
        this.key = key;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
