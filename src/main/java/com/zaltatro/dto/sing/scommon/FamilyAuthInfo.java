package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyAuthInfo implements Parcelable {
    private String url;
    private String familyInfo;
    private String content;

    public FamilyAuthInfo() {
    }

    public String getUrl() {
        return url;
    }

    public String getFamilyInfo() {
        return familyInfo;
    }

    public String getContent() {
        return content;
    }

    protected FamilyAuthInfo(Parcel in) {
        url = in.readString();
        familyInfo = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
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
