/*
 * Holds one sung work attached to a comment as plain fields with getters and setters, and lets it
 * cross Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same fifteen fields in the same order and with matching types. CREATOR is what
 * Android calls to rebuild an instance through that constructor. The only declared constructor is
 * the protected Parcel one, so the class has no public no-argument constructor. isValid is the one
 * method with logic, and it checks only the work id.
 */
package com.zaltatro.android.app.common.comment.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * K唱作品信息
 *
 */
public class CmtKtvOpusEntity implements Parcelable, PtcBaseEntity {
    private String opusId;
    private String opusName;
    private String opusHash;
    private String cover;
    private String selfCover;
    private int isSnippet;
    private String score;
    private int listenNum;
    private int opusTime;
    private int opusType;
    /**
     * Kept as a long and moved with writeLong and readLong, so changing its type means changing
     * both parcel methods together.
     */
    private long playerId;
    private String nickName;
    private String headImg;
    private int songId;
    private int opusFrom;

    public int getOpusFrom() {
        return opusFrom;
    }

    public void setOpusFrom(int opusFrom) {
        this.opusFrom = opusFrom;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSelfCover() {
        return selfCover;
    }

    public void setSelfCover(String selfCover) {
        this.selfCover = selfCover;
    }

    public int getIsSnippet() {
        return isSnippet;
    }

    public void setIsSnippet(int isSnippet) {
        this.isSnippet = isSnippet;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public int getOpusTime() {
        return opusTime;
    }

    public void setOpusTime(int opusTime) {
        this.opusTime = opusTime;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    /**
     * True only for an id that is not null, not empty and not exactly "0". So null, "" and "0"
     * give false and "123" gives true, while "00" also gives true because only the literal "0" is
     * rejected.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(opusId) && !"0".equals(opusId);
    }

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors, since every field is a string or
        // a number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the read order in the Parcel constructor; a field moved or added on
        // one side only shifts every later value into the wrong field.
        dest.writeString(this.opusId);
        dest.writeString(this.opusName);
        dest.writeString(this.opusHash);
        dest.writeString(this.cover);
        dest.writeString(this.selfCover);
        dest.writeInt(this.isSnippet);
        dest.writeString(this.score);
        dest.writeInt(this.listenNum);
        dest.writeInt(this.opusTime);
        dest.writeInt(this.opusType);
        dest.writeLong(this.playerId);
        dest.writeString(this.nickName);
        dest.writeString(this.headImg);
        dest.writeInt(this.songId);
        dest.writeInt(this.opusFrom);
    }

    /**
     * Reads back in the exact order writeToParcel wrote. For example, the long playerId comes
     * right after the three int fields listenNum, opusTime and opusType, so a new field must go
     * into the same slot in both methods.
     */
    protected CmtKtvOpusEntity(Parcel in) {
        this.opusId = in.readString();
        this.opusName = in.readString();
        this.opusHash = in.readString();
        this.cover = in.readString();
        this.selfCover = in.readString();
        this.isSnippet = in.readInt();
        this.score = in.readString();
        this.listenNum = in.readInt();
        this.opusTime = in.readInt();
        this.opusType = in.readInt();
        this.playerId = in.readLong();
        this.nickName = in.readString();
        this.headImg = in.readString();
        this.songId = in.readInt();
        this.opusFrom = in.readInt();
    }

    /**
     * Android finds this through the public static name CREATOR when unparceling, so renaming it
     * stops instances from being read back.
     */
    public static final Parcelable.Creator<CmtKtvOpusEntity> CREATOR = new Parcelable.Creator<CmtKtvOpusEntity>() {
        @Override
        public CmtKtvOpusEntity createFromParcel(Parcel source) {
            return new CmtKtvOpusEntity(source);
        }

        @Override
        public CmtKtvOpusEntity[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new CmtKtvOpusEntity[size];
        }
    };
}
