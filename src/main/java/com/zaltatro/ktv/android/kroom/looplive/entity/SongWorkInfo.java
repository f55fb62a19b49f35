/*
 * Describes a recorded song work and moves it through Android Parcels: its remote and local file
 * locations, lyric data, score, owner ids, upload state and playback progress. writeToParcel and
 * the protected Parcel constructor process 23 values in the same order, ending with the nested
 * SongScoreCollectEntity. isPlayComplete compares playTime with the saved lastPlayPos to decide
 * whether playback reached the end.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;

public class SongWorkInfo implements Parcelable {
    public String url;
    public String hashKey;
    public String fileName;
    public int krcId;
    public String albumURL;
    public String singerName;
    public int playTime;
    public long fileSize;
    public String songName;
    public String accessKey;
    public String krcContent;
    public int id;
    public float score;
    public long time;
    public String filePath;
    public String level;
    public long user_id;
    public int song_id;
    public String ext;
    public int is_deleted;
    public int upload_song_id;
    /**
     * isPlay and isUpload start at 0, and of the two only isUpload is written to and read from a
     * parcel.
     */
    public int isPlay=0;
    public int isUpload=0;
    public int user_key;
    /**
     * isPlayComplete compares this with playTime*1000, so it is counted in a unit a thousand times
     * finer than playTime.
     */
    public long lastPlayPos;//进度
    public SongScoreCollectEntity songScoreCollectEntity;
    public boolean isSecondOpen=false;

    public SongWorkInfo() {
    }

    protected SongWorkInfo(Parcel in) {
        url = in.readString();
        hashKey = in.readString();
        fileName = in.readString();
        krcId = in.readInt();
        albumURL = in.readString();
        singerName = in.readString();
        playTime = in.readInt();
        fileSize = in.readLong();
        songName = in.readString();
        accessKey = in.readString();
        krcContent = in.readString();
        id = in.readInt();
        score = in.readFloat();
        time = in.readLong();
        filePath = in.readString();
        level = in.readString();
        user_id = in.readLong();
        song_id = in.readInt();
        ext = in.readString();
        isUpload = in.readInt();
        user_key = in.readInt();
        lastPlayPos = in.readLong();
        // The nested entity is read last because writeToParcel writes it last. Passing its class
        // loader lets the Parcel locate the SongScoreCollectEntity class, and a null that was
        // written comes back as null.
        songScoreCollectEntity=in.readParcelable(SongScoreCollectEntity.class.getClassLoader());
    }

    /**
     * Returns true when the remaining gap, playTime*1000 minus lastPlayPos, is at most 2000. For
     * playTime 240 and lastPlayPos 238500 the gap is 1500, so the result is true, while
     * lastPlayPos 237000 leaves 3000 and gives false. A position past the end makes the gap
     * negative and also counts as complete.
     */
    public boolean isPlayComplete(){    //播放完成
        if (playTime*1000-lastPlayPos<=2*1000){
            return true;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.hashKey);
        dest.writeString(this.fileName);
        dest.writeInt(this.krcId);
        dest.writeString(this.albumURL);
        dest.writeString(this.singerName);
        dest.writeInt(this.playTime);
        dest.writeLong(this.fileSize);
        dest.writeString(this.songName);
        dest.writeString(this.accessKey);
        dest.writeString(this.krcContent);
        dest.writeInt(this.id);
        dest.writeFloat(this.score);
        dest.writeLong(this.time);
        dest.writeString(this.filePath);
        dest.writeString(this.level);
        dest.writeLong(this.user_id);
        dest.writeInt(this.song_id);
        dest.writeString(this.ext);
        dest.writeInt(this.isUpload);
        dest.writeInt(this.user_key);
        dest.writeLong(this.lastPlayPos);
        dest.writeParcelable(this.songScoreCollectEntity,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongWorkInfo> CREATOR = new Creator<SongWorkInfo>() {
        @Override
        public SongWorkInfo createFromParcel(Parcel in) {
            return new SongWorkInfo(in);
        }

        @Override
        public SongWorkInfo[] newArray(int size) {
            return new SongWorkInfo[size];
        }
    };
}
