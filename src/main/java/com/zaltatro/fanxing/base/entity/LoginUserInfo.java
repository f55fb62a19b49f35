package com.zaltatro.fanxing.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.pro.imp.RichInfo;
import com.zaltatro.fanxing.pro.imp.StarInfo;

/**
 * 直播账号的用户信息：账号名、昵称、头像（大、中）、性别、财富和主播等级、所在地、粉丝数与关注数。
 */
public class LoginUserInfo implements PtcBaseEntity, Parcelable {
    private String userName;
    private String nickName;
    private String userLogo;
    private String userLogoM;
    private int sex;
    private int richLevel;
    private RichInfo richInfo;
    private int starLevel;
    private StarInfo starInfo;
    private String location;
    private int fansCount;
    private int followCount;

    public LoginUserInfo() {
    }

    protected LoginUserInfo(Parcel in) {
        userName = in.readString();
        nickName = in.readString();
        userLogo = in.readString();
        userLogoM = in.readString();
        sex = in.readInt();
        richLevel = in.readInt();
        richInfo = (RichInfo) in.readSerializable();
        starLevel = in.readInt();
        starInfo = (StarInfo) in.readSerializable();
        location = in.readString();
        fansCount = in.readInt();
        followCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(userLogo);
        dest.writeString(userLogoM);
        dest.writeInt(sex);
        dest.writeInt(richLevel);
        dest.writeSerializable(richInfo);
        dest.writeInt(starLevel);
        dest.writeSerializable(starInfo);
        dest.writeString(location);
        dest.writeInt(fansCount);
        dest.writeInt(followCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginUserInfo> CREATOR = new Creator<LoginUserInfo>() {
        @Override
        public LoginUserInfo createFromParcel(Parcel in) {
            return new LoginUserInfo(in);
        }

        @Override
        public LoginUserInfo[] newArray(int size) {
            return new LoginUserInfo[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserLogoM() {
        return userLogoM;
    }

    public int getSex() {
        return sex;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public RichInfo getRichInfo() {
        return richInfo;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public StarInfo getStarInfo() {
        return starInfo;
    }

    public String getLocation() {
        return location;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
