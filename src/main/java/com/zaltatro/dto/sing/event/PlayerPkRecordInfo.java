package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;

public class PlayerPkRecordInfo {
    private long playerId;
    private String headImg;
    private String nickname;
    private int totalScore;
    private int state;
    private int realCombos;
    private int combos;
    private String songName;
    private int sex;
    private KingPkLevelConfig levelAfterInfo;
    private float level;
    private KingPkLevelConfig levelInfo;
    private int matchStranger;
    private float award;
    private int currentSeasonScore;
    private String label;
    private String shareLabel;
    private String detailContent;
    private int protectLevel;
    private int inviteGetProtectCard;
    private KingPkLevelConfig levelBeforeInfo;
    private int levelBefore;
    private int levelAfter;

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRealCombos() {
        return realCombos;
    }

    public int getCombos() {
        return combos;
    }

    public String getSongName() {
        return songName;
    }

    public int getSex() {
        return sex;
    }

    public KingPkLevelConfig getLevelAfterInfo() {
        return levelAfterInfo;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public int getMatchStranger() {
        return matchStranger;
    }

    public float getAward() {
        return award;
    }

    public int getCurrentSeasonScore() {
        return currentSeasonScore;
    }

    public String getLabel() {
        return label;
    }

    public String getShareLabel() {
        return shareLabel;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public int getProtectLevel() {
        return protectLevel;
    }

    public int getInviteGetProtectCard() {
        return inviteGetProtectCard;
    }

    public KingPkLevelConfig getLevelBeforeInfo() {
        return levelBeforeInfo;
    }

    public int getLevelBefore() {
        return levelBefore;
    }

    public int getLevelAfter() {
        return levelAfter;
    }

}
