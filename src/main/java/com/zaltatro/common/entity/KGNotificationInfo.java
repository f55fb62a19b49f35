/*
 * Parcelable notification payload carrying a type, title, content, image URL, jump URL and status.
 * Only type, title, content and status have setters here; the two URL fields are package-private
 * and are filled when the object is rebuilt from a Parcel.
 */
package com.zaltatro.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KGNotificationInfo implements Parcelable {
	/**
	 * Package-private, so code in the same package can read and write these fields directly.
	 */
	int type;
	String title;
	String content;
	String imageUrl;
	String jumpUrl;
	int status;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public KGNotificationInfo() {
	}

	public static final Parcelable.Creator<KGNotificationInfo> CREATOR = new Parcelable.Creator<KGNotificationInfo>() {

		@Override
		public KGNotificationInfo createFromParcel(Parcel in) {
			// Reads an int, four strings and then an int, which is the exact order writeToParcel
			// writes them; both methods must change together.
			KGNotificationInfo item = new KGNotificationInfo();
			item.type = in.readInt();
			item.title = in.readString();
			item.content = in.readString();
			item.imageUrl = in.readString();
			item.jumpUrl = in.readString();
			item.status = in.readInt();
			return item;
		}

		@Override
		public KGNotificationInfo[] newArray(int size) {
			return new KGNotificationInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field, including the URLs that have no accessors, so they survive the trip
	 * through a Parcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(imageUrl);
		dest.writeString(jumpUrl);
		dest.writeInt(status);
	}

}
