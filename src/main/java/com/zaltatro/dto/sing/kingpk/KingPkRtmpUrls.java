/*
 * Holds one player's stream address record: the player id, a push or pull flag, and an array of
 * RTMP URLs. It passes them between Android components as a Parcelable, in that field order. The
 * two constants name the values meant for pushFlag, but nothing here checks that pushFlag holds
 * one of them.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拉流和推流地址信息
 */
public class KingPkRtmpUrls implements Parcelable {
    /**
     * The two flags use separate bits, 0x1 and 0x2, so they never share a value.
     */
    public static final int FLAG_PUSH_STREAM = 0x1;//推流标记
    public static final int FLAG_PULL_STREAM = 0X2;//拉流标记

    private long playerId;
    private int pushFlag;
    private String[] rtmpUrls;

    /**
     * Reads playerId, pushFlag and then the URL array, matching writeToParcel.
     */
    protected KingPkRtmpUrls(Parcel in) {
        playerId = in.readLong();
        pushFlag = in.readInt();
        // createStringArray returns null when writeStringArray was given null.
        rtmpUrls = in.createStringArray();
    }

    public static final Creator<KingPkRtmpUrls> CREATOR = new Creator<KingPkRtmpUrls>() {
        @Override
        public KingPkRtmpUrls createFromParcel(Parcel in) {
            return new KingPkRtmpUrls(in);
        }

        @Override
        public KingPkRtmpUrls[] newArray(int size) {
            return new KingPkRtmpUrls[size];
        }
    };

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public String[] getRtmpUrls() {
        return rtmpUrls;
    }

    public void setRtmpUrls(String[] rtmpUrls) {
        this.rtmpUrls = rtmpUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(playerId);
        dest.writeInt(pushFlag);
        dest.writeStringArray(rtmpUrls);
    }
}
