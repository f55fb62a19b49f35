/*
 * Carries one chosen song for a room between Android components as a Parcelable. It holds
 * identifiers, a start and end window, offsets, clip hashes, an optional part window and display
 * names. CREATOR rebuilds an instance through the Parcel constructor, which reads the fields back
 * in the same sequence that writeToParcel writes them, so the two methods must always be edited
 * together and at the same position. Strings are written with writeString, so a null name or hash
 * comes back as null. Getters and setters are plain and apply no checks.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class KRoomSelectSongInfo implements Parcelable {
    /**
     * Android finds this static field by name to unmarshal the class. createFromParcel hands the
     * parcel to the protected constructor, and newArray supplies correctly typed arrays when
     * arrays of this class are parcelled.
     */
    public static final Creator<KRoomSelectSongInfo> CREATOR = new Creator<KRoomSelectSongInfo>() {
        @Override
        public KRoomSelectSongInfo createFromParcel(Parcel in) {
            return new KRoomSelectSongInfo(in);
        }

        @Override
        public KRoomSelectSongInfo[] newArray(int size) {
            return new KRoomSelectSongInfo[size];
        }
    };
    private int songId;
    private String hashKey;
    private long startTime;
    private long endTime;
    private long offset;
    private long adjust;
    private String composeClipHash;
    private String accOriginClipHash;
    /**
     * A field initialiser runs before the Parcel constructor reads its values, so the -1 is
     * overwritten by the value that was sent. A sender that never set the part window therefore
     * passes -1 along unchanged.
     */
    private long partStartTime = -1; //0就是一点 需要区分
    private long partEndTime = -1;
    private String advance5sComposeClipHash; // 提前5s的歌曲片段 伴唱 乐谱
    private String advance5sAccOriginClipHash; // 提前5s的歌曲片段 伴唱 乐谱
    private int playTime;
    private int krcId;
    private String songName;
    private String singerName;

    public KRoomSelectSongInfo() {
    }

    /**
     * Reads an int, a string, four longs, two strings, two longs, two strings, two ints and two
     * strings, matching writeToParcel step for step. A single mismatch shifts every later value
     * and silently corrupts the object.
     */
    protected KRoomSelectSongInfo(Parcel in) {
        songId = in.readInt();
        hashKey = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        offset = in.readLong();
        adjust = in.readLong();
        composeClipHash = in.readString();
        accOriginClipHash = in.readString();
        partStartTime = in.readLong();
        partEndTime = in.readLong();
        advance5sComposeClipHash = in.readString();
        advance5sAccOriginClipHash = in.readString();
        // playTime and krcId are ints, written and read as four bytes each. Widening one of them
        // in only one of the two methods would misalign both name strings that follow.
        playTime  = in.readInt();
        krcId = in.readInt();
        songName = in.readString();
        singerName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeString(hashKey);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(offset);
        dest.writeLong(adjust);
        dest.writeString(composeClipHash);
        dest.writeString(accOriginClipHash);
        dest.writeLong(partStartTime);
        dest.writeLong(partEndTime);
        dest.writeString(advance5sComposeClipHash);
        dest.writeString(advance5sAccOriginClipHash);
        dest.writeInt(playTime);
        dest.writeInt(krcId);
        dest.writeString(songName);
        dest.writeString(singerName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written here is a file descriptor.
        return 0;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getAdjust() {
        return adjust;
    }

    public void setAdjust(long adjust) {
        this.adjust = adjust;
    }

    public String getComposeClipHash() {
        return composeClipHash;
    }

    public void setComposeClipHash(String composeClipHash) {
        this.composeClipHash = composeClipHash;
    }

    public String getAccOriginClipHash() {
        return accOriginClipHash;
    }

    public void setAccOriginClipHash(String accOriginClipHash) {
        this.accOriginClipHash = accOriginClipHash;
    }

    public long getPartStartTime() {
        return partStartTime;
    }

    /**
     * Passing -1 puts the part window back into the unset state that the field starts with.
     */
    public void setPartStartTime(long partStartTime) {
        this.partStartTime = partStartTime;
    }

    public long getPartEndTime() {
        return partEndTime;
    }

    public void setPartEndTime(long partEndTime) {
        this.partEndTime = partEndTime;
    }

    public String getAdvance5sComposeClipHash() {
        return advance5sComposeClipHash;
    }

    public void setAdvance5sComposeClipHash(String advance5sComposeClipHash) {
        this.advance5sComposeClipHash = advance5sComposeClipHash;
    }

    public String getAdvance5sAccOriginClipHash() {
        return advance5sAccOriginClipHash;
    }

    public void setAdvance5sAccOriginClipHash(String advance5sAccOriginClipHash) {
        this.advance5sAccOriginClipHash = advance5sAccOriginClipHash;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getKrcId() {
        return krcId;
    }

    public void setKrcId(int krcId) {
        this.krcId = krcId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }
}
