package com.zaltatro.common.module.dlna;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A DLNA renderer found by the SSDP search: its friendly name, UDN and device type
 * (DlnaPlayerManager builds it from the device; it goes out in the "device found" broadcast and
 * through the playback service's binder, getSsdpSearchInfo).
 */
public class SSDPSearchInfo implements Parcelable {
    private String friendlyName;
    private String uDN;
    private String deviceType;

    public SSDPSearchInfo(String friendlyName, String uDN, String deviceType) {
        this.friendlyName = friendlyName;
        this.uDN = uDN;
        this.deviceType = deviceType;
    }

    protected SSDPSearchInfo(Parcel in) {
        friendlyName = in.readString();
        uDN = in.readString();
        deviceType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendlyName);
        dest.writeString(uDN);
        dest.writeString(deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSDPSearchInfo> CREATOR = new Creator<SSDPSearchInfo>() {
        @Override
        public SSDPSearchInfo createFromParcel(Parcel in) {
            return new SSDPSearchInfo(in);
        }

        @Override
        public SSDPSearchInfo[] newArray(int size) {
            return new SSDPSearchInfo[size];
        }
    };
}
