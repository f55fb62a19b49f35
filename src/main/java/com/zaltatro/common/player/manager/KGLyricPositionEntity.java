package com.zaltatro.common.player.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌词播放位置（毫秒），由播放服务通过 IKGLyricChangeListener 跨进程通知
 */
public class KGLyricPositionEntity implements Parcelable {
    public static final Creator<KGLyricPositionEntity> CREATOR = new Creator<KGLyricPositionEntity>() {
        @Override
        public KGLyricPositionEntity createFromParcel(Parcel in) {
            return new KGLyricPositionEntity(in.readLong());
        }

        @Override
        public KGLyricPositionEntity[] newArray(int size) {
            return new KGLyricPositionEntity[size];
        }
    };

    private final long position;

    public KGLyricPositionEntity(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
    }
}
