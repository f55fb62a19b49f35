/*
 * Album record that Android can pass between components as a Parcelable: writeToParcel writes
 * eleven fields and CREATOR reads them back, in the same order, into a new instance. Fields
 * outside that set, such as cdUrl, isFirst, songCount, special_tag and the highlight text and
 * color, are not carried, so a received copy holds only their initial values. toString prints most
 * fields for logging.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.musicfees.config.PartyPlayer;

/**
 * 专辑信息
 */
public class SingerAlbum implements Parcelable, PartyPlayer.PlayerEventListener {

	public static final Parcelable.Creator<SingerAlbum> CREATOR = new Parcelable.Creator<SingerAlbum>() {
		public SingerAlbum[] createArray(int num) {
			return new SingerAlbum[num];
		}

		// Reads must match writeToParcel type for type and in order: one long, five strings, then
		// five ints; moving or adding a field on one side only would shift every later value.
		public SingerAlbum readAlbum(Parcel in) {
			SingerAlbum album = new SingerAlbum();
			album.albumId = in.readLong();
			album.albumName = in.readString();
			album.singerName = in.readString();
			album.intro = in.readString();
			album.publishTime = in.readString();
			album.imgUrl = in.readString();
			album.singerId = in.readInt();
			album.charge = in.readInt();
			album.expire = in.readInt();
			album.buy = in.readInt();
			album.buyCount = in.readInt();
			return album;
		}

		@Override
		public SingerAlbum[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public SingerAlbum createFromParcel(Parcel in) {
			return readAlbum(in);
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(albumId);
		dest.writeString(albumName);
		dest.writeString(singerName);
		dest.writeString(intro);
		dest.writeString(publishTime);
		dest.writeString(imgUrl);
		dest.writeInt(singerId);
		dest.writeInt(charge);
		dest.writeInt(expire);
		dest.writeInt(buy);
		dest.writeInt(buyCount);
	}

	private long albumId;
	private String albumName;
	private String singerName;
	private String intro;
	private String publishTime;
	private String imgUrl;
	private String cdUrl;
	private int singerId;
	private int isFirst;
	private int charge;
	private int expire;
	public int songCount;
	private int buy;
	private int buyCount;
	public int special_tag;

	/**
	 * Implements the listener interface's setter by storing the value in the public field, which
	 * parceling does not carry.
	 */
	@Override
	public void setSpecial_tag(int special_tag) {
		this.special_tag = special_tag;
	}

	private CharSequence albumChar;
	private CharSequence singerChar;
	private int highlightColor;
	/**
	 * These three have initializers, so a copy built by readAlbum through new SingerAlbum() gets
	 * 0, 1 and 6 here, not the sender's values.
	 */
	private int flagT = 0;
	private int flagV = 1;
	private int segmentStartMs = 6;

	@Override
	public String toString() {
		return "SingerAlbum{" +
				"albumid=" + albumId +
				", albumname='" + albumName + '\'' +
				", singerName='" + singerName + '\'' +
				", intro='" + intro + '\'' +
				", publishtime='" + publishTime + '\'' +
				", imgurl='" + imgUrl + '\'' +
				", cdUrl='" + cdUrl + '\'' +
				", singerId=" + singerId +
				", isFirst=" + isFirst +
				", charge=" + charge +
				", expire=" + expire +
				", songCount=" + songCount +
				", buy=" + buy +
				", buyCount=" + buyCount +
				", mAlbumChar=" + albumChar +
				", mSingerChar=" + singerChar +
				", mHighlightColor=" + highlightColor +
				'}';
	}
}
