package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import java.io.Serializable;

/**
 * 我的主页资料和好友数。以 JSON 存在 AppPreferences（user_personal_info），也经 Bundle 传递。
 */
public class PersonalInfo implements Serializable, Parcelable {
    private int status;
    private long userId;
    private long playerId;
    private String nickname;
    private String defaultNickname;
    private String pic;
    private String headImgUrl;
    private String defaultHeadImgUrl;
    private int gender;
    private int age;
    private String birthday;
    private String province;
    private String city;
    private String signature;
    private int workCount;
    private int songCount;
    private int friendCount;
    private int followCount;
    private int fansCount;
    private int extraCount;
    private int newFriend;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPlayerId() {
        return playerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDefaultNickname() {
        return defaultNickname;
    }

    public String getAvatarUrl() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getDefaultHeadImgUrl() {
        return defaultHeadImgUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public int getNewFriend() {
        return newFriend;
    }

    public void setNewFriend(int newFriend) {
        this.newFriend = newFriend;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * 空串或解析失败时返回 null
     */
    public static PersonalInfo fromJson(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, PersonalInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public PersonalInfo() {
    }

    protected PersonalInfo(Parcel in) {
        status = in.readInt();
        userId = in.readLong();
        playerId = in.readLong();
        nickname = in.readString();
        defaultNickname = in.readString();
        pic = in.readString();
        headImgUrl = in.readString();
        defaultHeadImgUrl = in.readString();
        gender = in.readInt();
        age = in.readInt();
        birthday = in.readString();
        province = in.readString();
        city = in.readString();
        signature = in.readString();
        workCount = in.readInt();
        songCount = in.readInt();
        friendCount = in.readInt();
        followCount = in.readInt();
        fansCount = in.readInt();
        extraCount = in.readInt();
        newFriend = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(userId);
        dest.writeLong(playerId);
        dest.writeString(nickname);
        dest.writeString(defaultNickname);
        dest.writeString(pic);
        dest.writeString(headImgUrl);
        dest.writeString(defaultHeadImgUrl);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(birthday);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(signature);
        dest.writeInt(workCount);
        dest.writeInt(songCount);
        dest.writeInt(friendCount);
        dest.writeInt(followCount);
        dest.writeInt(fansCount);
        dest.writeInt(extraCount);
        dest.writeInt(newFriend);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PersonalInfo> CREATOR = new Parcelable.Creator<PersonalInfo>() {
        @Override
        public PersonalInfo createFromParcel(Parcel in) {
            return new PersonalInfo(in);
        }

        @Override
        public PersonalInfo[] newArray(int size) {
            return new PersonalInfo[size];
        }
    };
}
