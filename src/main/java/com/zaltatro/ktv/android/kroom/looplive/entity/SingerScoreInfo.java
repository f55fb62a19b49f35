/*
 * Carries a singer score notice (song name, nickname, score, message and action type, coin and
 * level strings) between Android components through a Parcel. The Parcel constructor and
 * writeToParcel handle the seven fields in one shared order: msg_type, nickname, song_name, score,
 * action_type, get_coin, level.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SingerScoreInfo implements Parcelable {
    public String song_name;
    public String nickname;
    public float score;
    public int msg_type;
    public int action_type;

    public SingerScoreInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, which differs from the order the fields are
     * declared in, so a new field has to be added at the same position in both methods.
     */
    public SingerScoreInfo(Parcel in) {
        msg_type = in.readInt();
        nickname = in.readString();
        song_name = in.readString();
        score = in.readFloat();
        action_type = in.readInt();
        get_coin=in.readString();
        level = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msg_type);
        dest.writeString(this.nickname);
        dest.writeString(this.song_name);
        dest.writeFloat(this.score);
        dest.writeInt(this.action_type);
        dest.writeString(this.get_coin);
        dest.writeString(this.level);

    }

    public String level;
    public String get_coin;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingerScoreInfo> CREATOR = new Creator<SingerScoreInfo>() {
        @Override
        public SingerScoreInfo createFromParcel(Parcel in) {
            return new SingerScoreInfo(in);
        }

        @Override
        public SingerScoreInfo[] newArray(int size) {
            return new SingerScoreInfo[size];
        }
    };


}
