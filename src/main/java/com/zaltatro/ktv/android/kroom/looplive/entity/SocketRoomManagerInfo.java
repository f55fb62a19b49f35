/*
 * Holds a room-manager status message (message type, room id, manager flag, user id) so it can be
 * passed through an Android Parcel. writeToParcel and the protected Parcel constructor share the
 * fixed order int, long, int, long, and CREATOR rebuilds instances through that constructor.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketRoomManagerInfo implements Parcelable {
    public int msg_type;
    public long room_id;
    public int is_manager;
    public long user_id;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msg_type);
        dest.writeLong(this.room_id);
        dest.writeInt(this.is_manager);
        dest.writeLong(this.user_id);
    }

    public SocketRoomManagerInfo() {
    }

    /**
     * Any change to this read order has to be matched in writeToParcel, or the longs and ints are
     * read from the wrong positions.
     */
    protected SocketRoomManagerInfo(Parcel in) {
        this.msg_type = in.readInt();
        this.room_id = in.readLong();
        this.is_manager = in.readInt();
        this.user_id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<SocketRoomManagerInfo> CREATOR
            = new Creator<SocketRoomManagerInfo>() {
        @Override
        public SocketRoomManagerInfo createFromParcel(Parcel source) {
            return new SocketRoomManagerInfo(source);
        }

        @Override
        public SocketRoomManagerInfo[] newArray(int size) {
            return new SocketRoomManagerInfo[size];
        }
    };
}
