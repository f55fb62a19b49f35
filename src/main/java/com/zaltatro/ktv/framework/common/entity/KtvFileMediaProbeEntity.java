/*
 * Holds the probe results for one media file (an opus flag, an int array of parse data, the imei
 * string, a bitrate and a duration) and carries them across Android component boundaries as a
 * Parcelable. writeToParcel writes the five fields in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so adding or reordering a field
 * means changing both together.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件媒体的属性信息
 */
public class KtvFileMediaProbeEntity implements Parcelable {

    public boolean isKtvOpus;
    public int[] fileParseData;
    public String imei;
    /**
     * Stays 0 until setmBitrate runs; a parceled copy carries whatever value was written.
     */
    private int mBitrate = 0;
    private long mDuration = 0;

    public boolean isKtvOpus() {
        return isKtvOpus;
    }

    public void setKtvOpus(boolean isKtvOpus) {
        this.isKtvOpus = isKtvOpus;
    }

    public int[] getFileParseData() {
        return fileParseData;
    }

    public void setFileParseData(int[] fileParseData) {
        this.fileParseData = fileParseData;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getmBitrate() {
        return mBitrate;
    }

    public void setmBitrate(int mBitrate) {
        this.mBitrate = mBitrate;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public KtvFileMediaProbeEntity() {
    }

    /* Parcelable */

    public static final Creator<KtvFileMediaProbeEntity> CREATOR = new Creator<KtvFileMediaProbeEntity>() {

        @Override
        public KtvFileMediaProbeEntity[] newArray(int size) {
            return new KtvFileMediaProbeEntity[size];
        }

        @Override
        public KtvFileMediaProbeEntity createFromParcel(Parcel source) {
            return new KtvFileMediaProbeEntity(source);
        }
    };

    protected KtvFileMediaProbeEntity(Parcel in) {
        // The boolean travels as an int: 1 means true and any other value false, matching the 1/0
        // written by writeToParcel.
        isKtvOpus = in.readInt() == 1;
        // createIntArray reads back an array of the written length, or null if null was written.
        fileParseData = in.createIntArray();
        imei = in.readString();
        mBitrate = in.readInt();
        mDuration = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object that the flags
        // describe.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the read order in the Parcel constructor; a mismatch would
        // shift every later field.
        dest.writeInt(isKtvOpus ? 1 : 0);
        dest.writeIntArray(fileParseData);
        dest.writeString(imei);
        dest.writeInt(mBitrate);
        dest.writeLong(mDuration);
    }

}
