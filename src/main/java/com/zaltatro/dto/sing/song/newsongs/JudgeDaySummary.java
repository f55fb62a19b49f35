package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class JudgeDaySummary {
    private List judgeVoteDetailList;

    public List getJudgeVoteDetailList() {
        return judgeVoteDetailList;
    }

}
