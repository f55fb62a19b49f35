package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class KingPkLevelConfig implements Parcelable {
    private String honorContent;
    private String androidImg3;
    private String typeColor2;
    private String androidImg2;
    private int useSmallIcon;
    private String smallIcon;
    private String typeColor1;
    private String androidImg1;
    private int starNum;
    private float level;
    private String iosImg2;
    public int currLevel;

    public KingPkLevelConfig() {
    }

    public String getHonorContent() {
        return honorContent;
    }

    public void setHonorContent(String honorContent) {
        this.honorContent = honorContent;
    }

    public String getAndroidImg3() {
        return androidImg3;
    }

    public void setAndroidImg3(String androidImg3) {
        this.androidImg3 = androidImg3;
    }

    public String getTypeColor2() {
        return typeColor2;
    }

    public void setTypeColor2(String typeColor2) {
        this.typeColor2 = typeColor2;
    }

    public String getAndroidImg2() {
        return androidImg2;
    }

    public void setAndroidImg2(String androidImg2) {
        this.androidImg2 = androidImg2;
    }

    public int getUseSmallIcon() {
        return useSmallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getTypeColor1() {
        return typeColor1;
    }

    public void setTypeColor1(String typeColor1) {
        this.typeColor1 = typeColor1;
    }

    public String getAndroidImg1() {
        return androidImg1;
    }

    public void setAndroidImg1(String androidImg1) {
        this.androidImg1 = androidImg1;
    }

    public int getStarNum() {
        return starNum;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public String getIosImg2() {
        return iosImg2;
    }

    public void setIosImg2(String iosImg2) {
        this.iosImg2 = iosImg2;
    }

    public int getCurrLevel() {
        return currLevel;
    }

    protected KingPkLevelConfig(Parcel in) {
        honorContent = in.readString();
        androidImg3 = in.readString();
        typeColor2 = in.readString();
        androidImg2 = in.readString();
        useSmallIcon = in.readInt();
        smallIcon = in.readString();
        typeColor1 = in.readString();
        androidImg1 = in.readString();
        starNum = in.readInt();
        level = in.readFloat();
        iosImg2 = in.readString();
        currLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(honorContent);
        dest.writeString(androidImg3);
        dest.writeString(typeColor2);
        dest.writeString(androidImg2);
        dest.writeInt(useSmallIcon);
        dest.writeString(smallIcon);
        dest.writeString(typeColor1);
        dest.writeString(androidImg1);
        dest.writeInt(starNum);
        dest.writeFloat(level);
        dest.writeString(iosImg2);
        dest.writeInt(currLevel);
    }

    public static final Creator<KingPkLevelConfig> CREATOR = new Creator<KingPkLevelConfig>() {
        @Override
        public KingPkLevelConfig createFromParcel(Parcel in) {
            return new KingPkLevelConfig(in);
        }

        @Override
        public KingPkLevelConfig[] newArray(int size) {
            return new KingPkLevelConfig[size];
        }
    };
}
