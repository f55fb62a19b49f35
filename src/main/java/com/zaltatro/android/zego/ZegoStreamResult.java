/*
 * Holds one stream's details and moves them between processes as a Parcelable. The user id is not
 * written to the parcel; both constructors, and so createFrom, derive it from the stream id
 * through ZegoKuqunUtil, so after a round trip it reflects the stream id rather than any value set
 * by setUserId. Equality and hash code use only the stream id, so two results for the same stream
 * match in sets and maps even when their other fields differ.
 */
package com.zaltatro.android.zego;

import android.os.Parcel;
import android.os.Parcelable;

public class ZegoStreamResult implements Parcelable {

	private long kugouUserId;
	private String	userName;
	private String streamId;
	private boolean isPushing = false;
	private int streamQuality = 0;
	private float playSound;
	private  int streamNID;


	/**
	 * Leaves streamNID at 0; only the second constructor sets it.
	 */
	public ZegoStreamResult(String streamId) {
		this.streamId = streamId;
		this.kugouUserId = ZegoKuqunUtil.parserKugouUserIdFromStreamID(streamId);
	}

	public ZegoStreamResult(String streamId, int streamNId) {
		this.streamId = streamId;
		this.streamNID = streamNId;
		this.kugouUserId = ZegoKuqunUtil.parserKugouUserIdFromStreamID(streamId);
	}

	public boolean isPushing() {
        return isPushing;
    }

    public void setPushing(boolean pushing) {
        isPushing = pushing;
    }

    public long getUserId() {
		return kugouUserId;
	}

	public void setUserId(long userId) {
		this.kugouUserId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStreamId() {
		return streamId;
	}

	public int getStreamQuality() {
		return streamQuality;
	}

	public void setStreamQuality(int streamQuality) {
		this.streamQuality = streamQuality;
	}

	public float getPlaySound() {
		return playSound;
	}

	public void setPlaySound(float playSound) {
		this.playSound = playSound;
	}

	public int getStreamNID() {
		return streamNID;
	}

	public void setStreamNID(int streamNID) {
		this.streamNID = streamNID;
	}

	@Override
	public String toString() {
		// Only user id, name and stream id appear; quality, pushing flag, playSound and streamNID
		// are omitted.
		return "ZegoStreamResult{" +
                "kugouUserId='" + kugouUserId + '\'' +
                ", userName='" + userName + '\'' +
                ", streamId='" + streamId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ZegoStreamResult that = (ZegoStreamResult) o;

        // Compares stream ids with null handled, so two results whose stream ids are both null are
        // equal.
        return streamId != null ? streamId.equals(that.streamId) : that.streamId == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null stream id, which keeps it consistent with equals.
        return streamId != null ? streamId.hashCode() : 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFrom: streamId, userName, isPushing,
		// streamQuality, playSound, then streamNID.
		dest.writeString(streamId);
		dest.writeString(userName);
		// Written as 1 or 0, and read back as true only for exactly 1.
		dest.writeInt(isPushing ? 1 : 0);
		dest.writeInt(streamQuality);
		dest.writeFloat(playSound);
		dest.writeInt(streamNID);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ZegoStreamResult> CREATOR = new Creator<ZegoStreamResult>() {
		@Override
		public ZegoStreamResult createFromParcel(Parcel source) {
			return createFrom(source);
		}

		@Override
		public ZegoStreamResult[] newArray(int size) {
			return createArray(size);
		}

		public ZegoStreamResult createFrom(Parcel source) {
			// The first string goes through the constructor, which derives the user id again from
			// the stream id.
			ZegoStreamResult result = new ZegoStreamResult(source.readString());
			result.userName = source.readString();
			result.isPushing = source.readInt() == 1;
			result.streamQuality = source.readInt();
			result.playSound = source.readFloat();
			result.streamNID = source.readInt();
			return result;
		}

		public ZegoStreamResult[] createArray(int size) {
			// Slots start as null; the framework fills them while unparceling an array.
			return new ZegoStreamResult[size];
		}
	};
}
