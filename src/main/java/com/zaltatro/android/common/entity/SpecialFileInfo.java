package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描服务找到的一个文件（跨进程返回给调用方）
 */
public class SpecialFileInfo implements Parcelable {

    private String filePath;

    public SpecialFileInfo(String filePath) {
        this.filePath = filePath;
    }

    protected SpecialFileInfo(Parcel in) {
        filePath = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialFileInfo> CREATOR = new Creator<SpecialFileInfo>() {
        @Override
        public SpecialFileInfo createFromParcel(Parcel in) {
            return new SpecialFileInfo(in);
        }

        @Override
        public SpecialFileInfo[] newArray(int size) {
            return new SpecialFileInfo[size];
        }
    };
}
