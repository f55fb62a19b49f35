package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 录音参数（输出路径与格式、伴奏、起止时间、静音区间），经 IKtvService 传给录音服务。
 */
public class RecordParam implements Parcelable {
    private String destpath;
    private int formattype;
    private int recordType;
    private String accompany;
    private long streamBaseAccompany;
    private String accompany2;
    private long startMs;
    private long endMs;
    private long startRecordMs;
    private List<Interval> accompany2MuteIntervals;
    private List<Interval> recordMuteIntervals;

    public String getDestpath() {
        return destpath;
    }

    public void setDestpath(String destpath) {
        this.destpath = destpath;
    }

    public int getFormattype() {
        return formattype;
    }

    public void setFormattype(int formattype) {
        this.formattype = formattype;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getAccompany() {
        return accompany;
    }

    public void setAccompany(String accompany) {
        this.accompany = accompany;
    }

    public long getStreamBaseAccompany() {
        return streamBaseAccompany;
    }

    public void setStreamBaseAccompany(long streamBaseAccompany) {
        this.streamBaseAccompany = streamBaseAccompany;
    }

    public String getAccompany2() {
        return accompany2;
    }

    public void setAccompany2(String accompany2) {
        this.accompany2 = accompany2;
    }

    public long getStartMs() {
        return startMs;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public long getStartRecordMs() {
        return startRecordMs;
    }

    public void setStartRecordMs(long startRecordMs) {
        this.startRecordMs = startRecordMs;
    }

    public List<Interval> getAccompany2MuteIntervals() {
        return accompany2MuteIntervals;
    }

    public void setAccompany2MuteIntervals(List<Interval> accompany2MuteIntervals) {
        this.accompany2MuteIntervals = accompany2MuteIntervals;
    }

    public List<Interval> getRecordMuteIntervals() {
        return recordMuteIntervals;
    }

    public void setRecordMuteIntervals(List<Interval> recordMuteIntervals) {
        this.recordMuteIntervals = recordMuteIntervals;
    }

    public RecordParam() {
    }

    protected RecordParam(Parcel in) {
        destpath = in.readString();
        formattype = in.readInt();
        recordType = in.readInt();
        accompany = in.readString();
        streamBaseAccompany = in.readLong();
        accompany2 = in.readString();
        startMs = in.readLong();
        endMs = in.readLong();
        startRecordMs = in.readLong();
        accompany2MuteIntervals = in.createTypedArrayList(Interval.CREATOR);
        recordMuteIntervals = in.createTypedArrayList(Interval.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destpath);
        dest.writeInt(formattype);
        dest.writeInt(recordType);
        dest.writeString(accompany);
        dest.writeLong(streamBaseAccompany);
        dest.writeString(accompany2);
        dest.writeLong(startMs);
        dest.writeLong(endMs);
        dest.writeLong(startRecordMs);
        dest.writeTypedList(accompany2MuteIntervals);
        dest.writeTypedList(recordMuteIntervals);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RecordParam> CREATOR = new Parcelable.Creator<RecordParam>() {
        @Override
        public RecordParam createFromParcel(Parcel in) {
            return new RecordParam(in);
        }

        @Override
        public RecordParam[] newArray(int size) {
            return new RecordParam[size];
        }
    };
}
