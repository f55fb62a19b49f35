package com.zaltatro.dto.sing.kingpk;

public class KingpkPlayerBase {
    private long userId;
    private String userName;
    private String headImg;
    private long playerId;
    private String nickname;
    private int sex;
    private String desc;
    private int type;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getPlayerId() {
        return playerId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

}
