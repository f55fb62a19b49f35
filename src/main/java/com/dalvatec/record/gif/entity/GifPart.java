/*
 * One recorded GIF segment with public index, frame count, start and end time, frame rate, removed
 * flag, timestamp and path fields. It is written to and read from a Parcel in one fixed order, and
 * its duration is the end time minus the start time.
 */
package com.dalvatec.record.gif.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvatec.record.video.entity.IMediaPart;

public class GifPart implements Parcelable ,IMediaPart{

	public int index;
	public int frameCount;

	public long startTime = 0;
	public long endTime = 0;

	public int frameRate;
	public boolean removed;

	public long timestamp;

	public String path;


	public GifPart() {
	}

	/**
	 * Reads fields in the same order writeToParcel writes them.
	 */
	protected GifPart(Parcel in) {
		index = in.readInt();
		frameCount = in.readInt();
		startTime = in.readLong();
		endTime = in.readLong();
		frameRate = in.readInt();
		removed = in.readByte() != 0;
		timestamp=in.readLong();
		path=in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeInt(frameCount);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeInt(frameRate);
		dest.writeByte((byte) (removed ? 1 : 0));
		dest.writeLong(timestamp);
		dest.writeString(path);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<GifPart> CREATOR = new Creator<GifPart>() {

		@Override
		public GifPart createFromParcel(Parcel source) {
			return new GifPart(source);
		}

		@Override
		public GifPart[] newArray(int size) {
			return new GifPart[size];
		}
	};

	@Override
	public boolean isRemove() {
		return this.removed;
	}

	@Override
	public int getDuration() {
		// Start 1000 and end 3500 give 2500, in whatever unit the times use; the long difference
		// is truncated by the cast to int.
		return (int) (this.endTime-this.startTime);
	}
}
