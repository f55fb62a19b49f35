package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class JudgeDaySummary {
    /** 评审日期 */
    private String date;
    private int voteNum;
    private int winNum;
    private List<JudgeVoteDetail> judgeVoteDetailList;

    public String getDate() {
        return date;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public int getWinNum() {
        return winNum;
    }

    public List<JudgeVoteDetail> getJudgeVoteDetailList() {
        return judgeVoteDetailList;
    }
}
