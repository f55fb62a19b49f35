package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class KingPkScoreFeedbackType implements Parcelable {
    private String name;
    private int type;

    public KingPkScoreFeedbackType() {
    }

    public KingPkScoreFeedbackType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    protected KingPkScoreFeedbackType(Parcel in) {
        name = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
    }

    public static final Creator<KingPkScoreFeedbackType> CREATOR = new Creator<KingPkScoreFeedbackType>() {
        @Override
        public KingPkScoreFeedbackType createFromParcel(Parcel in) {
            return new KingPkScoreFeedbackType(in);
        }

        @Override
        public KingPkScoreFeedbackType[] newArray(int size) {
            return new KingPkScoreFeedbackType[size];
        }
    };
}
