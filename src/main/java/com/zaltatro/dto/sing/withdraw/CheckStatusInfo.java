package com.zaltatro.dto.sing.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckStatusInfo implements Parcelable {
    private int status;
    private int remainTime;
    private String mobileNum;
    private int mobileStatus;
    private int passwordStatus;
    private int cardStatus;
    private String paySwitch;
    private int bankCardStatus;
    private int alipayStatus;

    public CheckStatusInfo() {
    }

    public int getStatus() {
        return status;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public String getPaySwitch() {
        return paySwitch;
    }

    public int getBankCardStatus() {
        return bankCardStatus;
    }

    public int getAlipayStatus() {
        return alipayStatus;
    }

    protected CheckStatusInfo(Parcel in) {
        status = in.readInt();
        remainTime = in.readInt();
        mobileNum = in.readString();
        mobileStatus = in.readInt();
        passwordStatus = in.readInt();
        cardStatus = in.readInt();
        paySwitch = in.readString();
        bankCardStatus = in.readInt();
        alipayStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(remainTime);
        dest.writeString(mobileNum);
        dest.writeInt(mobileStatus);
        dest.writeInt(passwordStatus);
        dest.writeInt(cardStatus);
        dest.writeString(paySwitch);
        dest.writeInt(bankCardStatus);
        dest.writeInt(alipayStatus);
    }

    public static final Creator<CheckStatusInfo> CREATOR = new Creator<CheckStatusInfo>() {
        @Override
        public CheckStatusInfo createFromParcel(Parcel in) {
            return new CheckStatusInfo(in);
        }

        @Override
        public CheckStatusInfo[] newArray(int size) {
            return new CheckStatusInfo[size];
        }
    };
}
