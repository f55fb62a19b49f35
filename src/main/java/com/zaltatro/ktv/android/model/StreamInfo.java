package com.zaltatro.ktv.android.model;

import java.util.Arrays;

public class StreamInfo {
	public String streamId;
	public String userName;
	public long createTime;
	public long updateTime;

	public StreamInfo(String userName, String streamId) {
		this.streamId = streamId;
		this.userName = userName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof StreamInfo)) {
			return false;
		}

		StreamInfo other = (StreamInfo)o;
		return streamId.equals(other.streamId);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new String[] {streamId});
	}
}
