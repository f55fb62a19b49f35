package com.zaltatro.dto.sing.news.body;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class OpusCommentMsg {
    private String content;
    private String opusSinger;
    private String opusName;
    private PlayerBase playerBase;

    public String getContent() {
        return content;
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
