package com.zaltatro.common.apm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条网络质量数据: 网络类型与各项测量值 (参数表), 可跨进程传递.
 */
public class NetQualityEntity implements Parcelable {

    public String netType;
    public Bundle params = new Bundle();

    public NetQualityEntity() {
    }

    protected NetQualityEntity(Parcel in) {
        netType = in.readString();
        params = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(netType);
        dest.writeBundle(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetQualityEntity> CREATOR = new Creator<NetQualityEntity>() {
        @Override
        public NetQualityEntity createFromParcel(Parcel in) {
            return new NetQualityEntity(in);
        }

        @Override
        public NetQualityEntity[] newArray(int size) {
            return new NetQualityEntity[size];
        }
    };
}
