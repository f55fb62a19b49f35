/*
 * Describes one recorded file segment, adding removed, reversed, damaged, accompaniment and
 * user-voice flags and an AR id to FileSegment's path, accompany flag and start/end times.
 * reverse() builds a new segment placed right after this one with the reversed flag flipped. The
 * segment can travel through a Parcel: writeToParcel and the Parcel constructor handle the same
 * fields in the same order, and CREATOR connects them.
 */
package com.zaltatro.shortvideo.media.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;

@CalledByNative
public class RecordFileSegment extends FileSegment implements Cloneable {

    private boolean isRemoved;
    private boolean isReversed;

    public boolean mBeautyEffect;
    private boolean isOpenAccompany;

    public String mARId; // AR ID

    public boolean hasUserVoice = false;
    private boolean isDamaged = false;


    @SuppressWarnings("unused")
    public RecordFileSegment(String path) {
        super(path);
    }

    @SuppressWarnings("unused")
    public RecordFileSegment(String path, boolean accompany, long startms, long endms) {
        super(path, accompany, startms, endms);
    }

    public boolean isDamaged() {
        return isDamaged;
    }

    public void setDamaged(boolean isDamaged) {
        this.isDamaged = isDamaged;
    }

    public void setReversed(boolean isReversed) {
        this.isReversed = isReversed;
    }

    public boolean isReversed() {
        return this.isReversed;
    }

    public final int getDuration() {
        // Length in milliseconds as an int; a segment from 1000 to 4500 gives 3500.
        return (int) (endms - startms);
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public boolean isOpenAccompany() {
        return isOpenAccompany;
    }

    public void setOpenAccompany(boolean isOpenAccompany) {
        this.isOpenAccompany = isOpenAccompany;
    }

    public final RecordFileSegment reverse() {
        // The new segment starts at this one's end and keeps the same length: 1000–4000 becomes
        // 4000–7000. Only the removed flag is copied and reversed is inverted; the other flags,
        // mARId and hasUserVoice keep their defaults.
        RecordFileSegment segment = new RecordFileSegment(path, accompany, endms, endms + (endms - startms));
        segment.setRemoved(isRemoved());
        segment.setReversed(!isReversed());
        return segment;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        return (RecordFileSegment) super.clone();
    }

    protected RecordFileSegment(Parcel in) {
        // The superclass fields come first, then the fields below in exactly the order
        // writeToParcel writes them; a change in one method must be made in the other.
        super(in);
        isRemoved = in.readByte() != 0;
        isReversed = in.readByte() != 0;
        isDamaged = in.readByte() != 0;
        isOpenAccompany = in.readByte() != 0;
        mARId = in.readString();
        hasUserVoice = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isRemoved ? 1 : 0));
        dest.writeByte((byte) (isReversed ? 1 : 0));
        dest.writeByte((byte) (isDamaged ? 1 : 0));
        dest.writeByte((byte) (isOpenAccompany ? 1 : 0));
        dest.writeString(mARId);
        dest.writeByte((byte) (hasUserVoice ? 1 : 0));
    }

    /**
     * Parcelable needs this static CREATOR to rebuild segments and arrays of segments from a
     * Parcel.
     */
    public static final Parcelable.Creator<RecordFileSegment> CREATOR = new Parcelable.Creator<RecordFileSegment>() {
        @Override
        public RecordFileSegment createFromParcel(Parcel source) {
            return new RecordFileSegment(source);
        }

        @Override
        public RecordFileSegment[] newArray(int size) {
            return new RecordFileSegment[size];
        }
    };


}
