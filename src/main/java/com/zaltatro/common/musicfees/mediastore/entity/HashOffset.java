package com.zaltatro.common.musicfees.mediastore.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌曲片段：播放的起止时间（毫秒）与对应文件中的起止字节。
 */
public class HashOffset implements Parcelable {

    public static final Parcelable.Creator<HashOffset> CREATOR = new Parcelable.Creator<HashOffset>() {
        @Override
        public HashOffset createFromParcel(Parcel in) {
            HashOffset offset = new HashOffset();
            offset.startMs = in.readLong();
            offset.endMs = in.readLong();
            offset.startOffset = in.readLong();
            offset.endOffset = in.readLong();
            return offset;
        }

        @Override
        public HashOffset[] newArray(int size) {
            return new HashOffset[size];
        }
    };

    private long startMs;
    private long endMs;
    private long startOffset;
    private long endOffset;

    public HashOffset() {
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public long getEndOffset() {
        return endOffset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startMs);
        dest.writeLong(endMs);
        dest.writeLong(startOffset);
        dest.writeLong(endOffset);
    }
}
