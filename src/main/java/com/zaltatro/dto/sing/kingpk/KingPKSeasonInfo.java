package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class KingPKSeasonInfo implements Parcelable {
    // name and beginTime are texts like endTime (were boolean: the season's name and dates never reached the page)
    private String name;
    private String beginTime;
    private String endTime;

    public KingPKSeasonInfo() {
    }

    public String getName() {
        return name;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    protected KingPKSeasonInfo(Parcel in) {
        name = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(beginTime);
        dest.writeString(endTime);
    }

    public static final Creator<KingPKSeasonInfo> CREATOR = new Creator<KingPKSeasonInfo>() {
        @Override
        public KingPKSeasonInfo createFromParcel(Parcel in) {
            return new KingPKSeasonInfo(in);
        }

        @Override
        public KingPKSeasonInfo[] newArray(int size) {
            return new KingPKSeasonInfo[size];
        }
    };
}
