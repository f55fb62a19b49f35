package com.zaltatro.android.userCenter.recommend.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社交初始化时推荐关注的一位用户（推荐页的参数里以 Parcelable 列表传递）。
 */
public class SocialRecommendEntity implements Parcelable {

    public long userid;
    public String nickname;
    public String pic;

    public SocialRecommendEntity() {
    }

    protected SocialRecommendEntity(Parcel in) {
        userid = in.readLong();
        nickname = in.readString();
        pic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userid);
        dest.writeString(nickname);
        dest.writeString(pic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialRecommendEntity> CREATOR = new Creator<SocialRecommendEntity>() {
        @Override
        public SocialRecommendEntity createFromParcel(Parcel in) {
            return new SocialRecommendEntity(in);
        }

        @Override
        public SocialRecommendEntity[] newArray(int size) {
            return new SocialRecommendEntity[size];
        }
    };
}
