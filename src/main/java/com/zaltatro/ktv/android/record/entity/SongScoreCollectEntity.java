/*
 * A Parcelable summary of a recording's scoring: real and shown averages and counts, a per-index
 * score map, the lyric row count, record start and end times, rank thresholds, the pitch list,
 * completeness and volume flags, and separate data for a trimmed segment. Each trimming getter
 * falls back to the whole-recording value when its own value is zero or null. writeToParcel and
 * the Parcel constructor must keep the same field order. The reader logs and skips
 * BadParcelableException for the maps and the pitch list, and IllegalStateException for the two
 * boolean bytes. realStartTime, recordTotalTime and pitchFromType are not written, so after a
 * parcel round trip they are 0.
 */
package com.zaltatro.ktv.android.record.entity;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.song.newsongs.SongPitchList;

import java.util.Map;

public class SongScoreCollectEntity implements Parcelable{

	private float realAverageScore;
	private float averageScore;
	private int realScoreCount;
	private int scoreCount;
	private Map<Integer,SongScoreEntity> scoreMap;
	
	public long getRealStartTime() {
        return realStartTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public long getRecordTotalTime() {
        return recordTotalTime;
    }

    public void setRecordTotalTime(long recordTotalTime) {
        this.recordTotalTime = recordTotalTime;
    }

    /**
     * Named with an "is" inside a get prefix; callers use this exact name.
     */
    public boolean getIsCompleteRecord() {
        return isCompleteRecord;
    }

    public void setIsCompleteRecord(boolean isCompleteRecord) {
        this.isCompleteRecord = isCompleteRecord;
    }

    /**
	 * 真实时间
	 */
	private long realStartTime;
	/***
	 * 录制总时间
	 */
	private long recordTotalTime;
	
	/**
	 * 是否是录完整版的
	 */
	private boolean isCompleteRecord;
	
	private int scoreLyricRows;
    /**
     * 开始录制时间
     */
    private long recordStartTime = -1;
    
    /**
     * 录制结束时间
     */
    private long recordEndTime;
	/**
	 * Read back with SongScoreEntity's class loader like the score maps, although its entries are
	 * strings and floats.
	 */
	private Map<String, Float> scoreRankSetting;
	
	
	private SongPitchList songPitchList;
	
	/***
	 * 来源类型
	 */
	private int pitchFromType;
	
	
	/**
	 * 音量过大or过小
	 */
	private boolean isVolumeOutside;

	/**
	 * 裁剪段总的评分数量
	 */
	private int trimmingScoreCount;
	/**
	 * 裁剪总评分
	 */
	private float trimmingAverageScore;
	private Map<Integer, SongScoreEntity> trimmingScoreMap;
	
	public SongScoreCollectEntity() {
		
	}
	
	public boolean isVolumeOutside() {
		return isVolumeOutside;
	}

	public void setVolumeOutside(boolean isVolumeOutside) {
		this.isVolumeOutside = isVolumeOutside;
	}

	public int getTrimmingScoreCount() {
		// Zero counts as unset: a trimming count of 0 with scoreCount 40 returns 40.
		return trimmingScoreCount == 0? scoreCount: trimmingScoreCount;
	}

	public void setTrimmingScoreCount(int trimmingScoreCount) {
		this.trimmingScoreCount = trimmingScoreCount;
	}

	public float getTrimmingAverageScore() {
		// An exact 0 trimmed average returns averageScore instead.
		return trimmingAverageScore == 0? averageScore: trimmingAverageScore;
	}

	public void setTrimmingAverageScore(float trimmingAverageScore) {
		this.trimmingAverageScore = trimmingAverageScore;
	}

	public Map<Integer, SongScoreEntity> getTrimmingScoreMap() {
		// Returns the whole-recording map until a trimmed map has been set.
		return trimmingScoreMap == null? scoreMap: trimmingScoreMap;
	}

	public void setTrimmingScoreMap(Map<Integer, SongScoreEntity> trimmingScoreMap) {
		this.trimmingScoreMap = trimmingScoreMap;
	}

	public void setPitchFromType(int pitchFromType){
		this.pitchFromType = pitchFromType;
	}

	public int getPitchFromType() {
		return pitchFromType;
	}

	/**
	 * The reads mirror writeToParcel field for field; a failed map or pitch-list read leaves that
	 * field null and reading goes on with the next value.
	 */
	protected SongScoreCollectEntity(Parcel in) {
	    this.realAverageScore = in.readFloat();
	    this.averageScore = in.readFloat();
	    this.realScoreCount = in.readInt();
	    this.scoreCount = in.readInt();
	    try {
	        this.scoreMap = in.readHashMap(SongScoreEntity.class.getClassLoader());
	    } catch (BadParcelableException e) {
	        LogUtils.error(e);
	    }
	    this.scoreLyricRows = in.readInt();
	    this.recordStartTime = in.readLong();
	    this.recordEndTime = in.readLong();
	    try {
	        this.scoreRankSetting = in.readHashMap(SongScoreEntity.class.getClassLoader());
	    } catch (BadParcelableException e) {
	        LogUtils.error(e);
	    }
	    try {
	        this.songPitchList = in.readParcelable(SongPitchList.class.getClassLoader());
	    } catch (BadParcelableException e) {
	        LogUtils.error(e);
	    }
	    try {
	        // A failed read defaults completeness to true, while the volume flag below defaults to
	        // false.
	        this.isCompleteRecord = in.readByte() == 0 ? false : true;
	    } catch (IllegalStateException e) {
	        this.isCompleteRecord = true;
	        LogUtils.error(e);
	    }
	    try {
	        this.isVolumeOutside = in.readByte() == 0 ? false : true;
	    } catch (IllegalStateException e) {
	        this.isVolumeOutside = false;
	        LogUtils.error(e);
	    }
	    this.trimmingScoreCount = in.readInt();
	    this.trimmingAverageScore = in.readFloat();
	    try {
	        this.trimmingScoreMap = in.readHashMap(SongScoreEntity.class.getClassLoader());
	    } catch (BadParcelableException e) {
	        LogUtils.error(e);
	    }
	}

	public float getAverageScore() {
		return averageScore;
	}

	public void setAverageScore(float averageScore) {
		this.averageScore = averageScore;
	}

	public Map<Integer, SongScoreEntity> getScoreMap() {
		return scoreMap;
	}

	public void setScoreMap(Map<Integer, SongScoreEntity> scoreMap) {
		this.scoreMap = scoreMap;
	}

	public int getScoreCount() {
		return scoreCount;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	public int getRealScoreCount() {
		return realScoreCount;
	}

	public void setRealScoreCount(int realScoreCount) {
		this.realScoreCount = realScoreCount;
	}

	public int getScoreLyricRows() {
		return scoreLyricRows;
	}

	public void setScoreLyricRows(int scoreLyricRows) {
		this.scoreLyricRows = scoreLyricRows;
	}

	public long getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(long recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	public long getRecordEndTime() {
		return recordEndTime;
	}

	public void setRecordEndTime(long recordEndTime) {
		this.recordEndTime = recordEndTime;
	}

	public float getRealAverageScore() {
		return realAverageScore;
	}

	public void setRealAverageScore(float realAverageScore) {
		this.realAverageScore = realAverageScore;
	}



	public Map<String, Float> getScoreRankSetting() {
		return scoreRankSetting;
	}

	public void setScoreRankSetting(Map<String, Float> scoreRankSetting) {
		this.scoreRankSetting = scoreRankSetting;
	}

	public SongPitchList getSongPitchList() {
		return songPitchList;
	}

	public void setSongPitchList(SongPitchList songPitchList) {
		this.songPitchList = songPitchList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeMap writes each key and value with Parcel's generic value writer, so the values in the
	 * score maps must be types Parcel can write.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeFloat(realAverageScore);
	    dest.writeFloat(averageScore);
	    dest.writeInt(realScoreCount);
	    dest.writeInt(scoreCount);
	    dest.writeMap(scoreMap);
	    dest.writeInt(scoreLyricRows);
	    dest.writeLong(recordStartTime);
	    dest.writeLong(recordEndTime);
	    dest.writeMap(scoreRankSetting);
	    // Passing null writes a null marker, and readParcelable restores it as null.
	    dest.writeParcelable(songPitchList, flags);
	    // Booleans are stored as one byte each, 1 or 0, and read back as true for any non-zero
	    // byte.
	    dest.writeByte((byte) (isCompleteRecord ? 1 : 0));
	    dest.writeByte((byte) (isVolumeOutside ? 1 : 0));
	    dest.writeInt(trimmingScoreCount);
	    dest.writeFloat(trimmingAverageScore);
	    dest.writeMap(trimmingScoreMap);
	}
	
	public static final Creator<SongScoreCollectEntity> CREATOR = new Creator<SongScoreCollectEntity>() {
        @Override
        public SongScoreCollectEntity createFromParcel(Parcel in) {
            return new SongScoreCollectEntity(in);
        }

        @Override
        public SongScoreCollectEntity[] newArray(int size) {
            return new SongScoreCollectEntity[size];
        }
    };
}
