/*
 * Carries a message about a user quitting a room through Android Parcels: message type, data
 * string, user id, nickname and quit type. Reading and writing share one order: an int, three
 * strings, then an int. user_id is held as a String here rather than as a number.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserQuitRoomInfo implements Parcelable {
    public int msg_type;
    public String msg_data;
    public String user_id;
    public String nickname;
    public int quit_type;//退出类型

    public UserQuitRoomInfo() {
    }

    /**
     * Matches writeToParcel field for field, because all three strings are read back by position
     * alone. Swapping any two on one side would put the values into the wrong fields.
     */
    protected UserQuitRoomInfo(Parcel in) {
        msg_type = in.readInt();
        msg_data = in.readString();
        user_id = in.readString();
        nickname = in.readString();
        quit_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msg_type);
        dest.writeString(this.msg_data);
        dest.writeString(this.user_id);
        dest.writeString(this.nickname);
        dest.writeInt(this.quit_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserQuitRoomInfo> CREATOR = new Creator<UserQuitRoomInfo>() {
        @Override
        public UserQuitRoomInfo createFromParcel(Parcel in) {
            return new UserQuitRoomInfo(in);
        }

        @Override
        public UserQuitRoomInfo[] newArray(int size) {
            return new UserQuitRoomInfo[size];
        }
    };
}
