/*
 * Wraps a user's login info and extended info behind getters that never dereference a missing
 * part, falling back to 0, "", null or false instead. mIsEmpty marks an instance created without
 * login info and becomes false once the user constructor or setUserInfo supplies it; setExtInfo
 * leaves it unchanged. Instances travel as Parcelable: writeToParcel writes login info, extended
 * info and the flag in that order, and the Parcel constructor reads them back in the same order.
 */
package com.zaltatro.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.ExtUserInfo;
import com.zaltatro.fanxing.base.entity.LoginUserInfo;
import com.zaltatro.fanxing.pro.imp.RichInfo;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;
import com.zaltatro.fanxing.pro.imp.StarInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;

/**
 * 用户基本信息
 */
public class FxUserInfoEntity implements Parcelable {
    private LoginUserInfo mUserInfo;//用户信息
    private ExtUserInfo mExtInfo;//用户扩展信息
    /**
     * setUserInfo(null) still makes this false, so isEmpty can be false while getUserInfo returns
     * null.
     */
    private boolean mIsEmpty;//是否是空的,用户未登录时的返回

    /**
     * 创建一个空的实例
     */
    public static FxUserInfoEntity newEmptyInstance() {
        return new FxUserInfoEntity();
    }

    public FxUserInfoEntity() {
        mIsEmpty = true;
    }

    public FxUserInfoEntity(LoginUserInfo userInfo) {
        mUserInfo = userInfo;
        mIsEmpty = false;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        mUserInfo = userInfo;
        mIsEmpty = false;
    }

    public void setExtInfo(ExtUserInfo extInfo) {
        mExtInfo = extInfo;
    }

    public LoginUserInfo getUserInfo() {
        return mUserInfo;
    }

    public ExtUserInfo getExtInfo() {
        return mExtInfo;
    }

    protected FxUserInfoEntity(Parcel in) {
        // Each nested object is unparcelled with its own class's loader, and the read order must
        // match writeToParcel exactly.
        mUserInfo = in.readParcelable(LoginUserInfo.class.getClassLoader());
        mExtInfo = in.readParcelable(ExtUserInfo.class.getClassLoader());
        // The flag travels as an int, 1 for true and anything else for false.
        mIsEmpty = in.readInt() == 1;
    }

    public static final Creator<FxUserInfoEntity> CREATOR = new Creator<FxUserInfoEntity>() {
        @Override
        public FxUserInfoEntity createFromParcel(Parcel in) {
            return new FxUserInfoEntity(in);
        }

        @Override
        public FxUserInfoEntity[] newArray(int size) {
            return new FxUserInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the Parcel constructor the same way makes reads
        // land on the wrong fields.
        dest.writeParcelable(mUserInfo, flags);
        dest.writeParcelable(mExtInfo, flags);
        dest.writeInt(mIsEmpty ? 1 : 0);
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    /**
     * 获取房间id
     */
    public long getRoomId() {
        // Room ids, VIP level and the other extended-info values fall back to 0 when no extended
        // info has been set.
        return mExtInfo != null ? mExtInfo.getRoomId() : 0;
    }

    /**
     * 获取短房间id
     */
    public long getShortRoomId() {
        return mExtInfo != null ? mExtInfo.getShortRoomId() : 0;
    }

    /**
     * 获取VIP等级
     */
    public int getVipLevel() {
        return mExtInfo != null ? mExtInfo.getVip() : 0;
    }

    /**
     * 是否是VIP
     */
    public boolean isVip() {
        int vipLevel = getVipLevel();
        // Only levels 1, 2 and 3 count, so 0 (also returned when extended info is missing) or 4
        // gives false.
        return vipLevel == 2 || vipLevel == 1 || vipLevel == 3;
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return mUserInfo != null ? mUserInfo.getUserName() : "";
    }

    /**
     * 获取昵称，没有用户信息时返回用户id
     */
    public String getNickName() {
        // With login info present, its nickname is returned even if that is null or empty. Without
        // it, a positive global id such as 123 becomes "123"; otherwise "" is returned.
        if (mUserInfo != null) {
            return mUserInfo.getNickName();
        } else if (GlobalUser.getUserId() > 0) {
            return String.valueOf(GlobalUser.getUserId());
        }
        return "";
    }

    /**
     * 获取头像地址
     */
    public String getUserLogo() {
        return mUserInfo != null ? mUserInfo.getUserLogo() : "";
    }

    /**
     * 获取头像地址的中等尺寸
     */
    public String getUserLogoM() {
        return mUserInfo != null ? mUserInfo.getUserLogoM() : "";
    }

    /**
     * 获取性别
     */
    public int getSex() {
        return mUserInfo != null ? mUserInfo.getSex() : 0;
    }

    /**
     * 富豪等级
     */
    public int getRichLevel() {
        return mUserInfo != null ? mUserInfo.getRichLevel() : 0;
    }

    /**
     * 获取富豪勋章信息
     */
    public RichInfo getRichInfo() {
        // Returns null rather than an empty object, so callers must null-check; getStarInfo and
        // getSingerInfo behave the same.
        return mUserInfo != null ? mUserInfo.getRichInfo() : null;
    }

    /**
     * 星音乐人等级
     */
    public int getStarLevel() {
        return mUserInfo != null ? mUserInfo.getStarLevel() : 0;
    }

    /**
     * 获取星音乐人勋章信息
     */
    public StarInfo getStarInfo() {
        return mUserInfo != null ? mUserInfo.getStarInfo() : null;
    }

    /**
     * 获取所在地
     */
    public String getLocation() {
        return mUserInfo != null ? mUserInfo.getLocation() : "";
    }

    /**
     * 获取粉丝数
     */
    public int getFansCount() {
        return mUserInfo != null ? mUserInfo.getFansCount() : 0;
    }

    /**
     * 获取我的房管数
     */
    public int getMyAdminCount() {
        return mExtInfo != null ? mExtInfo.getMyAdminCount() : 0;
    }

    /**
     * 获取关注的人数
     */
    public int getFollowCount() {
        return mUserInfo != null ? mUserInfo.getFollowCount() : 0;
    }

    /**
     * 设置关注的人数
     */
    public void setFollowCount(int count) {
        // Without login info this does nothing, and getFollowCount keeps returning 0.
        if (mUserInfo != null) {
            mUserInfo.setFollowCount(count);
        }
    }

    public int getStarCard() {
        return mExtInfo != null ? mExtInfo.getStarCard() : 0;
    }

    public int getIsGift() {
        return mExtInfo != null ? mExtInfo.getIsGift() : 0;
    }

    /**
     * 我的守护数
     */
    public int getMyGuardPlusCount() {
        return mExtInfo != null ? mExtInfo.getMyGuardPlusCount() : 0;
    }

    /**
     * 收到的守护数
     */
    public int getGuardMePlusCount() {
        return mExtInfo != null ? mExtInfo.getGuardMePlusCount() : 0;
    }

    public SingerInfoEntity getSingerInfo() {
        return mExtInfo != null ? mExtInfo.getSingerInfo() : null;
    }

    /**
     * 是否允许用户修改nickName
     */
    public boolean isAllowModiyNickName() {
        // Defaults to true when extended info is missing, while isOpenModifyNickName, isSign and
        // isSubscribeGrayLevelUser default to false.
        return mExtInfo == null || mExtInfo.isAllowModifyNickName();
    }

    /**
     * 是否开启修改昵称的开关
     */
    public boolean isOpenModifyNickName() {
        return mExtInfo != null && mExtInfo.isOpenModifyNickName();
    }

    public boolean isSign() {
        return mExtInfo != null && mExtInfo.isSign();
    }

    public boolean isSubscribeGrayLevelUser() {
        return mExtInfo != null && mExtInfo.isSubscribeGrayLevelUser();
    }

}
