/*
 * Holds one group member as shown in a member list. It joins playerBase with relation values
 * (status, online flag and the s-prefixed fields) and two public display fields. Player id, user
 * id and user name are read through playerBase, with 0 or null when it is absent. The remaining
 * interface methods return fixed values or ignore their argument, so age, gender, avatar and
 * status type never vary per member. getTitleName picks titleName, or sName when that is empty.
 */
package com.zaltatro.dto.sing.relation;

import android.text.TextUtils;

import com.zaltatro.dto.sing.scommon.IDougeStatus;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class RelationMainInfoMember implements IDougeStatus, IKRoomUsers{
    /**
     * Feeds getPlayerId, getUserId and getUserName; when null they give 0, 0 and null
     * respectively.
     */
    private PlayerBase playerBase;
    private int isOnline; // 0是离线，1是在线
    private int status;// -1-未找关系，0-申请中，1-配对成功，拒绝为1
    private int sId; //rId
    private int sBeyondF; //斗歌击败N%的KTV
    private String sName; //rName
    private long sSweeteIntimacy; //甜蜜亲密度
    private int sTogetherDayNum; //在一起多久了(天数)
    public String titleName; //用于群组成员列表，昵称展示ues的需求，需要展示单唱，特权，靓歌，听歌排行歌手的称号。如果为空则显示sName
    public boolean addData = false;//用于群组成员列表，标记在第一个，或者最后一个data时应该展示详细数据（就是关注状态的那部分）


    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getsBeyondF() {
        return sBeyondF;
    }

    public void setsBeyondF(int sBeyondF) {
        this.sBeyondF = sBeyondF;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public long getsSweeteIntimacy() {
        return sSweeteIntimacy;
    }

    public void setsSweeteIntimacy(long sSweeteIntimacy) {
        this.sSweeteIntimacy = sSweeteIntimacy;
    }

    public int getsTogetherDayNum() {
        return sTogetherDayNum;
    }

    public void setsTogetherDayNum(int sTogetherDayNum) {
        this.sTogetherDayNum = sTogetherDayNum;
    }
    @Override
    public int getStatus() {
        return status;
    }
    @Override
    public int getIsOnline() {
        return isOnline;
    }
    /**
     * Reads playerBase.getPlayerId(), so two members sharing one playerBase report the same id.
     */
    @Override
    public long getPlayerId() {
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    /**
     * Overwrites status directly; no check that the value is one of the codes listed on the field.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public long getUserId() {
        return playerBase != null ? playerBase.getUserId() : 0;
    }

    /**
     * Returns null, not "", without a playerBase, unlike LBSOpus; code that handles both types
     * needs a null check here.
     */
    @Override
    public String getUserName() {
        return playerBase != null ? playerBase.getUserName() : null;
    }

    /**
     * Always null, even when playerBase is set; the avatar is not read from it.
     */
    @Override
    public String getUserAvatar() {
        return null;
    }

    /**
     * Always 0, whatever playerBase holds.
     */
    @Override
    public long getOriUserId() {
        return 0;
    }

    /**
     * Discards its argument; getGender still returns 0 afterwards.
     */
    @Override
    public void setGender(int gender) {

    }

    @Override
    public int getStatus_type() {
        return 0;
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as unset. With titleName null and
     * sName "A" the result is "A"; it is null only when neither is set.
     */
    public String getTitleName() {
        return TextUtils.isEmpty(titleName) ? sName : titleName;
    }

    /**
     * Always false, and setCanShowAge ignores its argument, so this never changes.
     */
    @Override
    public boolean canShowAge() {
        return false;
    }

    /**
     * Discards the age; getAge keeps returning 0.
     */
    @Override
    public void setAge(int age) {

    }

    @Override
    public void setStatus_desc(String desc) {

    }

    @Override
    public int getAge() {
        return 0;
    }

    /**
     * Ignored like the other setters here; getStatus_type stays 0.
     */
    @Override
    public void setStatus_type(int status_type) {
    }

    @Override
    public void setCanShowAge(boolean canShowAge) {
    }

    @Override
    public int getGender() {
        return 0;
    }
}
