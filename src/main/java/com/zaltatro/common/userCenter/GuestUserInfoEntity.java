package com.zaltatro.common.userCenter;

import java.io.Serializable;

/**
 * 客态个人主页的用户资料（Gson 解析自用户信息接口），status 为 1 表示取到。
 */
public class GuestUserInfoEntity implements Serializable {
    private int status;
    private long userId;
    private String userName;
    private String nickname;
    private String preferredNickName;
    private String headImg;
    private String preferredAvatarUrl;
    private int gender;
    private String birthday;
    private int constellation;
    private int starSign;
    private String province;
    private String city;
    private String location;
    private String signature;
    private String descri;
    private int level;
    private int score;
    private int rank;
    private int points;
    private int fansCount;
    private int followCount;
    private int friendCount;
    private int otherCount;
    private int relation;
    private int infoVisible;
    private int profileOpenState;
    private boolean followInfoPublic;
    private boolean relationPublic;
    private int intValue;
    private int secondIntValue;
    /** 帐号类型（私聊页对类型 1、3 不显示资料卡） */
    private int userType;

    public int getStatus() {
        return status;
    }

    public int getUserType() {
        return userType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPreferredNickName() {
        return preferredNickName;
    }

    public void setPreferredNickName(String preferredNickName) {
        this.preferredNickName = preferredNickName;
    }

    public String getAvatarUrl() {
        return headImg;
    }

    public void setAvatarUrl(String headImg) {
        this.headImg = headImg;
    }

    public String getPreferredAvatarUrl() {
        return preferredAvatarUrl;
    }

    public void setPreferredAvatarUrl(String preferredAvatarUrl) {
        this.preferredAvatarUrl = preferredAvatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setSex(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getConstellation() {
        return constellation;
    }

    public int getStarSign() {
        return starSign;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    /** 资料修改事件带来的两个数值（UserAccountEvent 类型 2） */
    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public void setSecondIntValue(int secondIntValue) {
        this.secondIntValue = secondIntValue;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public int getPoints() {
        return points;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public int getRelation() {
        return relation;
    }

    /** 资料是否对他人可见（服务端 infoVisible 非 0） */
    public boolean getInfoVisible() {
        return infoVisible != 0;
    }

    public int getProfileOpenState() {
        return profileOpenState;
    }

    public boolean isFollowInfoPublic() {
        return followInfoPublic;
    }

    public boolean isRelationPublic() {
        return relationPublic;
    }
}
