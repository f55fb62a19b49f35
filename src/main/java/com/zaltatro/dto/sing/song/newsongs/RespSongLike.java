/*
 * Holds like statistics for a song: total likes, the isPlay count, the entry point the like came
 * from, and the like percentage kept as a String. It is Parcelable. The Parcel constructor and
 * writeToParcel move the four fields in one fixed order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.zaltatro.dto.sing.song.newsongs;

import android.os.Parcel;
import android.os.Parcelable;

public class RespSongLike implements Parcelable {

    private int totalLike; //总的点赞 数
    private int isPlay;    //播放量
    private int likeType;   // 点赞入口 (1：feed流 2：热歌波  3：热歌波广播和排行榜详情页  4：推荐歌曲)
    private String likeRate;// 点赞百分比

    /**
     * Reads the fields in the order writeToParcel writes them: totalLike, isPlay and likeType as
     * ints, then likeRate as a String.
     */
    protected RespSongLike(Parcel in) {
        totalLike = in.readInt();
        isPlay = in.readInt();
        likeType = in.readInt();
        likeRate = in.readString();
    }

    public RespSongLike() {
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public String getLikeRate() {
        return likeRate;
    }

    public void setLikeRate(String likeRate) {
        this.likeRate = likeRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalLike);
        dest.writeInt(isPlay);
        dest.writeInt(likeType);
        dest.writeString(likeRate);
    }

    /**
     * Used by Android to unparcel. newArray returns an array whose slots are all null.
     */
    public final static Creator<RespSongLike> CREATOR = new Creator<RespSongLike>() {
        @Override
        public RespSongLike createFromParcel(Parcel source) {
            return new RespSongLike(source);
        }

        @Override
        public RespSongLike[] newArray(int size) {
            return new RespSongLike[size];
        }
    };
}
