package com.zaltatro.dto.sing.invite;

import java.util.List;

public class SInviteAchievement {
    private List<InviteAchievementInfo> list;

    public List<InviteAchievementInfo> getList() {
        return list;
    }

}
