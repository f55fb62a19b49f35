package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电信一键登录的信息。
 */
public class TeleLoginInfo {

    /** 电信一键登录注册时要带上的安全参数, 随注册页的参数传递 */
    public static class TeleSecurityParam implements Parcelable {

        private final String accessCode;
        private final String gwAuth;

        public TeleSecurityParam(String accessCode, String gwAuth) {
            this.accessCode = accessCode;
            this.gwAuth = gwAuth;
        }

        protected TeleSecurityParam(Parcel in) {
            accessCode = in.readString();
            gwAuth = in.readString();
        }

        public String getAccessCode() {
            return accessCode;
        }

        public String getGwAuth() {
            return gwAuth;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accessCode);
            dest.writeString(gwAuth);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TeleSecurityParam> CREATOR = new Creator<TeleSecurityParam>() {
            @Override
            public TeleSecurityParam createFromParcel(Parcel in) {
                return new TeleSecurityParam(in);
            }

            @Override
            public TeleSecurityParam[] newArray(int size) {
                return new TeleSecurityParam[size];
            }
        };
    }
}
