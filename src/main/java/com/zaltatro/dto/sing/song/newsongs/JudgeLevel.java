package com.zaltatro.dto.sing.song.newsongs;

public class JudgeLevel {
    private boolean judgeLevelImg;

    public boolean getJudgeLevelImg() {
        return judgeLevelImg;
    }

}
