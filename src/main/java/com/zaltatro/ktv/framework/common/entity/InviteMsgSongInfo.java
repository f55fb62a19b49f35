package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请唱歌消息里的歌曲和邀请人信息，经 Bundle 传给录歌页。
 */
public class InviteMsgSongInfo implements Parcelable {
    private long inviteId;
    private int inviteSongId;
    private long invitePlayerId;
    private String nickName;
    private int sex;
    private String giftName;
    private long awardKCoin;
    private String content;

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    public int getInviteSongId() {
        return inviteSongId;
    }

    public void setInviteSongId(int inviteSongId) {
        this.inviteSongId = inviteSongId;
    }

    public long getInvitePlayerId() {
        return invitePlayerId;
    }

    public void setInvitePlayerId(long invitePlayerId) {
        this.invitePlayerId = invitePlayerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getAwardKCoin() {
        return awardKCoin;
    }

    public void setAwardKCoin(long awardKCoin) {
        this.awardKCoin = awardKCoin;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public InviteMsgSongInfo() {
    }

    protected InviteMsgSongInfo(Parcel in) {
        inviteId = in.readLong();
        inviteSongId = in.readInt();
        invitePlayerId = in.readLong();
        nickName = in.readString();
        sex = in.readInt();
        giftName = in.readString();
        awardKCoin = in.readLong();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(inviteId);
        dest.writeInt(inviteSongId);
        dest.writeLong(invitePlayerId);
        dest.writeString(nickName);
        dest.writeInt(sex);
        dest.writeString(giftName);
        dest.writeLong(awardKCoin);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InviteMsgSongInfo> CREATOR = new Parcelable.Creator<InviteMsgSongInfo>() {
        @Override
        public InviteMsgSongInfo createFromParcel(Parcel in) {
            return new InviteMsgSongInfo(in);
        }

        @Override
        public InviteMsgSongInfo[] newArray(int size) {
            return new InviteMsgSongInfo[size];
        }
    };
}
