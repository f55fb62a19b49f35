/*
 * Holds the summary for a closed room: the room id, ticket, rose and entry counts, the close tip,
 * and three nested records for the owner, the top rich user and the best singer. Each nested
 * record is itself Parcelable, so writeToParcel hands it to Parcel.writeParcelable and the Parcel
 * constructor restores it with readParcelable at the same position. tickets and enter_cnt are
 * strings while rose is an int, so the parcel mixes writeString and writeInt in a fixed sequence.
 * Both sides must follow that sequence.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description : 房间关闭的信息（页面展示信息）
 */
public class RoomFininshInfo implements Parcelable {

    /**
     * 房间id
     */
    public long room_id;
    /**
     * 收入(鲜花)的门票数量
     */
    public String tickets;
    /**
     * 收入鲜花数
     */
    public int rose;
    /**
     * 主播个人信息
     */
    public RoomOwnerInfo room_owner;
    /**
     * 最高富豪用户信息
     */
    public RichUserInfo rich_user;
    /**
     * 最佳歌手信息
     */
    public BestSingerInfo best_singer;
    /**
     * 进场人数
     */
    public String enter_cnt;

    /**
     * 关闭房间底部提示语
     */
    public String close_tips;

    public RoomFininshInfo() {
    }


    /**
     * Reads a long, a string, an int, the three nested objects and then two strings, matching
     * writeToParcel. Each readParcelable gets the nested class's loader so Android can resolve the
     * class named in the parcel and find its CREATOR. A nested object written as null comes back
     * as null.
     */
    protected RoomFininshInfo(Parcel in) {
        room_id = in.readLong();
        tickets = in.readString();
        rose = in.readInt();
        room_owner = in.readParcelable(RoomOwnerInfo.class.getClassLoader());
        rich_user = in.readParcelable(RichUserInfo.class.getClassLoader());
        best_singer = in.readParcelable(BestSingerInfo.class.getClassLoader());
        enter_cnt = in.readString();
        close_tips = in.readString();
    }

    public static final Creator<RoomFininshInfo> CREATOR = new Creator<RoomFininshInfo>() {
        @Override
        public RoomFininshInfo createFromParcel(Parcel in) {
            return new RoomFininshInfo(in);
        }

        @Override
        public RoomFininshInfo[] newArray(int size) {
            return new RoomFininshInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records each nested object's class name before its contents, which lets the
     * reader above rebuild it. The incoming flags are passed on unchanged to the nested writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
        dest.writeString(tickets);
        dest.writeInt(rose);
        dest.writeParcelable(room_owner, flags);
        dest.writeParcelable(rich_user, flags);
        dest.writeParcelable(best_singer, flags);
        dest.writeString(enter_cnt);
        dest.writeString(close_tips);
    }

    /**
     * Owner record with a numeric uid and an int gender. Its parcel order is uid, avatar, gender,
     * nickname, and both methods below must keep it.
     */
    public static class RoomOwnerInfo implements Parcelable {

        public long uid;
        public String avatar_url;
        public int gender;
        public String nickname;

        public RoomOwnerInfo() {
        }

        protected RoomOwnerInfo(Parcel in) {
            uid = in.readLong();
            avatar_url = in.readString();
            gender = in.readInt();
            nickname = in.readString();
        }

        public static final Creator<RoomOwnerInfo> CREATOR = new Creator<RoomOwnerInfo>() {
            @Override
            public RoomOwnerInfo createFromParcel(Parcel in) {
                return new RoomOwnerInfo(in);
            }

            @Override
            public RoomOwnerInfo[] newArray(int size) {
                return new RoomOwnerInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uid);
            dest.writeString(avatar_url);
            dest.writeInt(gender);
            dest.writeString(nickname);
        }
    }

    /**
     * Same shape and parcel order as RoomOwnerInfo but a separate class, so the outer parcel
     * records which of the two it holds.
     */
    public static class RichUserInfo implements Parcelable {

        public long uid;
        public String avatar_url;
        public int gender;
        public String nickname;

        public RichUserInfo() {
        }

        protected RichUserInfo(Parcel in) {
            uid = in.readLong();
            avatar_url = in.readString();
            gender = in.readInt();
            nickname = in.readString();
        }

        public static final Creator<RichUserInfo> CREATOR = new Creator<RichUserInfo>() {
            @Override
            public RichUserInfo createFromParcel(Parcel in) {
                return new RichUserInfo(in);
            }

            @Override
            public RichUserInfo[] newArray(int size) {
                return new RichUserInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uid);
            dest.writeString(avatar_url);
            dest.writeInt(gender);
            dest.writeString(nickname);
        }
    }

    /**
     * Unlike the other two records, uid and gender are strings here, so the parcel is four
     * writeString calls. Changing a field to a number means changing both Parcel methods together.
     */
    public static class BestSingerInfo implements Parcelable {

        public String uid;
        public String avatar_url;
        public String gender;
        public String nickname;

        public BestSingerInfo() {
        }

        protected BestSingerInfo(Parcel in) {
            uid = in.readString();
            avatar_url = in.readString();
            gender = in.readString();
            nickname = in.readString();
        }

        public static final Creator<BestSingerInfo> CREATOR = new Creator<BestSingerInfo>() {
            @Override
            public BestSingerInfo createFromParcel(Parcel in) {
                return new BestSingerInfo(in);
            }

            @Override
            public BestSingerInfo[] newArray(int size) {
                return new BestSingerInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(avatar_url);
            dest.writeString(gender);
            dest.writeString(nickname);
        }
    }
}
