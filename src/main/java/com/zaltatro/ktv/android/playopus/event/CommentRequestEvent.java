package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求作品播放页（key 为其页面标记）的评论页打开评论输入框，hint 为输入框提示。
 */
public class CommentRequestEvent {

    private final String key;
    private final String hint;

    public CommentRequestEvent(String key, String hint) {
        this.key = key;
        this.hint = hint;
    }

    public String getKey() {
        return key;
    }

    public String getHint() {
        return hint;
    }
}
