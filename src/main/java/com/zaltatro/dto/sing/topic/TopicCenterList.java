package com.zaltatro.dto.sing.topic;

import com.zaltatro.dto.sing.video.VideoTopicInfo;

import java.util.List;

/** 最新话题的一页：话题（talkId、talkTitle、封面、简介）列表，fromCache 表示取自缓存 */
public class TopicCenterList {
    private List<VideoTopicInfo> talkList;
    private boolean fromCache;

    public List<VideoTopicInfo> getTalkList() {
        return talkList;
    }

    public boolean getFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

}
