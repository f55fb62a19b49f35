package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个会话（频道）里关注的用户：用户 id 和昵称，在消息服务和界面进程之间传递。
 */
public class FollowUsersEntity implements Parcelable {
    public long userId;
    public String nickName;

    public FollowUsersEntity() {
    }

    protected FollowUsersEntity(Parcel in) {
        userId = in.readLong();
        nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowUsersEntity> CREATOR = new Creator<FollowUsersEntity>() {
        @Override
        public FollowUsersEntity createFromParcel(Parcel in) {
            return new FollowUsersEntity(in);
        }

        @Override
        public FollowUsersEntity[] newArray(int size) {
            return new FollowUsersEntity[size];
        }
    };
}
