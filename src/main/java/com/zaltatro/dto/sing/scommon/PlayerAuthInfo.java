package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * An honor (authentication) badge of a player. An instance also serves as the comparator that
 * orders a player's badges for display: by type, then by role.
 */
public class PlayerAuthInfo implements Parcelable, Comparator<PlayerAuthInfo> {
    private int type;
    private String url;
    private int role;
    private String content;

    public PlayerAuthInfo() {
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }

    protected PlayerAuthInfo(Parcel in) {
        type = in.readInt();
        url = in.readString();
        role = in.readInt();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeInt(role);
        dest.writeString(content);
    }

    public static final Creator<PlayerAuthInfo> CREATOR = new Creator<PlayerAuthInfo>() {
        @Override
        public PlayerAuthInfo createFromParcel(Parcel in) {
            return new PlayerAuthInfo(in);
        }

        @Override
        public PlayerAuthInfo[] newArray(int size) {
            return new PlayerAuthInfo[size];
        }
    };

    @Override
    public int compare(PlayerAuthInfo a, PlayerAuthInfo b) {
        if (a.type != b.type) {
            return a.type < b.type ? -1 : 1;
        }
        return a.role < b.role ? -1 : (a.role == b.role ? 0 : 1);
    }
}
