package com.zaltatro.common.userinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地好友库里的一个好友：用户 id、昵称、头像，经消息服务（MsgManager）以 Parcel 传递。
 */
public class FriendEntity implements Parcelable {
    private long userId;
    private String nickName;
    private String avatar;

    public static FriendEntity newInstance() {
        return new FriendEntity();
    }

    public FriendEntity() {
    }

    public FriendEntity(long userId, String nickName, String avatar) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    protected FriendEntity(Parcel in) {
        userId = in.readLong();
        nickName = in.readString();
        avatar = in.readString();
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FriendEntity> CREATOR = new Parcelable.Creator<FriendEntity>() {
        @Override
        public FriendEntity createFromParcel(Parcel in) {
            return new FriendEntity(in);
        }

        @Override
        public FriendEntity[] newArray(int size) {
            return new FriendEntity[size];
        }
    };
}
