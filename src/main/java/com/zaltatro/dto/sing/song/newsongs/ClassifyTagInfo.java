package com.zaltatro.dto.sing.song.newsongs;

public class ClassifyTagInfo {
    private long tagId;
    private String tagName;
    private String tagImg;

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagImg() {
        return tagImg;
    }

}
