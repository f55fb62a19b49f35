/*
 * Holds reward details for the douge result page: a claim status, current and next round dates as
 * yyyyMMdd strings, an achievement rank, and flower and K coin amounts. It is Parcelable, and its
 * constructor and writeToParcel agree on one field order that differs from the order of the
 * declarations.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 斗歌进入结果页奖励相关信息
 */
public class DougeResultBountyInfo implements Parcelable {

    /**
     * 0:本周没参与 1:未领取,充能中 2:未领取,可领取 3:已领取,充能中 4:已领取,不可领取 5:累计领取
     */
    private int status;
    /**
     * yyyyMMdd
     */
    private String nextRound;
    /**
     * yyyyMMdd
     */
    private String curRound;
    /**
     * 成就排名
     */
    private int rank;
    /**
     * 花朵数量
     */
    private int flowerNum;
    /**
     * k币数量
     */
    private int goldNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCurRound() {
        return curRound;
    }

    public void setCurRound(String curRound) {
        this.curRound = curRound;
    }

    public String getNextRound() {
        return nextRound;
    }

    public void setNextRound(String nextRound) {
        this.nextRound = nextRound;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * newArray returns an array of nulls for the framework to fill.
     */
    public static final Creator<DougeResultBountyInfo> CREATOR = new Creator<DougeResultBountyInfo>() {
        @Override
        public DougeResultBountyInfo createFromParcel(Parcel source) {
            return new DougeResultBountyInfo(source);
        }

        @Override
        public DougeResultBountyInfo[] newArray(int size) {
            return new DougeResultBountyInfo[size];
        }
    };

    public DougeResultBountyInfo() {
    }

    /**
     * Reads status, curRound, nextRound, rank, flowerNum, goldNum; curRound comes before nextRound
     * here although the fields are declared the other way round, and writeToParcel uses this same
     * order.
     */
    protected DougeResultBountyInfo(Parcel in) {
        status = in.readInt();
        curRound = in.readString();
        nextRound = in.readString();
        rank = in.readInt();
        flowerNum = in.readInt();
        goldNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the constructor reads; adding a field in one place but not the other
        // shifts every later value.
        dest.writeInt(status);
        dest.writeString(curRound);
        dest.writeString(nextRound);
        dest.writeInt(rank);
        dest.writeInt(flowerNum);
        dest.writeInt(goldNum);
    }
}
