/*
 * Extends KGFileDownloadInfo with the live state of one download, such as its DownloadState,
 * timestamps, pause and cancel flags, local path, speed and completion flag. Instances travel
 * through a Parcel. CREATOR rebuilds one by letting the superclass read its fields first and then
 * reading these in a fixed order, and writeToParcel writes them in that same order after the
 * superclass's part. A new instance starts in FILE_DOWNLOAD_STATE_NONE.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.player.manager.Initiator;

public class KGDownloadingInfo extends KGFileDownloadInfo {
    /**
     * Used by Android to rebuild instances sent through a Parcel, so receivers get this subclass
     * type back.
     */
    public static final Parcelable.Creator<KGDownloadingInfo> CREATOR = new Parcelable.Creator<KGDownloadingInfo>() {
        @Override
        public KGDownloadingInfo createFromParcel(Parcel in) {
            return new KGDownloadingInfo(in);
        }

        @Override
        public KGDownloadingInfo[] newArray(int size) {
            return new KGDownloadingInfo[size];
        }
    };
    /**
     * Non-null after either constructor, which writeToParcel relies on when it takes the ordinal;
     * setting it to null makes writing throw a NullPointerException.
     */
    private DownloadState downloadState;
    private long startTime;
    private long endTime;
    private long updateTime;
    private long extraTime;
    private boolean paused;
    private boolean canceled;
    private String localPath;
    private boolean wifiOnly;
    private Initiator initiator;
    private String fileName;
    private String sourceType;
    private long averageSpeed;
    private int completeFlag;
    private String userKey;

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getExtraTime() {
        return extraTime;
    }

    public void setExtraTime(long extraTime) {
        this.extraTime = extraTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public Initiator getInitiator() {
        return initiator;
    }

    public void setInitiator(Initiator initiator) {
        this.initiator = initiator;
    }

    /** The downloaded file's path: the same as the local path. */
    public String getFilePath() {
        return localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The source type the download was submitted with (KGFile.getSourceType). */
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /** Bytes per second over the download so far. */
    public long getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(long averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /** The key its submitter gave the file (KGFile.getUserKey). */
    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /** 1 once the file is complete on disk. */
    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    /**
     * Starting in the NONE state keeps downloadState non-null, so the object can be written to a
     * parcel before any real state is set.
     */
    public KGDownloadingInfo() {
        this.downloadState = DownloadState.FILE_DOWNLOAD_STATE_NONE;
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order and types, after the
     * superclass has consumed its own part. Any mismatch shifts every later field.
     */
    protected KGDownloadingInfo(Parcel in) {
        super(in);
        // The state travels as its ordinal, so reordering or removing DownloadState constants
        // changes what an existing parcel decodes to. An out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        this.downloadState = DownloadState.values()[in.readInt()];
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.updateTime = in.readLong();
        this.extraTime = in.readLong();
        // Booleans travel as ints, and only 1 reads back as true, matching the 1 or 0 written in
        // writeToParcel.
        this.paused = in.readInt() == 1;
        this.canceled = in.readInt() == 1;
        this.localPath = in.readString();
        this.wifiOnly = in.readInt() == 1;
        // The Initiator class loader lets the parcel find that Parcelable type while
        // unmarshalling; a null that was written comes back as null.
        this.initiator = in.readParcelable(Initiator.class.getClassLoader());
        this.fileName = in.readString();
        this.sourceType = in.readString();
        this.averageSpeed = in.readLong();
        // Read as a raw int, so any value that was written survives the round trip, not only 0 or
        // 1.
        this.completeFlag = in.readInt();
        this.userKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching the parcel constructor, which calls super(in)
        // before reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.downloadState.ordinal());
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.extraTime);
        dest.writeInt(this.paused ? 1 : 0);
        dest.writeInt(this.canceled ? 1 : 0);
        dest.writeString(this.localPath);
        dest.writeInt(wifiOnly ? 1 : 0);
        dest.writeParcelable(this.initiator, flags);
        dest.writeString(this.fileName);
        dest.writeString(this.sourceType);
        dest.writeLong(this.averageSpeed);
        dest.writeInt(this.completeFlag);
        dest.writeString(this.userKey);
    }
}
