/*
 * A plain settings holder for a video, with public fields and defaults, covering title and topic
 * fields, bitrate, duration, resolution and file extension. It can be passed as a Parcelable or as
 * a Serializable. The Parcel constructor reads fields in the same order that writeToParcel writes
 * them.
 */
package com.dalvatec.clip.sourcemix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * desc:  视频参数对象
 */

public class VideoInfo implements Parcelable, Serializable {
    public String title = "";
    public String inspiration = "";
    public int shoottogether = 0;
    public int topic_id = -1;
    public String topic_name = "";
    public int shootmvid = 0;
    public int template_id;
    /**
     * Default bitrate is 2 * 1024 * 1024 = 2097152.
     */
    public int bitrate = 2 * 1024 * 1024;
    public long duration = 0;
    public int resolution_x = 0; // 分辨率宽
    public int resolution_y = 0; // 分辨率高
    public String ext = "mp4";

    public boolean isSaveToAlbum; // 是否保存到手机

    public VideoInfo() {
    }

    /**
     * Each read must line up with the matching write in writeToParcel; adding a field means adding
     * it at the same position in both.
     */
    protected VideoInfo(Parcel in) {
        title = in.readString();
        inspiration = in.readString();
        shoottogether = in.readInt();
        topic_id = in.readInt();
        topic_name = in.readString();
        shootmvid = in.readInt();
        template_id = in.readInt();
        bitrate = in.readInt();
        duration = in.readLong();
        resolution_x = in.readInt();
        resolution_y = in.readInt();
        ext = in.readString();

        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        isSaveToAlbum = in.readByte() != 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(inspiration);
        dest.writeInt(shoottogether);
        dest.writeInt(topic_id);
        dest.writeString(topic_name);
        dest.writeInt(shootmvid);
        dest.writeInt(template_id);
        dest.writeInt(bitrate);
        dest.writeLong(duration);
        dest.writeInt(resolution_x);
        dest.writeInt(resolution_y);
        dest.writeString(ext);

        dest.writeByte((byte) (isSaveToAlbum ? 1 : 0));
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
