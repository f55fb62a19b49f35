package com.zaltatro.dto.sing.news;

public class KtvContactsDynamicMessage {
    private long time;
    private int ktvMsgtype;
    private String kgAvatar;
    private String nickName;
    private String opusName;
    private int followStatus;
    private String contactName;
    private boolean showHasFollowed;
    private long userId;

    public long getTime() {
        return time;
    }

    public int getKtvMsgtype() {
        return ktvMsgtype;
    }

    public String getKgAvatar() {
        return kgAvatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpusName() {
        return opusName;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getContactName() {
        return contactName;
    }

    public boolean isShowHasFollowed() {
        return showHasFollowed;
    }

    public void setShowHasFollowed(boolean showHasFollowed) {
        this.showHasFollowed = showHasFollowed;
    }

    public long getUserId() {
        return userId;
    }

}
