package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class KingPkRankConfig implements Parcelable {
    private int type;
    private String name;

    public KingPkRankConfig() {
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    protected KingPkRankConfig(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
    }

    public static final Creator<KingPkRankConfig> CREATOR = new Creator<KingPkRankConfig>() {
        @Override
        public KingPkRankConfig createFromParcel(Parcel in) {
            return new KingPkRankConfig(in);
        }

        @Override
        public KingPkRankConfig[] newArray(int size) {
            return new KingPkRankConfig[size];
        }
    };
}
