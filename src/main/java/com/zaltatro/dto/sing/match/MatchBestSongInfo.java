package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

/** 每日金曲推荐的一行：选手的一首作品（行列表、详情页与播放全部读它） */
public class MatchBestSongInfo implements Parcelable, KtvOpusInfo {

    private PlayerBase playerBase;
    private long opusId;
    private String opusHash;
    private int songId;
    private String songName;
    private String singerName;

    public MatchBestSongInfo() {
    }

    protected MatchBestSongInfo(Parcel in) {
        playerBase = in.readParcelable(PlayerBase.class.getClassLoader());
        opusId = in.readLong();
        opusHash = in.readString();
        songId = in.readInt();
        songName = in.readString();
        singerName = in.readString();
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public long getOpusId() {
        return opusId;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public long getKtvOpusAuthorId() {
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    @Override
    public String getKtvOpusName() {
        return songName;
    }

    @Override
    public String getKtvOpusAuthorName() {
        return playerBase != null ? playerBase.getNickname() : "";
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        return playerBase != null ? playerBase.getHeadImg() : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(playerBase, flags);
        dest.writeLong(opusId);
        dest.writeString(opusHash);
        dest.writeInt(songId);
        dest.writeString(songName);
        dest.writeString(singerName);
    }

    public static final Creator<MatchBestSongInfo> CREATOR = new Creator<MatchBestSongInfo>() {
        @Override
        public MatchBestSongInfo createFromParcel(Parcel in) {
            return new MatchBestSongInfo(in);
        }

        @Override
        public MatchBestSongInfo[] newArray(int size) {
            return new MatchBestSongInfo[size];
        }
    };
}
