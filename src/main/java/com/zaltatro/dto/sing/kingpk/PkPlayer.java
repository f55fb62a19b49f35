/*
 * Describes one player in a match: identity, level, avatar and frame, readiness, votes, earnings,
 * state, sex, a robot marker, and level configurations from before and after the match. It is
 * Parcelable and Cloneable. The Parcel constructor reads the fourteen fields in the order
 * writeToParcel writes them, and the two level configurations travel as nested Parcelables. clone
 * makes a shallow copy, so the copy and the original share the same KingPkLevelConfig objects.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选手信息
 */
public class PkPlayer implements Parcelable, Cloneable {

    /** 选手ID */
    private long playerId;

    /** 选手等级 */
    private float level;

    /** 头像 */
    private String headImg;

    /** 选手演唱录制文件hash值 */
    private String playerRecordhash;

    /** 是否准备就绪 */
    private boolean isReady;

    /** 得票数 */
    private int votes;

    /** 本场收益 */
    private float award;

    /** 选手当前状态 */
    private int state;

    /** 选手昵称 */
    private String nickname;

    /** 赛后等级 */
    private KingPkLevelConfig levelAfterInfo;

    /** 赛前等级 */
    private KingPkLevelConfig levelBeforeInfo;

    /** 性别 */
    private int sex = 2;

    /** 头像框 */
    private String headImgFrame;

    /**
     * Stored as an int rather than a boolean; it is 0 when never set.
     */
    private int isRobot;

    /**
     * Leaves sex at its initial value 2 and every other field at its Java default.
     */
    public PkPlayer() {
    }

    /**
     * Must mirror writeToParcel field for field; isReady arrives as a byte, and any non-zero value
     * reads as true. A parcelled sex value replaces the initial 2.
     */
    protected PkPlayer(Parcel in) {
        playerId = in.readLong();
        level = in.readFloat();
        headImg = in.readString();
        playerRecordhash = in.readString();
        isReady = in.readByte() != 0;
        votes = in.readInt();
        award = in.readFloat();
        state = in.readInt();
        nickname = in.readString();
        levelAfterInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        levelBeforeInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        sex = in.readInt();
        headImgFrame = in.readString();
        isRobot = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(playerId);
        dest.writeFloat(level);
        dest.writeString(headImg);
        dest.writeString(playerRecordhash);
        // The boolean is sent as a single byte, 1 or 0.
        dest.writeByte((byte) (isReady ? 1 : 0));
        dest.writeInt(votes);
        dest.writeFloat(award);
        dest.writeInt(state);
        dest.writeString(nickname);
        dest.writeParcelable(levelAfterInfo, flags);
        dest.writeParcelable(levelBeforeInfo, flags);
        dest.writeInt(sex);
        dest.writeString(headImgFrame);
        dest.writeInt(isRobot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PkPlayer> CREATOR = new Parcelable.Creator<PkPlayer>() {
        @Override
        public PkPlayer createFromParcel(Parcel source) {
            return new PkPlayer(source);
        }

        @Override
        public PkPlayer[] newArray(int size) {
            return new PkPlayer[size];
        }
    };

    public int getIsRobot() {
        return isRobot;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPlayerRecordhash() {
        return playerRecordhash;
    }

    public void setPlayerRecordhash(String playerRecordhash) {
        this.playerRecordhash = playerRecordhash;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public float getAward() {
        return award;
    }

    public void setAward(float award) {
        this.award = award;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public KingPkLevelConfig getLevelAfterInfo() {
        return levelAfterInfo;
    }

    public void setLevelAfterInfo(KingPkLevelConfig levelAfterInfo) {
        this.levelAfterInfo = levelAfterInfo;
    }

    public KingPkLevelConfig getLevelBeforeInfo() {
        return levelBeforeInfo;
    }

    public void setLevelBeforeInfo(KingPkLevelConfig levelBeforeInfo) {
        this.levelBeforeInfo = levelBeforeInfo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadImgFrame() {
        return headImgFrame;
    }

    public void setHeadImgFrame(String headImgFrame) {
        this.headImgFrame = headImgFrame;
    }

    /**
     * Returns a shallow copy from Object.clone. If that call throws CloneNotSupportedException,
     * the stack trace is printed and null is returned instead of rethrowing.
     */
    @Override
    public PkPlayer clone() throws CloneNotSupportedException {
        PkPlayer o = null;
        try {
            o = (PkPlayer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
