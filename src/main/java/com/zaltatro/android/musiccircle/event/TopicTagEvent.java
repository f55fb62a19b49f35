package com.zaltatro.android.musiccircle.event;

import com.zaltatro.android.app.topic.entity.TopicTag;

/**
 * 音乐圈当前话题标签变化
 */
public class TopicTagEvent {
    private final TopicTag tag;

    public TopicTagEvent(TopicTag tag) {
        this.tag = tag;
    }

    public TopicTag getTag() {
        return tag;
    }
}
