package com.zaltatro.dto.sing.song.newsongs;

public class ClassifyTagInfo {
    private int tagId;
    private String tagName;
    private String tagImg;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagImg() {
        return tagImg;
    }

}
