package com.zaltatro.dto.sing.video;

import java.util.List;

public class VideoTopicList {
    private List<VideoTopicInfo> talkList;

    public List<VideoTopicInfo> getTalkList() {
        return talkList;
    }

}
