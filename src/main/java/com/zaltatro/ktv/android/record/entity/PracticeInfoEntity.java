/*
 * A Parcelable record for a practice recording: id, start time, song name, file path, extra info,
 * duration, score, level, and the fields for the practice page. writeToParcel writes all thirteen
 * fields in a fixed order, and CREATOR reads them back in exactly that order. Any added field must
 * be written and read at the same position, or every value after it is read into the wrong field.
 * Strings may be null, since Parcel's string read and write carry null through.
 */
package com.zaltatro.ktv.android.record.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 练歌房录音信息实体
 */
public class PracticeInfoEntity implements Parcelable {
	
	private String practiceId;
	private long startTime;
	private String songName;
	private String filePath;
	private String extraInfo;
	private long duration;
	private int score;
	private int level;
	/** 练唱页用：封面、伴奏文件、合唱 id、练唱类型、是否限制耳返（1 为限制） */
	private String coverUrl;
	private String accompanyPath;
	private String chorusId;
	private int practiceType;
	private int earbackLimit;
	
	public String getPracticeId() {
		return practiceId;
	}
	public void setPracticeId(String practiceId) {
		this.practiceId = practiceId;
	}
	public  long getStartTime() {
		return startTime;
	}
	public void setStartTime( long startTime) {
		this.startTime = startTime;
	}
	public String getSongName() {
		return songName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getAccompanyPath() {
		return accompanyPath;
	}
	public void setAccompanyPath(String accompanyPath) {
		this.accompanyPath = accompanyPath;
	}
	public String getChorusId() {
		return chorusId;
	}
	public void setChorusId(String chorusId) {
		this.chorusId = chorusId;
	}
	public int getPracticeType() {
		return practiceType;
	}
	public void setPracticeType(int practiceType) {
		this.practiceType = practiceType;
	}
	public int getEarbackLimit() {
		return earbackLimit;
	}
	public void setEarbackLimit(int earbackLimit) {
		this.earbackLimit = earbackLimit;
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format that createFromParcel depends on: string, long, three
     * strings, long, two ints, three strings, two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(practiceId);
        dest.writeLong(startTime);
        dest.writeString(songName);
        dest.writeString(filePath);
        dest.writeString(extraInfo);
        dest.writeLong(duration);
        dest.writeInt(score);
        dest.writeInt(level);
        dest.writeString(coverUrl);
        dest.writeString(accompanyPath);
        dest.writeString(chorusId);
        dest.writeInt(practiceType);
        dest.writeInt(earbackLimit);
    }
    
    public static final Creator<PracticeInfoEntity> CREATOR = new Creator() {
        public PracticeInfoEntity createFromParcel(Parcel source) {
            // Starts from the no-argument object and sets private fields directly, so no setter
            // logic runs during unparceling.
            PracticeInfoEntity mPSS = new PracticeInfoEntity();
            mPSS.practiceId = source.readString();
            mPSS.startTime = source.readLong();
            mPSS.songName = source.readString();
            mPSS.filePath = source.readString();
            mPSS.extraInfo = source.readString();
            mPSS.duration = source.readLong();
            mPSS.score = source.readInt();
            mPSS.level = source.readInt();
            mPSS.coverUrl = source.readString();
            mPSS.accompanyPath = source.readString();
            mPSS.chorusId = source.readString();
            mPSS.practiceType = source.readInt();
            mPSS.earbackLimit = source.readInt();
            return mPSS;
        }

        // Returns an array of nulls of the requested size, as Parcel requires for typed array
        // reads.
        public PracticeInfoEntity[] newArray(int size) {
            return new PracticeInfoEntity[size];
        }
    };
    
}
