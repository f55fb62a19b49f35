/*
 * Holds the response to entering a match: a success code, the match details, a downlink message, a
 * package URL, a prompt text and the match id. It is Parcelable so it can pass between Android
 * components. The Parcel constructor and writeToParcel handle the six fields in the same order,
 * and the nested objects are read back with their own class loaders.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登入王牌对唱响应
 */
public class LoginKingPk implements Parcelable {
    private int success; // 是否成功
    private KingPkInfo pkInfo; // pk详细信息
    private DownlinkMsg downstreamMsg;
    private String apkUrl;
    private String content;//提示语
    private long pkId;

    /**
     * This is the only constructor, so instances come from CREATOR; it must read fields in the
     * order writeToParcel writes them.
     */
    protected LoginKingPk(Parcel in) {
        success = in.readInt();
        pkInfo = in.readParcelable(KingPkInfo.class.getClassLoader());
        downstreamMsg = in.readParcelable(DownlinkMsg.class.getClassLoader());
        apkUrl = in.readString();
        content = in.readString();
        pkId = in.readLong();
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public KingPkInfo getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(KingPkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }

    public DownlinkMsg getDownstreamMsg() {
        return downstreamMsg;
    }

    public void setDownstreamMsg(DownlinkMsg downstreamMsg) {
        this.downstreamMsg = downstreamMsg;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.success);
        // writeParcelable records the nested object's class name, which readParcelable uses with
        // the given class loader to find its CREATOR; a null nested object comes back as null.
        dest.writeParcelable(this.pkInfo, flags);
        dest.writeParcelable(this.downstreamMsg, flags);
        dest.writeString(this.apkUrl);
        dest.writeString(this.content);
        dest.writeLong(this.pkId);
    }

    public static final Parcelable.Creator<LoginKingPk> CREATOR = new Parcelable.Creator<LoginKingPk>() {
        @Override
        public LoginKingPk createFromParcel(Parcel source) {
            return new LoginKingPk(source);
        }

        @Override
        public LoginKingPk[] newArray(int size) {
            return new LoginKingPk[size];
        }
    };
}
