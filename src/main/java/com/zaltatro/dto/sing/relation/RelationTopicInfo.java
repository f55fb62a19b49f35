package com.zaltatro.dto.sing.relation;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class RelationTopicInfo {
    private int relationType;
    private long playerId;
    private PlayerBase playerBaseV2;
    private int relationSubType;
    private long topicId;
    private int gender;
    private int wantGender;
    private int ageMax;
    private int ageMin;
    private String content;
    private long createTime;
    private String birthday;

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public PlayerBase getPlayerBaseV2() {
        return playerBaseV2;
    }

    public void setPlayerBaseV2(PlayerBase playerBaseV2) {
        this.playerBaseV2 = playerBaseV2;
    }

    public int getRelationSubType() {
        return relationSubType;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getWantGender() {
        return wantGender;
    }

    public void setWantGender(int wantGender) {
        this.wantGender = wantGender;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public int getAgeMin() {
        return ageMin;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
