package com.zaltatro.ktv.android.live.enitity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间壁纸：id、名称、图片地址，weight 为列表排序权重（升序）
 */
public class WallPaper implements Parcelable {

    private long id;
    private String paperName;
    private String paperUrl;
    private int weight;

    public WallPaper() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public void setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    protected WallPaper(Parcel in) {
        this.id = in.readLong();
        this.paperName = in.readString();
        this.paperUrl = in.readString();
        this.weight = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.paperName);
        dest.writeString(this.paperUrl);
        dest.writeInt(this.weight);
    }

    public static final Creator<WallPaper> CREATOR = new Creator<WallPaper>() {
        @Override
        public WallPaper createFromParcel(Parcel source) {
            return new WallPaper(source);
        }

        @Override
        public WallPaper[] newArray(int size) {
            return new WallPaper[size];
        }
    };
}
