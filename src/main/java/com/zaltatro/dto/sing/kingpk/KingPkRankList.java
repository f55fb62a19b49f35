package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class KingPkRankList {
    private int starNum;
    private float myLevel;
    private KingPkLevelConfig levelInfo;
    private int myRank;
    private int rankType;
    // Typed so that Gson reads the server's rows as KingPkRankInfo (a raw List gave maps, which the rank list casts)
    private List<KingPkRankInfo> rankDetail;
    private int myWinNum;
    private int myWinningStreak;
    private int myPraiseNum;

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public float getMyLevel() {
        return myLevel;
    }

    public void setMyLevel(float myLevel) {
        this.myLevel = myLevel;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }

    public int getMyRank() {
        return myRank;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public List getRankDetail() {
        return rankDetail;
    }

    public void setRankDetail(List rankDetail) {
        this.rankDetail = rankDetail;
    }

    public int getMyWinNum() {
        return myWinNum;
    }

    public int getMyWinningStreak() {
        return myWinningStreak;
    }

    public int getMyPraiseNum() {
        return myPraiseNum;
    }

}
