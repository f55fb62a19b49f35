/*
 * Holds a GIF recording as an ordered list of GifPart segments plus title, cover, timing and
 * status metadata, and passes it between components as a Parcelable. Its duration is the sum of
 * its parts' durations, and getIMedaParts exposes the same parts through the IMediaPart interface
 * in a new list.
 */
package com.dalvatec.record.gif.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvatec.record.video.entity.IMediaObject;
import com.dalvatec.record.video.entity.IMediaPart;

import java.util.LinkedList;

public class GifObject implements Parcelable,IMediaObject {

	private String path;

	private LinkedList<GifPart> parts;

	private String title;// 标题

	private String coverPath; // 封面图路径

	private long createTime; // 创建时间

	private int frameDelay=200;

	private String remark; // 备注
	
	private boolean enabled=true;

	private boolean removed; // 如果删除了

	private String extra;// 扩展字段，备用

	/**
	 * Fields are read in exactly the order writeToParcel writes them; a change to one must be made
	 * to both.
	 */
	protected GifObject(Parcel in) {
		path = in.readString();
		// readTypedList fills an existing list, so one is created first.
		if (parts == null) {
			parts = new LinkedList<GifPart>();
		}
		in.readTypedList(parts, GifPart.CREATOR);
		title = in.readString();
		coverPath = in.readString();
		createTime = in.readLong();
		frameDelay = in.readInt();
		remark = in.readString();
		// Each boolean travels as one byte, 1 for true and 0 for false.
		enabled=in.readByte() != 0;
		removed= in.readByte() != 0;
		extra = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeTypedList(parts);
		dest.writeString(title);
		dest.writeString(coverPath);
		dest.writeLong(createTime);
		dest.writeInt(frameDelay);
		dest.writeString(remark);
		dest.writeByte((byte) (enabled?1:0));
		dest.writeByte((byte) (removed?1:0));
		dest.writeString(extra);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<GifObject> CREATOR = new Creator<GifObject>() {

		@Override
		public GifObject createFromParcel(Parcel source) {
			return new GifObject(source);
		}

		@Override
		public GifObject[] newArray(int size) {
			return new GifObject[size];
		}
	};


	@Override
	public int getDuration() {
		int duration=0;
		// Null parts give 0; otherwise each part's int duration is added in order.
		if (parts != null) {
			for (GifPart part : parts) {
				duration = duration + part.getDuration();
			}
		}
		return duration;
	}

	public LinkedList<GifPart> getParts(){
		return this.parts;
	}
	
	@Override
	public LinkedList<IMediaPart> getIMedaParts() {
		// A new list is built on each call, holding the same part objects; parts must be non-null
		// here, unlike in getDuration.
		LinkedList<IMediaPart> mediaps=new LinkedList <IMediaPart>();
		mediaps.addAll(parts);
		return mediaps;
	}
}
