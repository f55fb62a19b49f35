/*
 * Describes one song prepared for recording and works out where its audio files live on disk.
 * Explicit paths win when set; otherwise each path is built from hash_128 under the
 * DraftPathManager folders. Lyrics are fetched once through AppContextProvider and kept in
 * mKrcContent for later callers. The object travels between components as a Parcelable, so the
 * Parcel constructor and writeToParcel must stay in step.
 */
package com.dalvatec.record.music_library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvatec.bridge.lyric.LyricCallback;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.core.DraftPathManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.io.File;
import java.io.Serializable;

public class SongInfoForRecord implements Parcelable, Serializable {

	/**
	 * Explicit song path. When null, loadSongPath derives one from hash_128.
	 */
	public volatile String mAccSongPath;

	public volatile TeachVideoRet.VideoInfo mVideoInfo;

	public String hash_128;

	public String audio_id;

	public String audio_name;

	public String author_name;

	public int end_time;

	public String filename;

	public String sizable_cover;

	public int start_time;

	public long time_length;

	public int teach_video;

	public long segmentEndTime;

	public long segmentStartTime;

	/**
	 * Starts as AUDIO_TYPE_DEFAULT (1) and is copied through the parcel like the other fields.
	 */
	public  int audio_type = AUDIO_TYPE_DEFAULT;

	public static final int AUDIO_TYPE_DEFAULT = 1;
	public static final int AUDIO_TYPE_RING = 2;

	/**
	 * Alias with the same value as AUDIO_TYPE_RING (2), so the two cannot be told apart.
	 */
	public static final int AUDIO_TYPE_RING_SEARCH = AUDIO_TYPE_RING;

	/**
	 * Lyric text cached by requestKrcContent; null means it has not been fetched yet.
	 */
	private String mKrcContent;

	public String opusId;
	public String opusHash;

	public long createTime;

	public int snippetAjust;

	/**
	 * Always returns false, whatever the fields hold.
	 */
	public boolean exists() {
		return false;
	}

	/**
	 * With mAccSongPath null and hash_128 "ab", this asks DraftPathManager for the song path of
	 * "ab.mp3".
	 */
	public String loadSongPath() {
		return mAccSongPath == null ? DraftPathManager.getInstance().getSongPath(hash_128
				+ ".mp3") : mAccSongPath;
	}

	/**
	 * 1 means a single file serves as both accompaniment and original, so both path getters fall
	 * back to loadSongPath; any other value selects the separate "_1" and "_2" files.
	 */
	public int mAudioCount = 2;

	public String mAudioSuffix = ".mp3";

	/**
	 * Unless mAudioCount is 1, returns mAcccompanyPath if set, else builds it from the root path,
	 * "/DCIM/", a separator, hash_128, "_1" and mAudioSuffix.
	 */
	public String getAcccompanyPath() {
		return mAudioCount == 1 ? loadSongPath()
				: mAcccompanyPath == null ? (DraftPathManager.getInstance()
						.getRootPath()
						+ "/DCIM/"
						+ File.separator + hash_128 + "_1" + mAudioSuffix)
						: mAcccompanyPath;
	}

	/**
	 * Same rules as getAcccompanyPath, but uses mOriginPath and the "_2" suffix.
	 */
	public String getOriginPath() {
		return mAudioCount == 1 ? loadSongPath()
				: mOriginPath == null ? (DraftPathManager.getInstance()
						.getRootPath()
						+ "/DCIM/"
						+ File.separator + hash_128 + "_2" + mAudioSuffix)
						: mOriginPath;
	}

	public String mAcccompanyPath;

	public String mOriginPath;

	public SongInfoForRecord() {
	}

	public String loadSongPathNoAcc() {
		return loadSongPath();
	}

	/**
	 * Uses the cached lyrics when present, and otherwise starts one request. While a request is
	 * pending, further calls do nothing and their callbacks are never invoked. The reply is
	 * cached, passed on with this object's audio_id rather than the one supplied, and then the
	 * flag is cleared.
	 */
	public void requestKrcContent(final LyricCallback callback) {
		if (mKrcContent == null) {
			if (!isRequestKrc) {
				isRequestKrc = true;
				AppContextProvider.getInstance().requestLyric(this,
						new LyricCallback() {

							@Override
							public void onLyricCallBack(String krcContent,
									String audio_id) {
								mKrcContent = krcContent;
								callback.onLyricCallBack(mKrcContent,
										SongInfoForRecord.this.audio_id);
								isRequestKrc = false;
							}
						});
			}
		} else {
			callback.onLyricCallBack(mKrcContent, audio_id);
		}
	}

	public String getKrcContent() {
		return mKrcContent;
	}

	/**
	 * Set while a lyric request is pending, so only one request runs at a time.
	 */
	private boolean isRequestKrc;

	public static final Creator<SongInfoForRecord> CREATOR = new Creator<SongInfoForRecord>() {
		@Override
		public SongInfoForRecord createFromParcel(Parcel in) {
			return new SongInfoForRecord(in);
		}

		@Override
		public SongInfoForRecord[] newArray(int size) {
			return new SongInfoForRecord[size];
		}
	};

	public SongInfo detailedSong;

	public TeachVideoRet.VideoInfo getTeachVideoInfo() {
		return mVideoInfo == null ? null : (mVideoInfo);
	}

	/**
	 * Fields are read in the same order that writeToParcel writes them. Adding or moving a field
	 * means changing both methods.
	 */
	protected SongInfoForRecord(Parcel in) {
		mVideoInfo = in.readParcelable(TeachVideoRet.VideoInfo.class.getClassLoader());
		mAccSongPath = in.readString();
		hash_128 = in.readString();
		audio_id = in.readString();
		audio_name = in.readString();
		author_name = in.readString();
		end_time = in.readInt();
		filename = in.readString();
		sizable_cover = in.readString();
		start_time = in.readInt();
		time_length = in.readLong();
		teach_video = in.readInt();
		audio_type = in.readInt();
		mKrcContent = in.readString();
		opusId = in.readString();
		opusHash = in.readString();
		createTime = in.readLong();
		snippetAjust = in.readInt();
		detailedSong = in.readParcelable(SongInfoForRecord.class.getClassLoader());
		mAcccompanyPath = in.readString();
		mOriginPath = in.readString();
		mAudioCount = in.readByte();
		mAudioSuffix = in.readString();
		segmentStartTime = in.readLong();
		segmentEndTime = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mVideoInfo, flags);
		dest.writeString(mAccSongPath);
		dest.writeString(hash_128);
		dest.writeString(audio_id);
		dest.writeString(audio_name);
		dest.writeString(author_name);
		dest.writeInt(end_time);
		dest.writeString(filename);
		dest.writeString(sizable_cover);
		dest.writeInt(start_time);
		dest.writeLong(time_length);
		dest.writeInt(teach_video);
		dest.writeInt(audio_type);
		dest.writeString(mKrcContent);
		dest.writeString(opusId);
		dest.writeString(opusHash);
		dest.writeLong(createTime);
		dest.writeInt(snippetAjust);
		dest.writeParcelable(detailedSong, flags);
		dest.writeString(mAcccompanyPath);
		dest.writeString(mOriginPath);
		dest.writeInt(mAudioCount);
		dest.writeString(mAudioSuffix);
		dest.writeLong(segmentStartTime);
		dest.writeLong(segmentEndTime);
	}
}
