package com.zaltatro.dto.sing.song.newsongs;

/**
 * 评委某天评过的一场: 投给的作品、它的演唱者, 以及是否猜中(win 为 1)。
 */
public class JudgeVoteDetail {
    private String opusName;
    private String nickname;
    private int win;

    public String getOpusName() {
        return opusName;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isWin() {
        return win == 1;
    }
}
