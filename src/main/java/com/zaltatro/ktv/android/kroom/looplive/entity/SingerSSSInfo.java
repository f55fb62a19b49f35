/*
 * Holds a singer's SSS progress as three ints: the count received, the count needed and a rank. It
 * is passed through a Parcel, and the constructor reads the ints in the order writeToParcel writes
 * them.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间正在唱的人进度信息 (即将弃用)
 */
public class SingerSSSInfo implements Parcelable {
	public int need_sss_cnt;
	public int rank;
	public int sss_cnt;
	
	public SingerSSSInfo() {
		super();
	}
	
	/**
	 * The order is need_sss_cnt, rank, then sss_cnt. All three are ints, so a reordering would
	 * swap values silently.
	 */
	protected SingerSSSInfo(Parcel in) {
		need_sss_cnt = in.readInt();
		rank = in.readInt();
		sss_cnt = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(need_sss_cnt);
		dest.writeInt(rank);
		dest.writeInt(sss_cnt);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<SingerSSSInfo> CREATOR = new Creator<SingerSSSInfo>() {
		@Override
		public SingerSSSInfo createFromParcel(Parcel in) {
			return new SingerSSSInfo(in);
		}

		@Override
		public SingerSSSInfo[] newArray(int size) {
			return new SingerSSSInfo[size];
		}
	};
}
