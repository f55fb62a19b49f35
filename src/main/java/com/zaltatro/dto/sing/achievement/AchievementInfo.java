package com.zaltatro.dto.sing.achievement;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.scommon.FamilyAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;

import java.util.List;

public class AchievementInfo {
    private List<PlayerAuthInfo> honorAuthInfolist;
    private FamilyAuthInfo familyAuthInfo;
    private Object honorRankInfo;
    private Object richRankInfo;
    private String headimg;
    private int count;
    private KingPkLevelConfig kingLevelInfo;

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
        return honorAuthInfolist;
    }

    public FamilyAuthInfo getFamilyAuthInfo() {
        return familyAuthInfo;
    }

    public Object getHonorRankInfo() {
        return honorRankInfo;
    }

    public Object getRichRankInfo() {
        return richRankInfo;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getCount() {
        return count;
    }

    public KingPkLevelConfig getKingLevelInfo() {
        return kingLevelInfo;
    }

}
