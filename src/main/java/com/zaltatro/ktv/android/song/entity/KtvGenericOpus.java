package com.zaltatro.ktv.android.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放列表里的作品，不论它来自哪种列表。可以跨进程传给播放服务。
 * source是进入播放的来源，rankValue是作品在榜单上的名次（0为不在榜上）。
 */
public class KtvGenericOpus implements KtvOpusInfo, Parcelable {

    private long ktvOpusId;
    private String ktvOpusName;
    private String ktvOpusHash;
    private long ktvOpusAuthorId;
    private String ktvOpusAuthorName;
    private String ktvOpusAuthorHeadUrl;
    private int rankValue;
    private int source;

    public KtvGenericOpus() {
    }

    protected KtvGenericOpus(Parcel in) {
        ktvOpusId = in.readLong();
        ktvOpusName = in.readString();
        ktvOpusHash = in.readString();
        ktvOpusAuthorId = in.readLong();
        ktvOpusAuthorName = in.readString();
        ktvOpusAuthorHeadUrl = in.readString();
        rankValue = in.readInt();
        source = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ktvOpusId);
        dest.writeString(ktvOpusName);
        dest.writeString(ktvOpusHash);
        dest.writeLong(ktvOpusAuthorId);
        dest.writeString(ktvOpusAuthorName);
        dest.writeString(ktvOpusAuthorHeadUrl);
        dest.writeInt(rankValue);
        dest.writeInt(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KtvGenericOpus> CREATOR = new Creator<KtvGenericOpus>() {
        @Override
        public KtvGenericOpus createFromParcel(Parcel in) {
            return new KtvGenericOpus(in);
        }

        @Override
        public KtvGenericOpus[] newArray(int size) {
            return new KtvGenericOpus[size];
        }
    };

    @Override
    public long getKtvOpusId() {
        return ktvOpusId;
    }

    public void setKtvOpusId(long ktvOpusId) {
        this.ktvOpusId = ktvOpusId;
    }

    @Override
    public String getKtvOpusName() {
        return ktvOpusName;
    }

    public void setKtvOpusName(String ktvOpusName) {
        this.ktvOpusName = ktvOpusName;
    }

    @Override
    public String getKtvOpusHash() {
        return ktvOpusHash;
    }

    public void setKtvOpusHash(String ktvOpusHash) {
        this.ktvOpusHash = ktvOpusHash;
    }

    @Override
    public long getKtvOpusAuthorId() {
        return ktvOpusAuthorId;
    }

    public void setKtvOpusAuthorId(long ktvOpusAuthorId) {
        this.ktvOpusAuthorId = ktvOpusAuthorId;
    }

    @Override
    public String getKtvOpusAuthorName() {
        return ktvOpusAuthorName;
    }

    public void setKtvOpusAuthorName(String ktvOpusAuthorName) {
        this.ktvOpusAuthorName = ktvOpusAuthorName;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        return ktvOpusAuthorHeadUrl;
    }

    public void setKtvOpusAuthorHeadUrl(String ktvOpusAuthorHeadUrl) {
        this.ktvOpusAuthorHeadUrl = ktvOpusAuthorHeadUrl;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
