package com.zaltatro.common.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个音频文件的信息（扫描与播放读出）：时长（ms）、歌手、歌名、码率、专辑、流派、采样率、声道数、
 * mime 类型，以及来源（1 文件管理的文件，0 普通文件）。
 */
public class AudioInfo implements Parcelable {

    private int duration;
    private String artist;
    private String title;
    private int bitrate;
    private String album;
    private String genre;
    private int sampleRate;
    private int channels;
    private String mimeType;
    private int sourceType;

    public AudioInfo() {
    }

    protected AudioInfo(Parcel in) {
        duration = in.readInt();
        artist = in.readString();
        title = in.readString();
        bitrate = in.readInt();
        album = in.readString();
        genre = in.readString();
        sampleRate = in.readInt();
        channels = in.readInt();
        mimeType = in.readString();
        sourceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeInt(bitrate);
        dest.writeString(album);
        dest.writeString(genre);
        dest.writeInt(sampleRate);
        dest.writeInt(channels);
        dest.writeString(mimeType);
        dest.writeInt(sourceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        return "AudioInfo{duration=" + duration + ", artist=" + artist + ", title=" + title + ", bitrate=" + bitrate
                + ", album=" + album + ", genre=" + genre + ", sampleRate=" + sampleRate + ", channels=" + channels
                + ", mimeType=" + mimeType + ", sourceType=" + sourceType + "}";
    }
}
