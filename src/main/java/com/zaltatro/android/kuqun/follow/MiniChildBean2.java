/*
 * Holds one user's profile counters, text fields and tags, and carries them across Android
 * Parcels. Equality and hash depend on userId alone, so beans that differ in every other field
 * still collapse into one entry of a HashSet or HashMap. writeToParcel and readFromParcel walk the
 * fields in the same fixed order, and Parcel values carry no names, so that order is the format.
 */
package com.zaltatro.android.kuqun.follow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MiniChildBean2 implements Parcelable {
    public int userId;
    public String nickname;
    public String avatarUrl;
    public int fansCount;
    public int songCount;
    public int followCount;
    public int level;
    public int rank;
    public int gender;
    public int age;
    public int vipFlag = 0;
    public int score;
    /**
     * Starts as an empty list so readFromParcel can fill it in place with readStringList.
     */
    public List<String> tags = new ArrayList<>();

    public MiniChildBean2(){

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MiniChildBean2 that = (MiniChildBean2) o;
        // Only userId is compared, and hashCode uses the same single field.
        return userId == that.userId;
    }

    @Override
    public int hashCode() {
        // Using the id directly as the hash puts equal beans, which share userId, in the same
        // bucket.
        return userId;
    }

    public static final Creator<MiniChildBean2> CREATOR = new Creator<MiniChildBean2>() {
        @Override
        public MiniChildBean2 createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public MiniChildBean2[] newArray(int size) {
            return createArray(size);
        }
    };

    private static MiniChildBean2 readFromParcel(Parcel source) {
        MiniChildBean2 bean = new MiniChildBean2();
        bean.userId = source.readInt();
        bean.nickname = source.readString();
        bean.avatarUrl = source.readString();
        bean.fansCount = source.readInt();
        bean.songCount = source.readInt();
        bean.followCount = source.readInt();
        bean.level = source.readInt();
        bean.rank = source.readInt();
        bean.gender = source.readInt();
        bean.age = source.readInt();
        bean.vipFlag = source.readInt();
        bean.score = source.readInt();
        // Appends the strings onto the list created with the bean, matching the writeStringList
        // call made last in writeToParcel.
        source.readStringList(bean.tags);
        return bean;
    }

    private static MiniChildBean2[] createArray(int size) {
        return new MiniChildBean2[size];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any added field has to sit at the same position here and in readFromParcel, or every
        // later value is read into the wrong field.
        dest.writeInt(userId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeInt(fansCount);
        dest.writeInt(songCount);
        dest.writeInt(followCount);
        dest.writeInt(level);
        dest.writeInt(rank);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(vipFlag);
        dest.writeInt(score);
        dest.writeStringList(tags);
    }
}
