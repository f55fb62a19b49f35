/*
 * Pairs a song id with a player id, the element type of the mic queue list in PkProcessMsg. It is
 * Parcelable so such lists can go through writeTypedList and come back through CREATOR.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerSongRelation implements Parcelable
{
	public static final Creator<PlayerSongRelation> CREATOR = new Creator<PlayerSongRelation>()
	{
		public PlayerSongRelation createFromParcel(Parcel source)
		{
			return parseParcel(source);
		}

		@Override
		public PlayerSongRelation[] newArray(int size)
		{
			return createArray(size);
		}

		public PlayerSongRelation parseParcel(Parcel in)
		{
			return new PlayerSongRelation(in);
		}

		public PlayerSongRelation[] createArray(int size)
		{
			return new PlayerSongRelation[size];
		}
	};

	/**
	 * Reads the int songId first and then the long playerId, the same order writeToParcel uses.
	 * Changing one side alone corrupts both values.
	 */
	protected PlayerSongRelation(Parcel in)
	{
		songId = in.readInt();
		playerId = in.readLong();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(songId);
		dest.writeLong(playerId);
	}

	private int songId;
	private long playerId;

	public int getSongId()
	{
		return songId;
	}

	public void setSongId(int songId)
	{
		this.songId = songId;
	}

	public long getPlayerId()
	{
		return playerId;
	}

	public void setPlayerId(long playerId)
	{
		this.playerId = playerId;
	}
}
