/*
 * Describes one recorded media file segment: its path, an accompany flag, start and end times in
 * milliseconds, and startRecordMs. It can be passed through a Parcel and cloned. isFileSizeInvalid
 * treats a missing or very small file as unusable.
 */
package com.zaltatro.shortvideo.media.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.File;

@CalledByNative
public class FileSegment implements Parcelable , Cloneable {
    public String path;
    public boolean accompany;
    public long startms;
    public long endms;
    public long startRecordMs;


    public static final int MEDIA_AUDIO = 0;
    public static final int MEDIA_VIDEO = 1;

    /**
     * 10 * 1024 = 10,240 bytes; files smaller than this count as invalid.
     */
    private static final int VALIDATE_SIZE =  10 * 1024 ;


    /**
     * startRecordMs keeps its default of 0 here and in the four-argument constructor.
     */
    public FileSegment(String path) {
        this.path = path;
        this.accompany = false;
        this.startms = 0;
        this.endms = 0;
    }

    public FileSegment(String path, boolean accompany, long startms, long endms) {
        this.path = path;
        this.accompany = accompany;
        this.startms = startms;
        this.endms = endms;
    }

    /** K歌分段录制的片段：另记开始录制的时间（毫秒） */
    public FileSegment(String path, boolean accompany, long startms, long endms, long startRecordMs) {
        this(path, accompany, startms, endms);
        this.startRecordMs = startRecordMs;
    }

    /**
     * The read order must match writeToParcel: path, accompany as one byte, startms, endms, then
     * startRecordMs.
     */
    protected FileSegment(Parcel in) {
        path = in.readString();
        accompany = in.readByte() != 0;
        startms = in.readLong();
        endms = in.readLong();
        startRecordMs = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (accompany ? 1 : 0));
        dest.writeLong(startms);
        dest.writeLong(endms);
        dest.writeLong(startRecordMs);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<FileSegment> CREATOR = new Creator<FileSegment>() {
        @Override
        public FileSegment createFromParcel(Parcel in) {
            return new FileSegment(in);
        }

        @Override
        public FileSegment[] newArray(int size) {
            return new FileSegment[size];
        }
    };

    /**
     * Returns true when the path does not exist, names a directory, or names a file under 10,240
     * bytes; for example, an 8,000-byte file is invalid and a 20,000-byte file is valid.
     */
    public boolean isFileSizeInvalid(){
        boolean ret = true;
        File file = new File(path);
        if(file.exists() && file.isFile()) {
            long size = file.length();
            SVLog.d("licx","isFileSizeInvalid: " + size);
            ret = size < VALIDATE_SIZE ;
        }
        return ret;
    }


    /**
     * Object.clone makes a shallow field copy; the path String is shared, which is harmless
     * because Strings are immutable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
