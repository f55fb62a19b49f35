/*
 * Carries the details of one tracked resource, such as its URL, IP list, byte offsets, file size
 * and a timestamp, and travels through a Parcel. buildTrackerKey derives a lookup key from the
 * resource key or name, and isExpired compares the timestamp with System.nanoTime.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ResourceTrackerInfo implements Parcelable {
    public static final Creator<ResourceTrackerInfo> CREATOR = new Creator<ResourceTrackerInfo>() {
        @Override
        public ResourceTrackerInfo createFromParcel(Parcel in) {
            return new ResourceTrackerInfo(in);
        }

        @Override
        public ResourceTrackerInfo[] newArray(int size) {
            return new ResourceTrackerInfo[size];
        }
    };
    private String resourceName;
    private String resourceKey;
    private int index;
    private String url;
    private String[] ipList;
    private String extra;
    private long startOffset;
    private long endOffset;
    private long fileSize;
    private long timestamp;

    /**
     * A non-empty resource key wins and is only lowercased. Otherwise the lowercased name is used,
     * with "-index" appended when index is zero or more. For example, name "Song" with index 2
     * gives "song-2", and with index -1 gives "song". When both key and name are empty, the result
     * is null.
     */
    public static String buildTrackerKey(String resourceKey, String resourceName, int index) {
        if (!TextUtils.isEmpty(resourceKey)) {
            return resourceKey.toLowerCase();
        } else if (!TextUtils.isEmpty(resourceName)) {
            String key = resourceName.toLowerCase();
            if (index >= 0) {
                key = key + "-" + String.valueOf(index);
            }
            return key;
        } else {
            return null;
        }
    }

    public String getTrackerKey() {
        return buildTrackerKey(resourceKey, resourceName, index);
    }

    public String getUrl() {
        return this.url;
    }

    public String[] getIpList() {
        return ipList;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The offset of 3600000000000 nanoseconds is one hour, so this turns true once nanoTime
     * reaches the stored timestamp plus an hour. That holds only if the timestamp is on the
     * nanoTime scale.
     */
    public boolean isExpired() {
        long currentTime = System.nanoTime();
        return currentTime >= (this.timestamp + 3600000000000L);
    }

    /**
     * Reads the fields in exactly the order and types that writeToParcel writes them.
     */
    protected ResourceTrackerInfo(Parcel in) {
        this.resourceName = in.readString();
        this.resourceKey = in.readString();
        this.index = in.readInt();
        this.url = in.readString();
        this.ipList = in.createStringArray();
        this.extra = in.readString();
        this.startOffset = in.readLong();
        this.endOffset = in.readLong();
        this.fileSize = in.readLong();
        this.timestamp = in.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceKey);
        dest.writeInt(this.index);
        dest.writeString(this.url);
        dest.writeStringArray(this.ipList);
        dest.writeString(this.extra);
        dest.writeLong(this.startOffset);
        dest.writeLong(this.endOffset);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.timestamp);
    }

    public int describeContents() {
        return 0;
    }
}
