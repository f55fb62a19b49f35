package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class MajorTagInfo {
    private List<ClassifyTagInfo> auxiliaryTags;
    private String majorName;

    public List<ClassifyTagInfo> getAuxiliaryTags() {
        return auxiliaryTags;
    }

    public String getMajorName() {
        return majorName;
    }

}
