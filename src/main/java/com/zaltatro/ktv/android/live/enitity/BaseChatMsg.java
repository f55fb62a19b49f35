package com.zaltatro.ktv.android.live.enitity;

/**
 * 房间公屏上的一条消息。type区分消息种类（如294点歌、305系统提示、320抽奖结果、325PK邀请），
 * baseContent是显示的文字，可以带样式。
 */
public class BaseChatMsg {

    private int type;
    private CharSequence baseContent;
    private String nickname;
    private String headImg;
    private long playerId;
    private int gender;
    private long roomId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CharSequence getBaseContent() {
        return baseContent;
    }

    public void setBaseContent(CharSequence baseContent) {
        this.baseContent = baseContent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
