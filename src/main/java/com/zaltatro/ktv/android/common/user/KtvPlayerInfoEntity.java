/*
 * Player profile that can be passed between Android components as a Parcel. writeToParcel and the
 * private Parcel constructor must handle the fields in exactly the same order and with the same
 * types, because the Parcel carries no field names. Booleans travel as one byte each, and the auth
 * list travels as a typed array. createEmpty builds a placeholder with empty strings and zero
 * counts.
 */
package com.zaltatro.ktv.android.common.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KtvPlayerInfoEntity implements Parcelable,INoProguard{
    /**
     * Restores an entity through the private Parcel constructor.
     */
    public static final Creator<KtvPlayerInfoEntity> CREATOR = new Creator<KtvPlayerInfoEntity>() {
        @Override
        public KtvPlayerInfoEntity createFromParcel(Parcel source) {
            return new KtvPlayerInfoEntity(source);
        }

        @Override
        public KtvPlayerInfoEntity[] newArray(int size) {
            return new KtvPlayerInfoEntity[size];
        }
    };

    public long playerId;//playerid
    public long kugouId;//kugouid
    public String nickname;//昵称
    public String signature;//签名
    public int gender;//性别
    public int level;//等级
    public int fansCount;//粉丝数
    public int followCount;//关注数
    public int songCount;//歌曲数
    public int workCount;//作品总数
    public int age;//年龄
    public String city;//城市
    public boolean verified;//是否认证
    public List<PlayerAuthInfo> authInfos;//认证信息列表
    public int score;//分数
    public int rank;//排名
    public int points;//点数
    public int constellation;//星座
    public String descri;//个人描述
    public String headImg;//头像
    public int roleType;//角色类型
    public int showFxIcon;//是否显示繁星图标
    /**
     * Defaults to true, and createEmpty keeps that value.
     */
    public boolean inFoVisible = true;//是否显示

    public KtvPlayerInfoEntity() {
        // Starts with an empty list so that writeToParcel can call authInfos.toArray on a new
        // entity.
        authInfos = new ArrayList<PlayerAuthInfo>();
    }

    private KtvPlayerInfoEntity(Parcel source) {
        playerId = source.readLong();
        kugouId = source.readLong();
        nickname = source.readString();
        signature = source.readString();
        gender = source.readInt();
        level = source.readInt();
        fansCount = source.readInt();
        followCount = source.readInt();
        songCount = source.readInt();
        workCount = source.readInt();
        age = source.readInt();
        city = source.readString();
        verified = source.readByte() != 0;
        authInfos = new ArrayList<PlayerAuthInfo>();
        Parcelable[] parcelables = source.readParcelableArray(PlayerAuthInfo.class.getClassLoader());
        // readParcelableArray returns a Parcelable[], so the entries are first copied into a
        // PlayerAuthInfo[]. The resulting list is fixed-size, so add or remove on an unparceled
        // entity throws UnsupportedOperationException.
        authInfos = Arrays.asList(Arrays.asList(parcelables).toArray(new PlayerAuthInfo[parcelables.length]));
        score = source.readInt();
        rank = source.readInt();
        points = source.readInt();
        constellation = source.readInt();
        descri = source.readString();
        headImg = source.readString();
        roleType = source.readInt();
        showFxIcon = source.readInt();
        // Any nonzero byte reads as true.
        inFoVisible = source.readByte() ==0 ? false : true;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(playerId);
        dest.writeLong(kugouId);
        dest.writeString(nickname);
        dest.writeString(signature);
        dest.writeInt(gender);
        dest.writeInt(level);
        dest.writeInt(fansCount);
        dest.writeInt(followCount);
        dest.writeInt(songCount);
        dest.writeInt(workCount);
        dest.writeInt(age);
        dest.writeString(city);
        dest.writeByte((byte) (verified ? 1 : 0));
        // authInfos must be non-null here; the public constructor provides an empty list.
        dest.writeParcelableArray(authInfos.toArray(new PlayerAuthInfo[authInfos.size()]), flags);
        dest.writeInt(score);
        dest.writeInt(rank);
        dest.writeInt(points);
        dest.writeInt(constellation);
        dest.writeString(descri);
        dest.writeString(headImg);
        dest.writeInt(roleType);
        dest.writeInt(showFxIcon);
        dest.writeByte((byte)(inFoVisible ? 1 : 0));
    }

    /**
     * age, constellation, roleType and showFxIcon keep Java's default 0. descri and headImg stay
     * null, authInfos is an empty list and inFoVisible stays true.
     */
    public static KtvPlayerInfoEntity createEmpty() {
        KtvPlayerInfoEntity entity = new KtvPlayerInfoEntity();
        entity.playerId = 0L;
        entity.kugouId = 0L;
        entity.nickname = "";
        entity.signature = "";
        entity.gender = 0;
        entity.level = 0;
        entity.fansCount = 0;
        entity.followCount = 0;
        entity.songCount = 0;
        entity.workCount = 0;
        entity.city = "";
        entity.score = 0;
        entity.rank = 0;
        entity.points = 0;

        return entity;
    }
}
