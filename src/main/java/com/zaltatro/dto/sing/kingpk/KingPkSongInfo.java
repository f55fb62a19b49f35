/*
 * Holds one song's data for a match on top of the inherited SongInfo: clip time bounds, clip
 * hashes with a second "advance5s" set, download states for the audio, lyric and pitch, and play
 * flags. The object moves between components as a Parcelable. writeToParcel and the Parcel
 * constructor handle this class's fields in the same fixed order, after the superclass's own
 * fields. The clip-hash and part-time getters are not plain reads: they prefer the advance5s
 * values when those pass a length check of at least 16 characters, otherwise they return the
 * normal values, and getBestClipHash builds on those getters.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 歌曲信息
 */
public class KingPkSongInfo extends SongInfo implements Parcelable, Cloneable {
    /**
     * Download state codes stored in downloadSuccess, lyricDownloadSuccess and
     * pitchDownloadSuccess; all three fields start at DOWNLOAD_NO_SUCCESS.
     */
    public static final int DOWNLOAD_NO_SUCCESS = -1; // 还没下载
    public static final int DOWNLOAD_SUCCESS = 0; // 下载成功
    public static final int DOWNLOAD_FAIL = -2; // 下载失败

    private long startTime;
    private long endTime;
    private long offset;
    private String composeClipHash;
    private String accOriginClipHash;
    /**
     * -1 marks the bound as unset, and in that case getPartStartTime and getPartEndTime return
     * startTime and endTime instead.
     */
    private long partStartTime = -1;
    private long partEndTime = -1;
    private int downloadSuccess = DOWNLOAD_NO_SUCCESS; // 下载情况
    private boolean isSelected;

    private int lyricDownloadSuccess = DOWNLOAD_NO_SUCCESS; // 下载歌词是否成功
    private int pitchDownloadSuccess = DOWNLOAD_NO_SUCCESS; // 下载音准是否成功
    private String advance5sComposeClipHash;
    private String advance5sAccOriginClipHash;
    /**
     * -1 marks the advance5s bound as unset, so the part-time getters skip it even when the
     * advance5s hashes are valid.
     */
    private long advance5sPartStartTime = -1;
    private long advance5sPartEndTime = -1;

    private int hadSing;
    private String lyricPath;
    private int allowPlayOrigin; //是否允许播放原唱
    private long adjust;

    public KingPkSongInfo() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super(in) has consumed
     * the superclass part; adding, removing or reordering a field on only one side shifts every
     * later value.
     */
    protected KingPkSongInfo(Parcel in) {
        super(in);
        startTime = in.readLong();
        endTime = in.readLong();
        offset = in.readLong();
        composeClipHash = in.readString();
        accOriginClipHash = in.readString();
        partStartTime = in.readLong();
        partEndTime = in.readLong();
        downloadSuccess = in.readInt();
        // If reading the selected byte throws IllegalStateException, the flag becomes false, the
        // error is logged, and reading continues with the remaining fields.
        try {
            isSelected = in.readByte() != 0;
        } catch (IllegalStateException e) {
            isSelected = false;
            LogUtils.error(e);
        }
        lyricDownloadSuccess = in.readInt();
        pitchDownloadSuccess = in.readInt();
        advance5sComposeClipHash = in.readString();
        advance5sAccOriginClipHash = in.readString();
        advance5sPartStartTime = in.readLong();
        advance5sPartEndTime = in.readLong();
        hadSing = in.readInt();
        lyricPath = in.readString();
        allowPlayOrigin = in.readInt();
        adjust = in.readLong();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so that super(in) in the Parcel constructor can read them
        // back before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(offset);
        dest.writeString(composeClipHash);
        dest.writeString(accOriginClipHash);
        dest.writeLong(partStartTime);
        dest.writeLong(partEndTime);
        dest.writeInt(downloadSuccess);
        // The boolean is written as one byte, 1 or 0, which the Parcel constructor turns back into
        // a boolean with != 0.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(lyricDownloadSuccess);
        dest.writeInt(pitchDownloadSuccess);
        dest.writeString(advance5sComposeClipHash);
        dest.writeString(advance5sAccOriginClipHash);
        dest.writeLong(advance5sPartStartTime);
        dest.writeLong(advance5sPartEndTime);
        dest.writeInt(hadSing);
        dest.writeString(lyricPath);
        dest.writeInt(allowPlayOrigin);
        dest.writeLong(adjust);
    }

    /**
     * Parcel readers use this to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<KingPkSongInfo> CREATOR = new Parcelable.Creator<KingPkSongInfo>() {
        @Override
        public KingPkSongInfo createFromParcel(Parcel source) {
            return new KingPkSongInfo(source);
        }

        @Override
        public KingPkSongInfo[] newArray(int size) {
            return new KingPkSongInfo[size];
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    /**
     * Returns the advance5s compose hash when it is non-empty and at least 16 characters long,
     * otherwise composeClipHash. For example, a 10-character advance5s value is ignored. The
     * setter changes only the normal field, so a valid advance5s value keeps taking precedence
     * over it.
     */
    public String getComposeClipHash() {
        if (!FormatUtil.isEmptyOrNull(advance5sComposeClipHash) && advance5sComposeClipHash.length() >= 16) {
            return advance5sComposeClipHash;
        }
        return composeClipHash;
    }

    public void setComposeClipHash(String composeClipHash) {
        this.composeClipHash = composeClipHash;
    }

    /**
     * Uses the same rule as getComposeClipHash, but the choice here depends only on the advance5s
     * acc-origin hash, not on the compose one.
     */
    public String getAccOriginClipHash() {
        if (!FormatUtil.isEmptyOrNull(advance5sAccOriginClipHash) && advance5sAccOriginClipHash.length() >= 16) {
            return advance5sAccOriginClipHash;
        }
        return accOriginClipHash;
    }

    public void setAccOriginClipHash(String accOriginClipHash) {
        this.accOriginClipHash = accOriginClipHash;
    }

    /**
     * Returns advance5sPartStartTime only when isAdvanceClipHash holds and that value is not -1.
     * Otherwise it returns partStartTime, or startTime when partStartTime is still -1. Example:
     * with no advance5s hashes, partStartTime -1 and startTime 30000, the result is 30000.
     */
    public long getPartStartTime() {
        if (isAdvanceClipHash() && advance5sPartStartTime != -1) {
            return advance5sPartStartTime;
        }
        return partStartTime == -1 ? startTime : partStartTime;
    }

    /**
     * True only when at least one advance5s hash is non-empty and no non-empty one is shorter than
     * 16 characters. Example: a 20-character compose hash with an empty acc-origin hash gives
     * true, while 20 and 8 characters gives false. This tests both hashes together, unlike the two
     * hash getters, which check each hash on its own.
     */
    boolean isAdvanceClipHash() {
        if (!FormatUtil.isEmptyOrNull(advance5sAccOriginClipHash) && advance5sAccOriginClipHash.length() < 16) {
            //校验失败
            return false;
        }
        if (!FormatUtil.isEmptyOrNull(advance5sComposeClipHash) && advance5sComposeClipHash.length() < 16) {
            //校验失败
            return false;
        }
        //只有两个都为空的时候才返回false走普通hash分支
        return !FormatUtil.isEmptyOrNull(advance5sComposeClipHash) || !FormatUtil.isEmptyOrNull(advance5sAccOriginClipHash);
    }

    public void setPartStartTime(long partStartTime) {
        this.partStartTime = partStartTime;
    }

    /**
     * Picks, in order of preference, advance5sPartEndTime (when isAdvanceClipHash holds and the
     * value is not -1), then partEndTime (when not -1), then endTime.
     */
    public long getPartEndTime() {
        if (isAdvanceClipHash() && advance5sPartEndTime != -1) {
            return advance5sPartEndTime;
        }
        return partEndTime == -1 ? endTime : partEndTime;
    }

    public void setPartEndTime(long partEndTime) {
        this.partEndTime = partEndTime;
    }

    public int getDownloadSuccess() {
        return downloadSuccess;
    }

    public void setDownloadSuccess(int downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public int getLyricDownloadSuccess() {
        return lyricDownloadSuccess;
    }

    public void setLyricDownloadSuccess(int lyricDownloadSuccess) {
        this.lyricDownloadSuccess = lyricDownloadSuccess;
    }

    public int getPitchDownloadSuccess() {
        return pitchDownloadSuccess;
    }

    public void setPitchDownloadSuccess(int pitchDownloadSuccess) {
        this.pitchDownloadSuccess = pitchDownloadSuccess;
    }

    /**
     * The copy comes from super.clone(), which returns null if cloning is not supported.
     */
    @Override
    public KingPkSongInfo clone() {
        KingPkSongInfo o = (KingPkSongInfo) super.clone();
        return o;
    }

    /**
     * Prefers the effective acc-origin hash, then the effective compose hash, both lower-cased.
     * Only when both are empty does it return the superclass's getBestHash result unchanged.
     * Because it goes through the getters, a valid advance5s hash wins over the normal one.
     */
    public String getBestClipHash() {
        String bestHash = "";
        if (!FormatUtil.isEmptyOrNull(getAccOriginClipHash())) {
            bestHash = getAccOriginClipHash().toLowerCase();
        } else if (!FormatUtil.isEmptyOrNull(getComposeClipHash())) {
            bestHash = getComposeClipHash().toLowerCase();
        } else {
            bestHash = super.getBestHash();
        }
        return bestHash;
    }

    public int getHadSing() {
        return hadSing;
    }

    public void setHadSing(int hadSing) {
        this.hadSing = hadSing;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    public int getAllowPlayOrigin() {
        return allowPlayOrigin;
    }

    public void setAllowPlayOrigin(int allowPlayOrigin) {
        this.allowPlayOrigin = allowPlayOrigin;
    }

    public long getAdjust() {
        return adjust;
    }

    public void setAdjust(long adjust) {
        this.adjust = adjust;
    }

    /**
     * These raw accessors for the advance5s fields apply no length check and no fallback, unlike
     * getComposeClipHash, getAccOriginClipHash and the part-time getters.
     */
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

    public long getAdvance5sPartStartTime() {
        return advance5sPartStartTime;
    }

    public void setAdvance5sPartStartTime(long advance5sPartStartTime) {
        this.advance5sPartStartTime = advance5sPartStartTime;
    }

    public long getAdvance5sPartEndTime() {
        return advance5sPartEndTime;
    }

    public void setAdvance5sPartEndTime(long advance5sPartEndTime) {
        this.advance5sPartEndTime = advance5sPartEndTime;
    }

}
