/*
 * Holds a chat message about added time: a source type, the sender's and receiver's names, ids and
 * avatars, and level data for the sender. It extends BaseChatMsg and implements Parcelable, so it
 * can be flattened into an Android Parcel. Through IWealthLevel it exposes the sender's wealth and
 * rank ids. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.player.IWealthLevel;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;

public class LikeSongRet extends BaseChatMsg implements Parcelable, IWealthLevel {

    public int cur_duration_free;
    public int add_time;
    /**
     * Source-type codes 1 and 2. They are static but not final, so any caller can change them for
     * every user of the class.
     */
    public static int KROOM_ADD_TIME_SRC_TYPE_LIKE = 1;
    public static int KROOM_ADD_TIME_SRC_TYPE_GIFT = 2;

    public int add_source_type;

    public String from_nickname;
    public String to_nickname;

    public long from_uid;
    public long to_uid;
    public String from_avatar_url;
    public String to_avatar_url;
    public int f_user_type;
    public float douge_level;
    /**
     * 富豪等级ID
     */
    public int from_user_wealth_id;
    public int f_wrank_lvid;
    public int t_wrank_lvid;

    /**
     * Builds a fresh PlayerBase on each call from the sender fields only: nickname, uid, avatar
     * URL and f_wrank_lvid. Later edits to the returned object do not change this message.
     */
    public PlayerBase getPlayerBase() {
        PlayerBase info = new PlayerBase();
        info.setNickname(from_nickname);
        info.setPlayerId(from_uid);
        info.setHeadImg(from_avatar_url);
        info.setWeekRankLevelId(f_wrank_lvid);
        return info;
    }

    public LikeSongRet() {
        // Every message made through this constructor is tagged with type 294 through
        // BaseChatMsg.setType.
        setType(294);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including to_uid before
     * from_uid and to_avatar_url before from_avatar_url. Reordering only one side would shift
     * every later value.
     */
    protected LikeSongRet(Parcel in) {
        cur_duration_free = in.readInt();
        add_time = in.readInt();
        add_source_type = in.readInt();
        from_nickname = in.readString();
        to_nickname = in.readString();
        to_uid = in.readLong();
        from_uid = in.readLong();
        to_avatar_url = in.readString();
        from_avatar_url = in.readString();
    }

    @Override
    public int getWealthLevelId() {
        return from_user_wealth_id;
    }

    @Override
    public int getRankRewardLevelId() {
        return f_wrank_lvid;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<LikeSongRet> CREATOR = new Creator<LikeSongRet>() {
        @Override
        public LikeSongRet createFromParcel(Parcel in) {
            return new LikeSongRet(in);
        }

        @Override
        public LikeSongRet[] newArray(int size) {
            return new LikeSongRet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cur_duration_free);
        dest.writeInt(add_time);
        dest.writeInt(add_source_type);
        dest.writeString(from_nickname);
        dest.writeString(to_nickname);
        dest.writeLong(to_uid);
        dest.writeLong(from_uid);
        dest.writeString(to_avatar_url);
        dest.writeString(from_avatar_url);
    }
}
