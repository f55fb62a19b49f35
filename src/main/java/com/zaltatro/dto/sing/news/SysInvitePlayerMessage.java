package com.zaltatro.dto.sing.news;

import java.util.List;

public class SysInvitePlayerMessage {
    private SysMessage sysMessage;
    private List randomInvitePlayers;

    public SysMessage getSysMessage() {
        return sysMessage;
    }

    public List getRandomInvitePlayers() {
        return randomInvitePlayers;
    }

    public void setRandomInvitePlayers(List randomInvitePlayers) {
        this.randomInvitePlayers = randomInvitePlayers;
    }

}
