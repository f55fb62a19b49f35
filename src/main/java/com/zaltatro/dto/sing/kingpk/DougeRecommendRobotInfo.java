/*
 * Holds a recommended robot player's id, nickname, head image, sex and level config, and
 * implements Parcelable so instances can pass between Android components. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: playerId, nickname, headImg, sex,
 * then levelInfo.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class DougeRecommendRobotInfo implements Parcelable {

    /**
     * 游戏参与者id
     */
    private long playerId;
    /**
     * 游戏参与者昵称
     */
    private String nickname;
    /**
     * 游戏参与者头像
     */
    private String headImg;
    /**
     * 性别
     */
    private int sex;
    /**
     * 玩家等级信息
     */
    private KingPkLevelConfig levelInfo;
    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<DougeRecommendRobotInfo> CREATOR = new Creator<DougeRecommendRobotInfo>() {
        @Override
        public DougeRecommendRobotInfo createFromParcel(Parcel source) {
            return new DougeRecommendRobotInfo(source);
        }

        @Override
        public DougeRecommendRobotInfo[] newArray(int size) {
            return new DougeRecommendRobotInfo[size];
        }
    };

    public DougeRecommendRobotInfo() {
    }

    protected DougeRecommendRobotInfo(Parcel in) {
        playerId = in.readLong();
        nickname = in.readString();
        headImg = in.readString();
        sex = in.readInt();
        // The level config is read with its own class loader so its concrete type can be resolved;
        // writeParcelable stores a null marker when levelInfo is null, so a null level survives
        // the round trip.
        levelInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor, or the fields after
        // the change read the wrong values.
        dest.writeLong(this.playerId);
        dest.writeString(this.nickname);
        dest.writeString(this.headImg);
        dest.writeInt(this.sex);
        dest.writeParcelable(this.levelInfo, flags);
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }
}
