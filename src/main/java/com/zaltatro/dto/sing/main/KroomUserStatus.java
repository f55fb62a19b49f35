package com.zaltatro.dto.sing.main;

public class KroomUserStatus {
    private int status;
    private int bizType;
    private long roomId;
    private boolean starChatRoom;
    private long userId;
    private String username;
    private String avatarUrl;

    public int getStatus() {
        return status;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isStarChatRoom() {
        return starChatRoom;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

}
