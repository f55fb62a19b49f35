/*
 * Carries a mic-cut record and moves it through Android Parcels: a message type, an is_auto flag,
 * a song id, and the affected user's nickname, id and image URL.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description : 下麦详情 接口数据对象
 */

public class MicCutInfo implements Parcelable {

    public int msg_type;
    public int is_auto;
    public int song_id;
    public String nickname;
    public long user_id;
    public String img_url;

    public MicCutInfo() {
    }

    /**
     * Reads the six fields in the order writeToParcel writes them: three ints, a string, a long,
     * then a string. Strings written as null come back as null.
     */
    protected MicCutInfo(Parcel in) {
        msg_type = in.readInt();
        is_auto = in.readInt();
        song_id = in.readInt();
        nickname = in.readString();
        user_id = in.readLong();
        img_url = in.readString();
    }

    public static final Creator<MicCutInfo> CREATOR = new Creator<MicCutInfo>() {
        @Override
        public MicCutInfo createFromParcel(Parcel in) {
            return new MicCutInfo(in);
        }

        @Override
        public MicCutInfo[] newArray(int size) {
            return new MicCutInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msg_type);
        dest.writeInt(is_auto);
        dest.writeInt(song_id);
        dest.writeString(nickname);
        dest.writeLong(user_id);
        dest.writeString(img_url);
    }
}
