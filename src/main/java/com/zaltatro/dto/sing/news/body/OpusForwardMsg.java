package com.zaltatro.dto.sing.news.body;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class OpusForwardMsg {
    private PlayerBase playerBase;
    private String content;
    private String opusSinger;
    private String opusName;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public String getContent() {
        return content;
    }

    public String getOpusSinger() {
        return opusSinger;
    }

    public String getOpusName() {
        return opusName;
    }

}
