package com.zaltatro.dto.sing.video;

import com.zaltatro.dto.sing.event.VideoInfo;

import java.util.List;

public class VideoTopicInfo {
    private List<VideoInfo> videoList;
    private String talkTitle;
    private int videoNum;
    private int talkId;
    private String talkCreator;
    private String talkImg;
    private String talkIntroduction;

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public String getTalkTitle() {
        return talkTitle;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getTalkId() {
        return talkId;
    }

    public String getTalkCreator() {
        return talkCreator;
    }

    public String getTalkImg() {
        return talkImg;
    }

    public String getTalkIntroduction() {
        return talkIntroduction;
    }

}
