package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.IDougeStatus;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;

public class KingPkFriend implements IKRoomUsers, IDougeStatus {
    private String nickname;
    private int sex;
    private int age;
    /** 服务端下发：对方是否允许展示年龄 */
    private boolean canShowAge;
    private String headimg;
    private int isOnline;
    private int status;
    private long playerId;
    private String desc;
    private int type;
    private boolean hasInvite;
    private KingPkLevelConfig levelInfo;
    private int eventType;
    private String content;
    private int level;
    private int status_type;
    private String status_desc;

    public long getUserId() {
        return playerId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /** 性别即 sex */
    public int getGender() {
        return sex;
    }

    public void setGender(int gender) {
        this.sex = gender;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasInvite() {
        return hasInvite;
    }

    public void setHasInvite(boolean hasInvite) {
        this.hasInvite = hasInvite;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus_type() {
        return status_type;
    }

    public void setStatus_type(int status_type) {
        this.status_type = status_type;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }


    public boolean canShowAge() {
        return canShowAge;
    }

    public void setCanShowAge(boolean canShowAge) {
        this.canShowAge = canShowAge;
    }

    @Override
    public long getOriUserId() {
        return playerId;
    }

    @Override
    public String getUserName() {
        return nickname;
    }

    @Override
    public String getUserAvatar() {
        return headimg;
    }
}
