package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicCloudInfo implements Parcelable {
    private long songId;
    private long cloudId;
    private String name;
    private long fileSize;
    private int bitrate;
    private String albumName;
    private long duration;
    private String url;

    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public long getFileSize() {
        return fileSize;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public MusicCloudInfo() {
     
    }
    
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeLong(cloudId);
        dest.writeString(name);
        dest.writeLong(fileSize);
        dest.writeInt(bitrate);
        dest.writeString(albumName);
        dest.writeLong(duration);
        dest.writeString(url);
        
	}
	protected MusicCloudInfo(Parcel source) {
	     this.songId = source.readLong();
	     this.cloudId = source.readLong();
	     this.name = source.readString();
	     this.fileSize = source.readLong();
	     this.bitrate = source.readInt();
	     this.albumName = source.readString();
	     this.duration = source.readLong();
	     this.url = source.readString();
	}
	
    public int getBitrate() {
        return bitrate;
    }
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
    public long getSongId() {
        return songId;
    }
    public void setSongId(long songId) {
        this.songId = songId;
    }
	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
    public long getDuration() {
        return duration;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }

public static final Parcelable.Creator<MusicCloudInfo> CREATOR = new Parcelable.Creator<MusicCloudInfo>() {
        public MusicCloudInfo readFromParcel(Parcel source) {
            return new MusicCloudInfo(source);
        }
        public MusicCloudInfo[] newArray2(int size) {
            return new MusicCloudInfo[size];
        }

        @Override
        public MusicCloudInfo createFromParcel(Parcel source) {
           return readFromParcel(source);
        }

        @Override
        public MusicCloudInfo[] newArray(int size) {
           return newArray2(size);
        }
    };
    public long getCloudId() {
        return cloudId;
    }
    public void setCloudId(long cloudId) {
        this.cloudId = cloudId;
    }
    
}
