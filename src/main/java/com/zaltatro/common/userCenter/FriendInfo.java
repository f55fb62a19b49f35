package com.zaltatro.common.userCenter;

/**
 * 关注列表的一行（由 FriendItem 转来）：头像、昵称、备注、在线和直播状态、关注时间等。
 * 自然顺序按关注时间，最近关注的在前。
 */
public class FriendInfo extends FriendDisplayInfo implements Comparable<FriendInfo> {
    private long userId;
    private long ktvUserId;
    private long ktvPlayerId;
    private String nickName;
    private String ktvNickName;
    private String remarkName;
    private String avatar;
    private int sex;
    private String province;
    private String city;
    private String birthday;
    private String signature;
    private int vipType;
    private int musicVipType;
    private int starVipType;
    private int vipLevel;
    private int fansCount;
    private int followCount;
    private long followTime;
    private int onlineStatus;
    private String liveStatus;
    private String searchLiveStatus;
    private int liveState;
    private int roomState;
    private long roomId;
    private int relation = 1;
    private int followState;
    private int followSource;
    private String sourceText;
    private boolean checked;
    private boolean specialFollow;
    private boolean kugouAccount = true;
    private int userType;
    private int singerId;

    @Override
    public int compareTo(FriendInfo other) {
        return followTime == other.followTime ? 0 : (followTime > other.followTime ? -1 : 1);
    }

    @Override
    public String getNickname() {
        return nickName;
    }

    @Override
    public String getRemark() {
        return remarkName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getKtvUserId() {
        return ktvUserId;
    }

    public void setKtvUserId(long ktvUserId) {
        this.ktvUserId = ktvUserId;
    }

    /** 唱歌账号的 id；没有单独的唱歌账号时为用户 id */
    public long getKtvPlayerId() {
        return ktvPlayerId != 0 ? ktvPlayerId : userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getKtvNickName() {
        return ktvNickName;
    }

    public void setKtvNickName(String ktvNickName) {
        this.ktvNickName = ktvNickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHeadUrl() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setMusicVipType(int musicVipType) {
        this.musicVipType = musicVipType;
    }

    public void setStarVipType(int starVipType) {
        this.starVipType = starVipType;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowTime(long followTime) {
        this.followTime = followTime;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /** 直播状态的文字；不在直播时为空 */
    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    /** FriendItem 的直播状态：1 为直播中 */
    public void setLiveStatus(int liveStatus) {
        this.liveState = liveStatus;
        this.liveStatus = liveStatus == 1 ? "直播中" : null;
    }

    public String getSearchLiveStatus() {
        return searchLiveStatus;
    }

    public int getLiveState() {
        return liveState;
    }

    public int getRoomState() {
        return roomState;
    }

    public long getRoomId() {
        return roomId;
    }

    /** 与对方的关系：-1 未关注，其他为已关注 */
    public int getRelation() {
        return relation;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setFollowSource(int followSource) {
        this.followSource = followSource;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSpecialFollow() {
        return specialFollow;
    }

    public boolean isKugouAccount() {
        return kugouAccount;
    }

    /** FriendItem 的用户类型：1 为直播用户 */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    /** 关注的歌手（有歌手 id）而非用户 */
    public boolean isSinger() {
        return singerId > 0;
    }

    /** 关注来源 */
    public int getSource() {
        return followSource;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /** 在线状态大于 0 为在线（见 FriendListAdapter2.updateStatus） */
    public boolean isOnline() {
        return onlineStatus > 0;
    }
}
