package com.zaltatro.common.userinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帐号安全验证（SSA）的要求，随 Intent 交给验证页面：验证类型、验证网页地址，以及要弹出的提示框内容
 */
public class VerifyInfo implements Parcelable {

    /** 提示框：标题、正文、按钮文字，以及按钮打开的网页 */
    public static class DialogInfo {
        public String title;
        public String content;
        public String buttonText;
        public String url;
    }

    private final int verifyType;
    private final String verifyUrl;
    private final DialogInfo dialogInfo;

    protected VerifyInfo(Parcel in) {
        verifyType = in.readInt();
        verifyUrl = in.readString();
        if (in.readInt() == 1) {
            dialogInfo = new DialogInfo();
            dialogInfo.title = in.readString();
            dialogInfo.content = in.readString();
            dialogInfo.buttonText = in.readString();
            dialogInfo.url = in.readString();
        } else {
            dialogInfo = null;
        }
    }

    public int getVerifyType() {
        return verifyType;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(verifyType);
        dest.writeString(verifyUrl);
        dest.writeInt(dialogInfo == null ? 0 : 1);
        if (dialogInfo != null) {
            dest.writeString(dialogInfo.title);
            dest.writeString(dialogInfo.content);
            dest.writeString(dialogInfo.buttonText);
            dest.writeString(dialogInfo.url);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyInfo> CREATOR = new Creator<VerifyInfo>() {
        @Override
        public VerifyInfo createFromParcel(Parcel in) {
            return new VerifyInfo(in);
        }

        @Override
        public VerifyInfo[] newArray(int size) {
            return new VerifyInfo[size];
        }
    };
}
