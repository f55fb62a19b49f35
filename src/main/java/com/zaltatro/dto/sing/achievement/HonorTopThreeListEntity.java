package com.zaltatro.dto.sing.achievement;

public class HonorTopThreeListEntity {
    private int rank;
    private String headImg;
    private String opusName;
    private String nickName;
    private int sex;
    private long playerId;
    private long opusId;

    public int getRank() {
        return rank;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public long getPlayerId() {
        return playerId;
    }

    public long getOpusId() {
        return opusId;
    }

}
