/*
 * Profile of a joining user: an id, nickname, gender and image URL, parcelled as a long, a string,
 * an int and a string.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinUserInfo implements Parcelable {
    public long user_id;
    public String nick_name;
    public int gender;
    public String img_url;

    public JoinUserInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four fields in the same order, so a new field must be
        // added at the same position in both places.
        dest.writeLong(this.user_id);
        dest.writeString(this.nick_name);
        dest.writeInt(this.gender);
        dest.writeString(this.img_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected JoinUserInfo(Parcel in) {
        this.user_id = in.readLong();
        this.nick_name = in.readString();
        this.gender = in.readInt();
        this.img_url = in.readString();
    }

    public static final Creator<JoinUserInfo> CREATOR = new Creator<JoinUserInfo>() {
        @Override
        public JoinUserInfo createFromParcel(Parcel source) {
            return new JoinUserInfo(source);
        }

        @Override
        public JoinUserInfo[] newArray(int size) {
            return new JoinUserInfo[size];
        }
    };
}
