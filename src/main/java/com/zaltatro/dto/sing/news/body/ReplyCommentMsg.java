package com.zaltatro.dto.sing.news.body;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class ReplyCommentMsg {
    private String content;
    private String replycontent;
    private String opusSinger;
    private String opusName;
    private PlayerBase playerBase;

    public String getContent() {
        return content;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public String getOpusSinger() {
        return opusSinger;
    }

    public String getOpusName() {
        return opusName;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

}
