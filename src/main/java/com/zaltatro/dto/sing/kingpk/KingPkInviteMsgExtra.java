/*
 * Extends the invite message with the invited user's sex and avatar, a page position and an
 * auto-invite flag. Parcelling chains onto the base class: writeToParcel and the Parcel
 * constructor first delegate to the superclass, then write and read targetSex and targetHeadImg in
 * matching order, and this class's own CREATOR builds the subclass.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class KingPkInviteMsgExtra extends KingPkInviteMsg implements Parcelable {
    private int targetSex;// 被邀请人的性别，1:男 0:女
    private String targetHeadImg;// 被邀请人的头像url
    private int position;//第几页
    private int autoInvite; //是否自动邀请  1是    0或null否

    /**
     * Empty constructor for building an instance through setters.
     */
    public KingPkInviteMsgExtra() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTargetSex() {
        return targetSex;
    }

    public void setTargetSex(int targetSex) {
        this.targetSex = targetSex;
    }

    public String getTargetHeadImg() {
        return targetHeadImg;
    }

    public void setTargetHeadImg(String targetHeadImg) {
        this.targetHeadImg = targetHeadImg;
    }

    public int getAutoInvite() {
        return autoInvite;
    }

    public void setAutoInvite(int autoInvite) {
        this.autoInvite = autoInvite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading the
        // two extra fields; swapping the order would shift every read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.targetSex);
        dest.writeString(this.targetHeadImg);
    }

    protected KingPkInviteMsgExtra(Parcel in) {
        super(in);
        this.targetSex = in.readInt();
        this.targetHeadImg = in.readString();
    }

    /**
     * Declared again because the platform looks up CREATOR on the concrete class, so this rebuilds
     * an Extra rather than a plain base message.
     */
    public static final Parcelable.Creator<KingPkInviteMsgExtra> CREATOR = new Parcelable.Creator<KingPkInviteMsgExtra>() {
        @Override
        public KingPkInviteMsgExtra createFromParcel(Parcel source) {
            return new KingPkInviteMsgExtra(source);
        }

        @Override
        public KingPkInviteMsgExtra[] newArray(int size) {
            return new KingPkInviteMsgExtra[size];
        }
    };

}
