package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class KingPKSeasonInfo implements Parcelable {
    private boolean name;
    private boolean beginTime;
    private String endTime;

    public KingPKSeasonInfo() {
    }

    public boolean getName() {
        return name;
    }

    public boolean getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    protected KingPKSeasonInfo(Parcel in) {
        name = in.readByte() != 0;
        beginTime = in.readByte() != 0;
        endTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (name ? 1 : 0));
        dest.writeByte((byte) (beginTime ? 1 : 0));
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
