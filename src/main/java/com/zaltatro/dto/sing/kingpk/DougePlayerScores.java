package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class DougePlayerScores implements Parcelable {
    private String desc;
    private int score;

    public DougePlayerScores() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    protected DougePlayerScores(Parcel in) {
        desc = in.readString();
        score = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeInt(score);
    }

    public static final Creator<DougePlayerScores> CREATOR = new Creator<DougePlayerScores>() {
        @Override
        public DougePlayerScores createFromParcel(Parcel in) {
            return new DougePlayerScores(in);
        }

        @Override
        public DougePlayerScores[] newArray(int size) {
            return new DougePlayerScores[size];
        }
    };
}
