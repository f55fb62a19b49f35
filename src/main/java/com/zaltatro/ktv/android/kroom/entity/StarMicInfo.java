/*
 * Holds a mic-queue snapshot: an on-mic count, a room user count, a sync value required at
 * construction, an optional tip and the user list. Each UserBean maps its short-named raw fields
 * onto the IStarAudience interface, so callers read role, mic state, avatar, name and id through
 * the interface getters. getPlayerBase reuses one PlayerBase per bean and refreshes it from the
 * current fields on every call. updateFrom merges another audience's data into this bean.
 */
package com.zaltatro.ktv.android.kroom.entity;

import android.text.TextUtils;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

/**
 * 麦序详情
 */
public class StarMicInfo {

    private int onMicNum;//麦上歌手数量

    private int userNum;//房间总人数

    /**
     * This is the only value the constructor takes; the other fields stay at zero or null until
     * their setters run.
     */
    private int sync;

    /**
     * Null until setUserList is called; the getter hands back the stored list itself, so a
     * caller's changes to it show up here.
     */
    private List<UserBean> userList;

    private String tip;

    public StarMicInfo(final int sync) {
        this.sync = sync;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getOnMicNum() {
        return onMicNum;
    }

    public void setOnMicNum(int onMicNum) {
        this.onMicNum = onMicNum;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public static class UserBean implements IStarAudience {

        private String n;//用户昵称
        private int r;//用户角色，2为房管
        private int m;//麦状态，大于0表示在麦上
        private String i;//用户头像
        private long u;//用户id
        private PlayerBase playerBase;

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public long getU() {
            return u;
        }

        public void setU(long u) {
            this.u = u;
        }


        @Override
        public boolean isManager() {
            // Only role 2 counts as manager; any other role, including the default 0, gives false.
            return getUserRole() == 2;
        }

        @Override
        public int getUserRole() {
            return r;
        }

        @Override
        public boolean isOnMic() {
            // Any positive mic state means on mic, so 0 or a negative value means off.
            return getMicState() > 0;
        }

        @Override
        public int getMicState() {
            return m;
        }

        @Override
        public String getAvatarUrl() {
            // Turns both a null and an empty avatar into "", so this getter never returns null.
            return TextUtils.isEmpty(i) ? "" : i;
        }

        @Override
        public String getUserName() {
            return n;
        }

        @Override
        public long getUserId() {
            return u;
        }

        @Override
        public PlayerBase getPlayerBase() {
            // Created on the first call and then reused; the three setters below rewrite it each
            // time, so it follows later field changes.
            if (playerBase == null) {
                playerBase = new PlayerBase();
            }
            playerBase.setPlayerId(getUserId());
            playerBase.setHeadImg(getAvatarUrl());
            playerBase.setNickname(getUserName());
            return playerBase;
        }

        @Override
        public void updateFrom(final IStarAudience otherAudience) {
            this.r = otherAudience.getUserRole();
            this.m = otherAudience.getMicState();
            // Avatar and name are replaced only when the source value is non-empty, otherwise the
            // old ones stay; role, mic state and id are always copied.
            if (!TextUtils.isEmpty(otherAudience.getAvatarUrl())) {
                this.i = otherAudience.getAvatarUrl();
            }
            if (!TextUtils.isEmpty(otherAudience.getUserName())) {
                this.n = otherAudience.getUserName();
            }
            this.u = otherAudience.getUserId();
        }
    }
}
