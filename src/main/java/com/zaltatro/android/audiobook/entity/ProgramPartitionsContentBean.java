package com.zaltatro.android.audiobook.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 有声书分区的内容；ProgramTagsBean 是分区里的一个标签。
 */
public class ProgramPartitionsContentBean {

    /** 分类主页的参数里整列传递（Parcelable） */
    public static class ProgramTagsBean implements Parcelable {
        public static final Creator<ProgramTagsBean> CREATOR = new Creator<ProgramTagsBean>() {
            @Override
            public ProgramTagsBean createFromParcel(Parcel in) {
                return new ProgramTagsBean(in.readInt(), in.readString());
            }

            @Override
            public ProgramTagsBean[] newArray(int size) {
                return new ProgramTagsBean[size];
            }
        };


        private int tag_id;
        private String tag_name;

        public ProgramTagsBean(int tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tag_id);
            dest.writeString(tag_name);
        }
    }
}
