package com.zaltatro.dto.sing.achievement;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.scommon.FamilyAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;

import java.util.List;

public class AchievementInfo {
    private List<PlayerAuthInfo> honorAuthInfolist;
    private FamilyAuthInfo familyAuthInfo;
    private RankInfo honorRankInfo;
    private RankInfo richRankInfo;
    private String headimg;
    private int count;
    private KingPkLevelConfig kingLevelInfo;

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
        return honorAuthInfolist;
    }

    public FamilyAuthInfo getFamilyAuthInfo() {
        return familyAuthInfo;
    }

    public RankInfo getHonorRankInfo() {
        return honorRankInfo;
    }

    public RankInfo getRichRankInfo() {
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


    /**
     * 荣誉榜或财富榜上的成就：拿过第一、二、三名的次数，isHasAchievement 为 0 时没有上过榜
     */
    public static class RankInfo {
        private int firstNum;
        private int secondNum;
        private int thirdNum;
        private int isHasAchievement;

        public int getFirstNum() {
            return firstNum;
        }

        public int getSecondNum() {
            return secondNum;
        }

        public int getThirdNum() {
            return thirdNum;
        }

        public int getIsHasAchievement() {
            return isHasAchievement;
        }
    }
}
