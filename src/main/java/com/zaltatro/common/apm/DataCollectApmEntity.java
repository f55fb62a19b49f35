package com.zaltatro.common.apm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条直接上报的 APM 数据: 统计项与它的参数.
 */
public class DataCollectApmEntity implements Parcelable {

    public ApmDataEnum apmEnum;
    public Bundle params = new Bundle();

    public DataCollectApmEntity() {
    }

    protected DataCollectApmEntity(Parcel in) {
        apmEnum = in.readParcelable(ApmDataEnum.class.getClassLoader());
        params = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(apmEnum, flags);
        dest.writeBundle(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataCollectApmEntity> CREATOR = new Creator<DataCollectApmEntity>() {
        @Override
        public DataCollectApmEntity createFromParcel(Parcel in) {
            return new DataCollectApmEntity(in);
        }

        @Override
        public DataCollectApmEntity[] newArray(int size) {
            return new DataCollectApmEntity[size];
        }
    };
}
