package com.zaltatro.dto.sing.nearby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位点附近的一个小区/地点：编号、经纬度与名称；随发布页的参数（key_aoi_list）传给选位置的页面。
 */
public class TangAoiinfo implements Parcelable {
    private String communityCode;
    private double longitude;
    private double latitude;
    private String tangName;

    public TangAoiinfo() {
    }

    protected TangAoiinfo(Parcel in) {
        communityCode = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        tangName = in.readString();
    }

    public static final Creator<TangAoiinfo> CREATOR = new Creator<TangAoiinfo>() {
        @Override
        public TangAoiinfo createFromParcel(Parcel in) {
            return new TangAoiinfo(in);
        }

        @Override
        public TangAoiinfo[] newArray(int size) {
            return new TangAoiinfo[size];
        }
    };

    public String getCommunityCode() {
        return communityCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getTangName() {
        return tangName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityCode);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(tangName);
    }
}
