package com.zaltatro.fanxing.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;

/**
 * 直播账号的扩展信息：房间号（长、短）、VIP 等级、管理的房间数、星卡、礼物开关、守护数、歌手认证，
 * 以及昵称修改、签约和灰度订阅的标记。
 */
public class ExtUserInfo implements PtcBaseEntity, Parcelable {
    private long roomId;
    private long shortRoomId;
    private int vip;
    private int myAdminCount;
    private int starCard;
    private int isGift;
    private int myGuardPlusCount;
    private int guardMePlusCount;
    private SingerInfoEntity singerInfo;
    private boolean allowModifyNickName;
    private boolean openModifyNickName;
    private boolean sign;
    private boolean subscribeGrayLevelUser;

    public ExtUserInfo() {
    }

    protected ExtUserInfo(Parcel in) {
        roomId = in.readLong();
        shortRoomId = in.readLong();
        vip = in.readInt();
        myAdminCount = in.readInt();
        starCard = in.readInt();
        isGift = in.readInt();
        myGuardPlusCount = in.readInt();
        guardMePlusCount = in.readInt();
        singerInfo = (SingerInfoEntity) in.readSerializable();
        allowModifyNickName = in.readInt() == 1;
        openModifyNickName = in.readInt() == 1;
        sign = in.readInt() == 1;
        subscribeGrayLevelUser = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeLong(shortRoomId);
        dest.writeInt(vip);
        dest.writeInt(myAdminCount);
        dest.writeInt(starCard);
        dest.writeInt(isGift);
        dest.writeInt(myGuardPlusCount);
        dest.writeInt(guardMePlusCount);
        dest.writeSerializable(singerInfo);
        dest.writeInt(allowModifyNickName ? 1 : 0);
        dest.writeInt(openModifyNickName ? 1 : 0);
        dest.writeInt(sign ? 1 : 0);
        dest.writeInt(subscribeGrayLevelUser ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtUserInfo> CREATOR = new Creator<ExtUserInfo>() {
        @Override
        public ExtUserInfo createFromParcel(Parcel in) {
            return new ExtUserInfo(in);
        }

        @Override
        public ExtUserInfo[] newArray(int size) {
            return new ExtUserInfo[size];
        }
    };

    public long getRoomId() {
        return roomId;
    }

    public long getShortRoomId() {
        return shortRoomId;
    }

    public int getVip() {
        return vip;
    }

    public int getMyAdminCount() {
        return myAdminCount;
    }

    public int getStarCard() {
        return starCard;
    }

    public int getIsGift() {
        return isGift;
    }

    public int getMyGuardPlusCount() {
        return myGuardPlusCount;
    }

    public int getGuardMePlusCount() {
        return guardMePlusCount;
    }

    public SingerInfoEntity getSingerInfo() {
        return singerInfo;
    }

    public boolean isAllowModifyNickName() {
        return allowModifyNickName;
    }

    public boolean isOpenModifyNickName() {
        return openModifyNickName;
    }

    public boolean isSign() {
        return sign;
    }

    public boolean isSubscribeGrayLevelUser() {
        return subscribeGrayLevelUser;
    }
}
