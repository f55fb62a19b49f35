package com.zaltatro.dto.sing.song.newsongs;

public class JudgeLevel implements java.io.Serializable {
    private String judgeLevelImg;

    public String getJudgeLevelImg() {
        return judgeLevelImg;
    }

}
