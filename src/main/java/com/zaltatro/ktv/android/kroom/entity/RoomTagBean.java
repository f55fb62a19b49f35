/*
 * A room tag catalogue in three Parcelable levels: the bean holds wrappers, and each wrapper holds
 * a description and its tags. Each level writes its list with writeTypedList and reads it back
 * with createTypedArrayList through the next level's CREATOR. Write order and read order must
 * match at every level.
 */
package com.zaltatro.ktv.android.kroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomTagBean implements Parcelable {
    public List<RoomTagWrapper> tag_list;

    public RoomTagBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element; a null list is written as
        // a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.tag_list);
    }

    protected RoomTagBean(Parcel in) {
        this.tag_list = in.createTypedArrayList(RoomTagWrapper.CREATOR);
    }

    public static final Parcelable.Creator<RoomTagBean> CREATOR = new Parcelable.Creator<RoomTagBean>() {
        @Override
        public RoomTagBean createFromParcel(Parcel source) {
            return new RoomTagBean(source);
        }

        @Override
        public RoomTagBean[] newArray(int size) {
            return new RoomTagBean[size];
        }
    };

    /**
     * One group of tags with its description; the string is written before the list, and the
     * constructor reads them in that order.
     */
    public static class RoomTagWrapper implements Parcelable {
        public String tag_desc;

        public List<RoomTag> tag_list;

        public RoomTagWrapper() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag_desc);
            dest.writeTypedList(this.tag_list);
        }

        protected RoomTagWrapper(Parcel in) {
            this.tag_desc = in.readString();
            this.tag_list = in.createTypedArrayList(RoomTag.CREATOR);
        }

        public static final Creator<RoomTagWrapper> CREATOR = new Creator<RoomTagWrapper>() {
            @Override
            public RoomTagWrapper createFromParcel(Parcel source) {
                return new RoomTagWrapper(source);
            }

            @Override
            public RoomTagWrapper[] newArray(int size) {
                return new RoomTagWrapper[size];
            }
        };
    }

    /**
     * A single tag. Two tags are equal only when both tag_id and name match, so new RoomTag(5)
     * equals another new RoomTag(5) but not a tag 5 whose name is set.
     */
    public static class RoomTag implements Parcelable {
        public String name;
        public int tag_id;

        public RoomTag(int tag_id) {
            this.tag_id = tag_id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RoomTag roomTag = (RoomTag) o;

            if (tag_id != roomTag.tag_id) return false;
            // name stays null for tags built from an id only
            return name != null ? name.equals(roomTag.name) : roomTag.name == null;

        }

        @Override
        public int hashCode() {
            // Kept consistent with equals, so tags work as keys in hash sets and maps: 31 times
            // the name's hash, plus tag_id. A null name hashes as 0, so new RoomTag(5) hashes to
            // 5.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + tag_id;
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the name before tag_id, the order the Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.tag_id);
        }

        protected RoomTag(Parcel in) {
            this.name = in.readString();
            this.tag_id = in.readInt();
        }

        public static final Creator<RoomTag> CREATOR = new Creator<RoomTag>() {
            @Override
            public RoomTag createFromParcel(Parcel source) {
                return new RoomTag(source);
            }

            @Override
            public RoomTag[] newArray(int size) {
                return new RoomTag[size];
            }
        };
    }
}
