package com.zaltatro.dto.sing.video;

import com.zaltatro.dto.sing.event.VideoInfo;

import java.util.List;

public class VideoList {
    private List<VideoInfo> videoList;
    private int videoCount;
    private int isNext;
    private VideoTopicInfo videoTalk;

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getIsNext() {
        return isNext;
    }

    public VideoTopicInfo getVideoTalk() {
        return videoTalk;
    }

}
