package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyAuthInfo implements Parcelable {
    private boolean url;
    private String familyInfo;
    private String content;

    public FamilyAuthInfo() {
    }

    public boolean getUrl() {
        return url;
    }

    public String getFamilyInfo() {
        return familyInfo;
    }

    public String getContent() {
        return content;
    }

    protected FamilyAuthInfo(Parcel in) {
        url = in.readByte() != 0;
        familyInfo = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (url ? 1 : 0));
        dest.writeString(familyInfo);
        dest.writeString(content);
    }

    public static final Creator<FamilyAuthInfo> CREATOR = new Creator<FamilyAuthInfo>() {
        @Override
        public FamilyAuthInfo createFromParcel(Parcel in) {
            return new FamilyAuthInfo(in);
        }

        @Override
        public FamilyAuthInfo[] newArray(int size) {
            return new FamilyAuthInfo[size];
        }
    };
}
