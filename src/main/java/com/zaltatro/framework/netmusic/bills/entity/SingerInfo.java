/*
 * Singer record that is both Parcelable and Cloneable: writeToParcel and CREATOR move all ten
 * public fields through a Parcel in one fixed order, and clone gives a field-by-field copy. The
 * fields can be set directly or through setId and setName.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.LogUtils;

public class SingerInfo implements Parcelable, Cloneable{

	public static final Parcelable.Creator<SingerInfo> CREATOR = new Creator<SingerInfo>(){

		public SingerInfo[] createArray(int size) {
			return new SingerInfo[size];
		}

		// Order follows writeToParcel, not the declaration order: indentify is read between
		// firstLetter and intro, and note comes last, so both sides must change together.
		public SingerInfo readSinger(Parcel in) {
			SingerInfo singerInfo = new SingerInfo();
			singerInfo.singerId = in.readLong();
			singerInfo.singerName = in.readString();
			singerInfo.songCount = in.readInt();
			singerInfo.albumCount = in.readInt();
			singerInfo.mvCount = in.readInt();
			singerInfo.imgUrl = in.readString();
			singerInfo.firstLetter = in.readString();
			singerInfo.indentify = in.readInt();
			singerInfo.intro = in.readString();
			singerInfo.note = in.readString();
			return singerInfo;  
		}

		@Override  
		public SingerInfo[] newArray(int size) {  
			return createArray(size);  
		}

		@Override  
		public SingerInfo createFromParcel(Parcel in) {  
			return readSinger(in);  
		}  
	};

	public long singerId;// 歌手Id
	public String singerName;// 歌手姓名
	public int songCount;// 歌曲数
	public int albumCount;// 专辑数
	public int mvCount;// MV数
	public String imgUrl;// 歌手图片Url
	public String firstLetter;// 首字母
	public String intro;//简介
	public String note;
	
	//标示符
	public int indentify;

	public void setId(long id) {
		this.singerId = id;
	}

	public void setName(String name) {
		this.singerName = name;
	}

	@Override
	public String toString() {
		// note is left out of this output, although it is parceled and cloned.
		return "SingerInfo [singerId=" + singerId + ", singerName="
				+ singerName + ", songCount=" + songCount + ", albumCount="
				+ albumCount + ", mvCount=" + mvCount + ", imgurl=" + imgUrl
				+ ", firstLetter=" + firstLetter + ", intro=" + intro
				+ ", indentify="+indentify+"]";
	}

	public Object clone() {
		SingerInfo info = null;  
		try{  
			// Object.clone copies each field directly, so the copy shares the same String objects
			// as the original. If the exception is caught, it is logged and null is returned.
			info = (SingerInfo)super.clone();  
		}catch(CloneNotSupportedException e) {   
			LogUtils.error(e);  
		}  
		return info;  
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(singerId);
		dest.writeString(singerName);
		dest.writeInt(songCount);
		dest.writeInt(albumCount);
		dest.writeInt(mvCount);
		dest.writeString(imgUrl);
		dest.writeString(firstLetter);
		dest.writeInt(indentify);
		dest.writeString(intro);
		dest.writeString(note);
	}


	public int describeContents() {
		return 0;
	}

}
