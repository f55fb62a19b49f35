package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerAuthInfo implements Parcelable {
    private int type;
    private boolean url;
    private int role;
    private String content;

    public PlayerAuthInfo() {
    }

    public int getType() {
        return type;
    }

    public boolean getUrl() {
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
        url = in.readByte() != 0;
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
        dest.writeByte((byte) (url ? 1 : 0));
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
}
