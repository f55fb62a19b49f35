/*
 * Describes one recorded video segment: its file path, its fixed position index and its duration.
 * It wraps file checks, deletion and copying of that path, with the java.io.File built lazily and
 * cached. It can be sent through a Parcel, where the cached File is left out and rebuilt on first
 * use.
 */
package com.dalvatec.clip.sourcemix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvatec.utils.FileUtils2;

import java.io.File;

/**
 * desc:  视频文件对象封装
 */

public class RecordFileInfo implements Parcelable {
    private String path;
    private final int index; // 片段的下标
    private long duration; // 完整视频片段的时长时long类型
    /**
     * A cache only; it is not parcelled and is recreated from path by getFile.
     */
    private transient File file;


    public RecordFileInfo(String path, int index) {
        this.index = index;
        this.path = path;
    }

    public RecordFileInfo(String path, int index, long duration) {
        this.index = index;
        this.path = path;
        this.duration = duration;
    }

    /**
     * Builds the File once from the current path; changePath clears it so the next call uses the
     * new path.
     */
    private File getFile() {
        if (file == null) {
            file = new File(path);
        }
        return file;
    }

    public boolean exists() {
        return getFile().exists();
    }

    public void delete() {
        FileUtils2.deleteFile(getFile());
    }

    /**
     * Copies from the path string, so it does not depend on the cached File.
     */
    public void copyTo(String destPath) {
        FileUtils2.copyFile(getPath(), destPath);
    }

    /**
     * 修改视频路径（不移动文件）
     */
    public void changePath(String destPath) {
        // The cached File is reset here so exists() and delete() use the new path, as copyTo does.
        this.path = destPath;
        this.file = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // fetch set data region
    ///////////////////////////////////////////////////////////////////////////

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Adds the delta to the stored duration; a negative value shortens it, for example 5000 plus
     * -1000 gives 4000.
     */
    public void syncIncrementPosition(long disDuration) {
        duration += disDuration;
    }

    public long getDuration() {
        return duration;
    }

    ///////////////////////////////////////////////////////////////////////////
    // parcel data region
    ///////////////////////////////////////////////////////////////////////////
    protected RecordFileInfo(Parcel in) {
        // The read order index, path, duration must match writeToParcel exactly, or the fields get
        // swapped values.
        index = in.readInt();
        path = in.readString();
        duration = in.readLong();
    }

    public static final Creator<RecordFileInfo> CREATOR = new Creator<RecordFileInfo>() {
        @Override
        public RecordFileInfo createFromParcel(Parcel in) {
            return new RecordFileInfo(in);
        }

        @Override
        public RecordFileInfo[] newArray(int size) {
            return new RecordFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; file is not written.
        dest.writeInt(index);
        dest.writeString(path);
        dest.writeLong(duration);
    }

}
