package com.dalvatec.record.music_library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The server's answer to the teach video list of a song (GetTeachVideoListProtocol).
 */
public class TeachVideoRet {

	/** The song's teach videos. */
	public List<VideoInfo> list;

	/**
	 * One teach video of a song; it travels with the song (SongInfoForRecord) to the recorder.
	 * change_rate 0 means the song is sung at its own speed, so its lyrics are shown.
	 */
	public static class VideoInfo implements Parcelable {

		public int change_rate;

		public VideoInfo() {
		}

		protected VideoInfo(Parcel in) {
			change_rate = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(change_rate);
		}

		public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
			@Override
			public VideoInfo createFromParcel(Parcel in) {
				return new VideoInfo(in);
			}

			@Override
			public VideoInfo[] newArray(int size) {
				return new VideoInfo[size];
			}
		};
	}
}
