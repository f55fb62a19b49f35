package com.zaltatro.common.player.kugouplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一键合成（修音后把人声与伴奏合成作品）的参数，经 IKtvService 传给录音服务。
 */
public class OnekeyMergeInfoPublic implements Parcelable {
    public String accpath;
    public String fixedVoicePath;
    public String originVoicePath;
    public String targetPath;
    public String usrfeatPath;
    public float[] nofixTimes;
    public int totalTime;
    public long delayMs;
    public int isNew;

    public OnekeyMergeInfoPublic() {
    }

    protected OnekeyMergeInfoPublic(Parcel in) {
        accpath = in.readString();
        fixedVoicePath = in.readString();
        originVoicePath = in.readString();
        targetPath = in.readString();
        usrfeatPath = in.readString();
        nofixTimes = in.createFloatArray();
        totalTime = in.readInt();
        delayMs = in.readLong();
        isNew = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accpath);
        dest.writeString(fixedVoicePath);
        dest.writeString(originVoicePath);
        dest.writeString(targetPath);
        dest.writeString(usrfeatPath);
        dest.writeFloatArray(nofixTimes);
        dest.writeInt(totalTime);
        dest.writeLong(delayMs);
        dest.writeInt(isNew);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OnekeyMergeInfoPublic> CREATOR = new Parcelable.Creator<OnekeyMergeInfoPublic>() {
        @Override
        public OnekeyMergeInfoPublic createFromParcel(Parcel in) {
            return new OnekeyMergeInfoPublic(in);
        }

        @Override
        public OnekeyMergeInfoPublic[] newArray(int size) {
            return new OnekeyMergeInfoPublic[size];
        }
    };
}
