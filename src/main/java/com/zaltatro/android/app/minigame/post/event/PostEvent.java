package com.zaltatro.android.app.minigame.post.event;

/** Asks the game life page to open the post page with this topic and content. */
public class PostEvent {
    public String topic;
    public String content;

    public PostEvent(String topic, String content) {
        this.topic = topic;
        this.content = content;
    }
}
