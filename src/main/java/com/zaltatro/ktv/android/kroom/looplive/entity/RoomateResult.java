/*
 * Wraps a page of room members, with two counts and a list of Roomate, for passing through a
 * Parcel. The counts are parcelled as ints, and the list goes through Roomate's own parcel code.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表信息
 */
public class RoomateResult implements Parcelable {
	
	public int total;
	public int user_cnt;
    public List<Roomate> user_list = new ArrayList<Roomate>();
	
	public RoomateResult() {
		super();
	}
	
	protected RoomateResult(Parcel in) {
		total = in.readInt();
		user_cnt = in.readInt();
		// readTypedList fills the list already created by the field initialiser, which runs before
		// this constructor body, so user_list is never null here.
		in.readTypedList(user_list, Roomate.CREATOR);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(total);
		dest.writeInt(user_cnt);
		dest.writeTypedList(user_list);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<RoomateResult> CREATOR = new Creator<RoomateResult>() {
		@Override
		public RoomateResult createFromParcel(Parcel in) {
			return new RoomateResult(in);
		}

		@Override
		public RoomateResult[] newArray(int size) {
			return new RoomateResult[size];
		}
	};
}
