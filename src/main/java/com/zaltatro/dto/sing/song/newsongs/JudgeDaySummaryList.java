package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class JudgeDaySummaryList {
    private List<JudgeDaySummary> judgeDaySummaryList;

    public List<JudgeDaySummary> getJudgeDaySummaryList() {
        return judgeDaySummaryList;
    }

}
