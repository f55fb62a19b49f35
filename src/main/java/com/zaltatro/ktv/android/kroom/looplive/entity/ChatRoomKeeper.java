/*
 * Carries a chat room owner's profile: nickname, image URL and id, plus the int values rich_level,
 * gender and t_wrank_lvid. It crosses Android component boundaries as a Parcelable, and CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomKeeper implements Parcelable {
    public String owner_nick_name;
    public String owner_img_url;
    public int owner_id;
    public int rich_level;
    public int gender;
    public int t_wrank_lvid;;

    public ChatRoomKeeper() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings go first, then the four ints, and the Parcel constructor reads the same
        // sequence; reordering or adding a field here without mirroring it there shifts every
        // later value.
        dest.writeString(this.owner_nick_name);
        dest.writeString(this.owner_img_url);
        dest.writeInt(this.owner_id);
        dest.writeInt(this.rich_level);
        dest.writeInt(this.gender);
        dest.writeInt(this.t_wrank_lvid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ChatRoomKeeper(Parcel in) {
        this.owner_nick_name = in.readString();
        this.owner_img_url = in.readString();
        this.owner_id = in.readInt();
        this.rich_level = in.readInt();
        this.gender = in.readInt();
        this.t_wrank_lvid = in.readInt();
    }

    public static final Creator<ChatRoomKeeper> CREATOR = new Creator<ChatRoomKeeper>() {
        @Override
        public ChatRoomKeeper createFromParcel(Parcel source) {
            return new ChatRoomKeeper(source);
        }

        @Override
        public ChatRoomKeeper[] newArray(int size) {
            return new ChatRoomKeeper[size];
        }
    };
}
