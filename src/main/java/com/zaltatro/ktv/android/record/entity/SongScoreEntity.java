package com.zaltatro.ktv.android.record.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一句歌词的得分；-1 表示该句未打分。存在 SongScoreCollectEntity 的按句索引的 Map 中。
 */
public class SongScoreEntity implements Parcelable {

	private int score = -1;

	public SongScoreEntity() {
	}

	public SongScoreEntity(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	protected SongScoreEntity(Parcel in) {
		this.score = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.score);
	}

	public static final Creator<SongScoreEntity> CREATOR = new Creator<SongScoreEntity>() {
		@Override
		public SongScoreEntity createFromParcel(Parcel source) {
			return new SongScoreEntity(source);
		}

		@Override
		public SongScoreEntity[] newArray(int size) {
			return new SongScoreEntity[size];
		}
	};
}
