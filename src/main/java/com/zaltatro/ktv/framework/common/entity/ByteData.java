package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一帧音频数据：送去处理的 inData 和处理后的 outData，经 IKtvService 以 Parcel 传递。
 */
public class ByteData implements Parcelable {
    private byte[] inData;
    private byte[] outData;

    public byte[] getInData() {
        return inData;
    }

    public void setInData(byte[] inData) {
        this.inData = inData;
    }

    public byte[] getOutData() {
        return outData;
    }

    public void setOutData(byte[] outData) {
        this.outData = outData;
    }

    public ByteData() {
    }

    protected ByteData(Parcel in) {
        inData = in.createByteArray();
        outData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(inData);
        dest.writeByteArray(outData);
    }

    /**
     * AIDL 的 out 参数：按 writeToParcel 的顺序读回
     */
    public void readFromParcel(Parcel in) {
        inData = in.createByteArray();
        outData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ByteData> CREATOR = new Parcelable.Creator<ByteData>() {
        @Override
        public ByteData createFromParcel(Parcel in) {
            return new ByteData(in);
        }

        @Override
        public ByteData[] newArray(int size) {
            return new ByteData[size];
        }
    };
}
