/*
 * Describes one challenge participant: profile data, the song sung, the scores and an Extras block
 * with level values. The avatar and the id each exist under two field names, and the getters pick
 * whichever one is populated. getPlayerBase adapts the profile to a PlayerBase. Parcelling writes
 * Extras as a nested Parcelable.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.player.IDougeLevel;
import com.zaltatro.dto.sing.player.IWealthLevel;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class DougeInviteUser implements Parcelable, IWealthLevel {
    private String avatarUrl;
    public int gender;
    private long userId;
    public String nickname;
    public String singer;
    public String song_name;
    public int score;
    public Extras extra;
    private int total_score;
    /**
     * Cache for getPlayerBase. It is not written to the Parcel, so an unparcelled copy rebuilds it
     * on first use.
     */
    private PlayerBase mPlayerBase;

    public DougeInviteUser() {
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    /**
     * Alternate spellings of the avatar and id fields; getAvatarUrl and getUserId fall back
     * between the two pairs.
     */
    private String avatar_url;
    private long user_id;

    public long getUserId() {
        // A positive user_id wins; otherwise userId is returned. For example, user_id 0 with
        // userId 77 gives 77, and user_id 5 gives 5 whatever userId holds.
        if (user_id > 0) return user_id;
        return userId;
    }

    public String getAvatarUrl() {
        // avatarUrl wins unless StringUtils.isEmpty reports it empty, in which case avatar_url is
        // returned even if that one is empty too.
        if (StringUtils.isEmpty(avatarUrl)) return avatar_url;
        return avatarUrl;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getWealthLevelId() {
        // Both level getters return 0 when extra is absent instead of throwing.
        return extra != null ? extra.from_user_wealth_id : 0;
    }

    @Override
    public int getRankRewardLevelId() {
        return extra != null ? extra.f_wrank_lvid : 0;
    }


    public PlayerBase getPlayerBase() {
        // Built on the first call and reused afterwards, so later changes to nickname, gender,
        // avatar or id are not copied into the cached object.
        if (mPlayerBase == null) {
            mPlayerBase = new PlayerBase();
            mPlayerBase.setNickname(this.nickname);
            mPlayerBase.setHeadImg(getAvatarUrl());
            mPlayerBase.setPlayerId(getUserId());
            mPlayerBase.setSex(this.gender);
        }
        return mPlayerBase;
    }

    /**
     * Write order: avatarUrl, gender, userId, nickname, singer, song_name, score, extra,
     * avatar_url, user_id, total_score. The Parcel constructor must match it field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.gender);
        dest.writeLong(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.singer);
        dest.writeString(this.song_name);
        dest.writeInt(this.score);
        // Extras goes in as a nested Parcelable and is read back with its own class loader; a null
        // extra round-trips as null.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.avatar_url);
        dest.writeLong(this.user_id);
        dest.writeInt(this.total_score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected DougeInviteUser(Parcel in) {
        this.avatarUrl = in.readString();
        this.gender = in.readInt();
        this.userId = in.readLong();
        this.nickname = in.readString();
        this.singer = in.readString();
        this.song_name = in.readString();
        this.score = in.readInt();
        this.extra = in.readParcelable(Extras.class.getClassLoader());
        this.avatar_url = in.readString();
        this.user_id = in.readLong();
        this.total_score = in.readInt();
    }

    public static final Creator<DougeInviteUser> CREATOR = new Creator<DougeInviteUser>() {
        @Override
        public DougeInviteUser createFromParcel(Parcel source) {
            return new DougeInviteUser(source);
        }

        @Override
        public DougeInviteUser[] newArray(int size) {
            return new DougeInviteUser[size];
        }
    };

    /**
     * Holds the wealth, rank-reward and challenge level values; the IDougeLevel contract is met by
     * returning douge_level.
     */
    public static class Extras implements Parcelable, IDougeLevel {
        /**
         * from_user_wealth_id : 206
         * douge_level : 1.1
         */

        public int from_user_wealth_id;
        public float douge_level;
        public int f_wrank_lvid;

        /**
         * Writes from_user_wealth_id, then f_wrank_lvid, then douge_level. The Parcel constructor
         * reads the same three fields in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.from_user_wealth_id);
            dest.writeInt(f_wrank_lvid);
            dest.writeFloat(this.douge_level);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected Extras(Parcel in) {
            this.from_user_wealth_id = in.readInt();
            this.f_wrank_lvid = in.readInt();
            this.douge_level = in.readFloat();
        }

        public static final Creator<Extras> CREATOR = new Creator<Extras>() {
            @Override
            public Extras createFromParcel(Parcel source) {
                return new Extras(source);
            }

            @Override
            public Extras[] newArray(int size) {
                return new Extras[size];
            }
        };

        @Override
        public float getDougeLevel() {
            return douge_level;
        }
    }
}
