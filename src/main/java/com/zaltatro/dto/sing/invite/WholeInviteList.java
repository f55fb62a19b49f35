package com.zaltatro.dto.sing.invite;

import java.util.List;

/**
 * One page of all users' song invitations (WholeInviteList2): the invitation records.
 */
public class WholeInviteList {
    private List<SendInviteSongInfo> list;

    public List<SendInviteSongInfo> getList() {
        return list;
    }
}
