package com.zaltatro.dto.sing.invite;

import java.util.List;

public class SendInviteSongList {
    private List<SendInviteSongInfo> list;

    public List<SendInviteSongInfo> getList() {
        return list;
    }
}
