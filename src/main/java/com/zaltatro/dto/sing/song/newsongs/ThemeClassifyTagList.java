package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class ThemeClassifyTagList {
    private List<ClassifyTagInfo> recommendTags;
    private List<MajorTagInfo> tags;

    public List<ClassifyTagInfo> getRecommendTags() {
        return recommendTags;
    }

    public List<MajorTagInfo> getTags() {
        return tags;
    }

}
