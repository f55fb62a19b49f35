package com.zaltatro.ktv.android.protocol.kugou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一首合唱的歌词分段：服务端给出的默认段落；本地录音存着它的 JSON，打开录音时作为参数交给录音页。
 */
public class ChorusLyricSegmentEntity implements Parcelable {

    private List<Section> tags;

    public List<Section> getTags() {
        return tags;
    }

    protected ChorusLyricSegmentEntity(Parcel in) {
        tags = in.createTypedArrayList(Section.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChorusLyricSegmentEntity> CREATOR = new Creator<ChorusLyricSegmentEntity>() {
        @Override
        public ChorusLyricSegmentEntity createFromParcel(Parcel in) {
            return new ChorusLyricSegmentEntity(in);
        }

        @Override
        public ChorusLyricSegmentEntity[] newArray(int size) {
            return new ChorusLyricSegmentEntity[size];
        }
    };
}
