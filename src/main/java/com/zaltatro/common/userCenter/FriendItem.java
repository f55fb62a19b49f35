package com.zaltatro.common.userCenter;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;

import java.io.Serializable;

/**
 * 好友/关注/粉丝列表中的一个用户。
 */
public class FriendItem implements Serializable, IKRoomUsers {
    private long userId;
    private long ktvUserId;
    private String nickName;
    private String userName;
    private String ktvNickName;
    private String avatarUrl;
    private int gender;
    private String remark;
    private String signature;
    private int vipType;
    private int musicVipType;
    private int starVipType;
    private int vipLevel;
    private long followTime;
    private int source;
    private int sourceType;
    private int relation;
    private int followType;
    private int followStatus;
    private int state;
    private int onlineStatus;
    private int liveStatus;
    private String searchLiveStatus;
    private long roomId;
    private int singerId;
    private long starId;
    private int starStatus;
    private int userType;
    private int type;
    private String birthday;
    private String province;
    private String city;
    private int fansCount;
    private int followCount;
    private String letter;
    private String nameFirst;
    private String nameSecond;
    private String description;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getKtvNickName() {
        return ktvNickName;
    }

    /** K房展示用：用户的另一个（唱）账号 id */
    @Override
    public long getOriUserId() {
        return ktvUserId;
    }

    @Override
    public String getUserAvatar() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getSex() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getMusicVipType() {
        return musicVipType;
    }

    public int getStarVipType() {
        return starVipType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getFollowTime() {
        return followTime;
    }

    public void setFollowTime(long followTime) {
        this.followTime = followTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getRelation() {
        return relation;
    }

    public int getFollowType() {
        return followType;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getState() {
        return state;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getSearchLiveStatus() {
        return searchLiveStatus;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public long getStarId() {
        return starId;
    }

    public int getStarStatus() {
        return starStatus;
    }

    public int getUserType() {
        return userType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    /** 直播状态的文字：直播中时为"直播中"，否则为空 */
    public String getLiveStatusText() {
        return liveStatus == 1 ? "直播中" : null;
    }

    public String getFirstLetter() {
        return letter;
    }

    public void setNameFirst(String nameFirst) {
        this.nameFirst = nameFirst;
    }

    public void setNameSecond(String nameSecond) {
        this.nameSecond = nameSecond;
    }

    public boolean isLiving() {
        return liveStatus == 1;
    }

    /** 歌手的简介（合并进关注列表的歌手） */
    public void setDescription(String description) {
        this.description = description;
    }
}
