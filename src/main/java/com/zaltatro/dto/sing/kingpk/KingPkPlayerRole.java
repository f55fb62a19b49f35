/*
 * Holds two int flags for a player, room owner and whether the song battle has started, and passes
 * them between Android components as a Parcelable. The fields travel through a Parcel by position,
 * so the parcel constructor and writeToParcel must keep the same order.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 玩家角色类
 */
public class KingPkPlayerRole implements Parcelable {
    /**
     * 玩家是否为房主    0不是，1是
     */
    private int roomOwner;

    /**
     * 是否开始斗歌  0否,1是
     */
    private int isStart;


    /**
     * This is the only constructor, so instances come from CREATOR or from subclasses and
     * same-package code. It reads roomOwner and then isStart, which matches the order
     * writeToParcel uses.
     */
    protected KingPkPlayerRole(Parcel in) {
        roomOwner = in.readInt();
        isStart = in.readInt();
    }

    public static final Creator<KingPkPlayerRole> CREATOR = new Creator<KingPkPlayerRole>() {
        @Override
        public KingPkPlayerRole createFromParcel(Parcel in) {
            return new KingPkPlayerRole(in);
        }

        @Override
        public KingPkPlayerRole[] newArray(int size) {
            return new KingPkPlayerRole[size];
        }
    };

    public int getRoomOwner() {
        return roomOwner;
    }

    public void setRoomOwner(int roomOwner) {
        this.roomOwner = roomOwner;
    }

    public int getIsStart() {
        return isStart;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomOwner);
        dest.writeInt(isStart);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only plain ints are written and no file descriptors.
        return 0;
    }
}
