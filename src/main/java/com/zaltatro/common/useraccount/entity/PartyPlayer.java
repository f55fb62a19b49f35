package com.zaltatro.common.useraccount.entity;

/**
 * 本地保存的当前用户资料（UserInfoSyncImpl.load）。
 */
public class PartyPlayer {
    public long userId;
    public String nickName;
    public String avatarUrl;
    public int sex;
}
