/*
 * Adapts one ranking entry to IKRoomUsers by passing identity lookups to its nested
 * KingpkPlayerBase, and keeps the entry's invite flag, description, status and level data
 * alongside it. Each IKRoomUsers getter checks playerBase for null first and then falls back to 0
 * for ids and null for text, so an entry without a player base reads as empty rather than
 * throwing.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;

public class KingPkRankDetail implements IKRoomUsers{
    private boolean hasInvite;
    private String desc;

    /**
     * 用户状态
     */
    private KingPkUserStatus userStatus;

    /**
     * 用户等级
     */
    private KingPkLevelConfig levelInfo;

    private KingpkPlayerBase playerBase;


    public boolean isHasInvite() {
        return hasInvite;
    }

    public void setHasInvite(boolean hasInvite) {
        this.hasInvite = hasInvite;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public KingPkUserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(KingPkUserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }

    public KingpkPlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(KingpkPlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    @Override
    public long getUserId() {
        // A missing playerBase gives 0 here instead of a NullPointerException.
        if(playerBase!=null){
            return playerBase.getUserId();
        }
        return 0;
    }

    @Override
    public String getUserName() {
        if(playerBase!=null){
            return playerBase.getUserName();
        }
        return null;
    }

    @Override
    public String getUserAvatar() {
        if(playerBase!=null){
            // The avatar comes from the player base's head image field, not from a field of this
            // class.
            return playerBase.getHeadImg();
        }
        return null;
    }

    @Override
    public long getOriUserId() {
        // Reads the same playerBase user id as getUserId, so for these entries both ids are always
        // equal.
        if(playerBase!=null){
            return playerBase.getUserId();
        }
        return 0;
    }
}
