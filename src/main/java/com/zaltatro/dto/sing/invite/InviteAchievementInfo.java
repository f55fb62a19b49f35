package com.zaltatro.dto.sing.invite;

public class InviteAchievementInfo {
    private long id;

    public long getId() {
        return id;
    }

}
