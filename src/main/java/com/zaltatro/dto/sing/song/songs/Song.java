package com.zaltatro.dto.sing.song.songs;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {
    private int songId;
    private String songName;
    private String songNameWithTag;
    private String singerName;
    private long singerId;
    private long playTime;
    private String hashKey;
    private long krcId;
    private int fileSize;
    private int bitRate;
    private String suitHash;
    private String accKey;
    private String composeHash;
    private String accOriginHash;
    private String albumURL;
    private int scid;
    private int hasPitch;
    private int isTranKrc;
    private String bestHash;
    private int recommendType;
    private int uploadCount;
    private String featureHash;
    private int isKtv;
    private int fromType;

    public Song() {
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongNameWithTag() {
        return songNameWithTag;
    }

    public String getSingerName() {
        return singerName;
    }

    public long getSingerId() {
        return singerId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public long getKrcId() {
        return krcId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getSuitHash() {
        return suitHash;
    }

    public void setSuitHash(String suitHash) {
        this.suitHash = suitHash;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getComposeHash() {
        return composeHash;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public String getAccOriginHash() {
        return accOriginHash;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public int getScid() {
        return scid;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public String getBestHash() {
        return bestHash;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public String getFeatureHash() {
        return featureHash;
    }

    public int getIsKtv() {
        return isKtv;
    }

    public int getFromType() {
        return fromType;
    }

    protected Song(Parcel in) {
        songId = in.readInt();
        songName = in.readString();
        songNameWithTag = in.readString();
        singerName = in.readString();
        singerId = in.readLong();
        playTime = in.readLong();
        hashKey = in.readString();
        krcId = in.readLong();
        fileSize = in.readInt();
        bitRate = in.readInt();
        suitHash = in.readString();
        accKey = in.readString();
        composeHash = in.readString();
        accOriginHash = in.readString();
        albumURL = in.readString();
        scid = in.readInt();
        hasPitch = in.readInt();
        isTranKrc = in.readInt();
        bestHash = in.readString();
        recommendType = in.readInt();
        uploadCount = in.readInt();
        featureHash = in.readString();
        isKtv = in.readInt();
        fromType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeString(songName);
        dest.writeString(songNameWithTag);
        dest.writeString(singerName);
        dest.writeLong(singerId);
        dest.writeLong(playTime);
        dest.writeString(hashKey);
        dest.writeLong(krcId);
        dest.writeInt(fileSize);
        dest.writeInt(bitRate);
        dest.writeString(suitHash);
        dest.writeString(accKey);
        dest.writeString(composeHash);
        dest.writeString(accOriginHash);
        dest.writeString(albumURL);
        dest.writeInt(scid);
        dest.writeInt(hasPitch);
        dest.writeInt(isTranKrc);
        dest.writeString(bestHash);
        dest.writeInt(recommendType);
        dest.writeInt(uploadCount);
        dest.writeString(featureHash);
        dest.writeInt(isKtv);
        dest.writeInt(fromType);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
