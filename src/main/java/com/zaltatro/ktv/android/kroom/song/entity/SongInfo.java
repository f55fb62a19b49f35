/*
 * Carries one song's metadata, lyric data and download state. It can be copied with clone or
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * share one field order, which differs from the declaration order, so the two methods must be
 * edited together.
 */
package com.zaltatro.ktv.android.kroom.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.lyric.LyricData;

public class SongInfo implements Cloneable, Parcelable {
    public static final int END = 6;
    public String fileName;
    public String hashKey;
    public int krcId;
    public String albumURL;
    public String singerName;
    public int playTime;
    public String songName;
    public LyricData lyricData;
    public int adjust;   // 伴奏声音的变调
    public String extName;
    public String accHash;
    public String suitHash;
    public long fileSize;
    public String bitRate;
    public String composeHash;  //干音hash
    public int scid; // 合成歌曲所需要的cid
    public int krctype;
    public String accOriginHash; //歌曲原伴奏hash
    public String remark; //歌曲备注
    /**
     * itemType, lockClick and roomType are not parceled, so they fall back to their defaults on a
     * copy read from a Parcel.
     */
    public int itemType;
    public boolean lockClick;
    public String url;//下载的url
    public String accessKey;
    public int songType; //歌曲类型
    public int kugou_song_id; //酷狗歌曲id
    public int hasPitch; //表示是否有打分Pit
    public int progress;
    public int status;
    public long downloadId;
    public int songHot; //歌曲热度
    public int sourceType;//歌曲来源
    public int singerId;
    public long id;
    public int songKind;
    public int isTranKrc;
    public int roomType;

    public SongInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with downloadId,
     * status and progress. Any field added or moved in only one method causes every later value to
     * be misread.
     */
    public SongInfo(Parcel in) {
        this.downloadId = in.readLong();
        this.status = in.readInt();
        this.progress = in.readInt();
        this.url = in.readString();
        this.hashKey = in.readString();
        this.fileName = in.readString();
        this.krcId = in.readInt();
        this.albumURL = in.readString();
        this.singerName = in.readString();
        this.playTime = in.readInt();
        this.fileSize = in.readLong();
        this.songName = in.readString();
        this.accessKey = in.readString();
        // Needs LyricData's class loader to rebuild the nested Parcelable. A null lyricData is
        // read back as null.
        this.lyricData = in.readParcelable(LyricData.class.getClassLoader());
        this.adjust = in.readInt();
        this.accHash = in.readString();
        this.suitHash = in.readString();
        this.songHot = in.readInt();
        this.bitRate = in.readString();
        this.hasPitch = in.readInt();
        this.scid = in.readInt();
        this.isTranKrc = in.readInt();
        this.songType = in.readInt();
        this.songKind = in.readInt();
        this.remark = in.readString();
        this.sourceType = in.readInt();
        this.composeHash = in.readString();
        this.singerId = in.readInt();
        this.extName = in.readString();
        this.krctype = in.readInt();
        this.id = in.readLong();
        this.kugou_song_id = in.readInt();
        this.accOriginHash = in.readString();
    }

    @Override
    public Object clone() {
        SongInfo songInfo = null;
        try {
            songInfo = (SongInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return songInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the wire order, starting with the download fields. The Parcel constructor must
        // read in this same sequence.
        dest.writeLong(downloadId);
        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeString(url);
        dest.writeString(hashKey);
        dest.writeString(fileName);
        dest.writeInt(krcId);
        dest.writeString(albumURL);
        dest.writeString(singerName);
        dest.writeInt(playTime);
        dest.writeLong(fileSize);
        dest.writeString(songName);
        dest.writeString(accessKey);
        dest.writeParcelable(lyricData, flags);
        dest.writeInt(adjust);
        dest.writeString(accHash);
        dest.writeString(suitHash);
        dest.writeInt(songHot);
        dest.writeString(bitRate);
        dest.writeInt(hasPitch);
        dest.writeInt(scid);
        dest.writeInt(isTranKrc);
        dest.writeInt(songType);
        dest.writeInt(songKind);
        dest.writeString(remark);
        dest.writeInt(sourceType);
        dest.writeString(composeHash);
        dest.writeInt(singerId);
        dest.writeString(extName);
        dest.writeInt(krctype);
        dest.writeLong(id);
        dest.writeInt(kugou_song_id);
        dest.writeString(accOriginHash);
    }

    /**
     * Parcelable unmarshalling looks up this field. The named helpers only forward to the
     * constructor and to array allocation.
     */
    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        public SongInfo createSongInfo(Parcel source) {
            return new SongInfo(source);
        }

        public SongInfo[] createSongInfoArray(int size) {
            return new SongInfo[size];
        }

        @Override
        public SongInfo createFromParcel(Parcel source) {
            return createSongInfo(source);
        }

        @Override
        public SongInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return createSongInfoArray(size);
        }
    };
}
