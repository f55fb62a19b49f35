/*
 * Holds a one-on-one room's id, the singer and song details, two players' ids, names and image
 * URLs, and first_player_id. These values pass through Android Parcels. The parcel order is set by
 * the two Parcel methods, not by the field declarations.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description : 1v1mv房间信息
 */
public class OnePKOneRoomInfo implements Parcelable {
    public long room_id;
    public long first_player_id;
    public String singer_name;
    public String singer_img_url;
    public String song_name;

    public long player1_id;
    public String player1_name;
    public String player1_img_url;

    public long player2_id;
    public String player2_name;
    public String player2_img_url;

    public OnePKOneRoomInfo() {
    }

    /**
     * first_player_id is declared second but read last, matching its last place in writeToParcel.
     */
    protected OnePKOneRoomInfo(Parcel in) {
        room_id = in.readLong();
        singer_name = in.readString();
        singer_img_url = in.readString();
        song_name = in.readString();
        player1_id = in.readLong();
        player1_name = in.readString();
        player1_img_url = in.readString();
        player2_id = in.readLong();
        player2_name = in.readString();
        player2_img_url = in.readString();
        first_player_id = in.readLong();
    }

    public static final Creator<OnePKOneRoomInfo> CREATOR = new Creator<OnePKOneRoomInfo>() {
        @Override
        public OnePKOneRoomInfo createFromParcel(Parcel in) {
            return new OnePKOneRoomInfo(in);
        }

        @Override
        public OnePKOneRoomInfo[] newArray(int size) {
            return new OnePKOneRoomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the room id, the three singer and song strings, each player's id, name and image, and
     * then first_player_id. The constructor above must read this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
        dest.writeString(singer_name);
        dest.writeString(singer_img_url);
        dest.writeString(song_name);
        dest.writeLong(player1_id);
        dest.writeString(player1_name);
        dest.writeString(player1_img_url);
        dest.writeLong(player2_id);
        dest.writeString(player2_name);
        dest.writeString(player2_img_url);
        dest.writeLong(first_player_id);
    }
}
