package com.zaltatro.dto.sing.player;

public class VisitorInfo {
    private int playerId;
    private int followType;
    private int liveStatus;
    private String headImg;
    private String playerName;
    private int kroomStatus;
    private int kroomId;
    private long createTime;

    public int getPlayerId() {
        return playerId;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getKroomStatus() {
        return kroomStatus;
    }

    public int getKroomId() {
        return kroomId;
    }

    public long getCreateTime() {
        return createTime;
    }

}
