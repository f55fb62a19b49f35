/*
 * Profile data entered at first login, made Parcelable so it can travel between components. The
 * CREATOR reads userId, sex, birthday, location and nickname in the same order that writeToParcel
 * writes them. Changing one side without the other shifts every later field.
 */
package com.zaltatro.ktv.android.common.user;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UserFirstLoginInfo implements Parcelable {
    private long userId;
    // -1 means no sex chosen; the fill-info fragment uses 0 for female and 1 for male.
    private int sex = -1;
    private String birthday;
    private String location;
    private String nickname;

    public static final Creator<UserFirstLoginInfo> CREATOR = new Creator<UserFirstLoginInfo>() {
        @Override
        public UserFirstLoginInfo createFromParcel(Parcel source) {
            return readEntity(source);
        }

        @Override
        public UserFirstLoginInfo[] newArray(int size) {
            return newEntityArray(size);
        }

        // Uses the public constructor and sets the private fields directly, which also restores
        // userId, a field that has no setter.
        public UserFirstLoginInfo readEntity(Parcel in) {
            UserFirstLoginInfo loginInfo = new UserFirstLoginInfo();
            loginInfo.userId = in.readLong();
            loginInfo.sex = in.readInt();
            loginInfo.birthday = in.readString();
            loginInfo.location = in.readString();
            loginInfo.nickname = in.readString();

            return loginInfo;
        }

        public UserFirstLoginInfo[] newEntityArray(int size) {
            return new UserFirstLoginInfo[size];
        }
    };

    public UserFirstLoginInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.location);
        dest.writeString(this.nickname);
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
