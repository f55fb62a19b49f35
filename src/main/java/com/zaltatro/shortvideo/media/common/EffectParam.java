/*
 * Describes one effect: its type, the time span it covers, an index and a reverb flag. Instances
 * can be sent through a Parcel and copied with clone. contains checks whether a time falls inside
 * the span.
 */
package com.zaltatro.shortvideo.media.common;

import android.os.Parcel;
import android.os.Parcelable;

public class EffectParam implements Parcelable, Cloneable {

    int mEffectType;
    int mStartTime;
    int mEndTime;
    int mIndex;
    boolean isReverbMode;

    public EffectParam(int mEffectType, int mStartTime, int mEndTime) {
        this.mEffectType = mEffectType;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public boolean isReverbMode() {
        return isReverbMode;
    }

    public void setReverbMode(boolean reverbMode) {
        isReverbMode = reverbMode;
    }

    public int getmEffectType() {
        return mEffectType;
    }

    public void setmEffectType(int mEffectType) {
        this.mEffectType = mEffectType;
    }

    public int getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(int mStartTime) {
        this.mStartTime = mStartTime;
    }

    public int getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(int mEndTime) {
        this.mEndTime = mEndTime;
    }

    @Override
    public String toString() {
        return "EffectParam{" +
                "mEffectType=" + mEffectType +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mIndex=" + mIndex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEffectType);
        dest.writeInt(mStartTime);
        dest.writeInt(mEndTime);
        dest.writeInt(mIndex);
    }



    /**
     * Must read in the same order that writeToParcel writes.
     */
    protected EffectParam(Parcel in) {
        mEffectType = in.readInt();
        mStartTime = in.readInt();
        mEndTime = in.readInt();
        mIndex = in.readInt();
    }

    public static final Creator<EffectParam> CREATOR = new Creator<EffectParam>() {
        @Override
        public EffectParam createFromParcel(Parcel in) {
            return new EffectParam(in);
        }

        @Override
        public EffectParam[] newArray(int size) {
            return new EffectParam[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object result = super.clone();
        return (EffectParam) result;
    }

    /**
     * Both ends are inclusive. With start 1000 and end 2000, both 1000 and 2000 return true and
     * 2001 returns false.
     */
    public boolean contains(long time) {
        if (time >= mStartTime && time <= mEndTime) {
            return true;
        }

        return false;
    }
}
