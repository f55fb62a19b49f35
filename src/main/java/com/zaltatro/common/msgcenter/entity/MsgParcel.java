/*
 * Carries one message's display fields across Android components through a Parcel: tag, title,
 * content, image and link URLs, a count, extra data and jump JSON. writeToParcel and the Parcel
 * constructor must touch the fields in the same order and with the same types, because a Parcel is
 * read back by position. CREATOR is what the platform uses to rebuild single instances and arrays.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgParcel
        implements Parcelable
{
    /**
     * Both interface overrides only delegate, so the Parcel constructor is the one place that
     * decides the field order on the read side.
     */
    public static final Parcelable.Creator<MsgParcel> CREATOR = new Parcelable.Creator()
    {

        public MsgParcel readParcel(Parcel parcel)
        {
            return new MsgParcel(parcel);
        }

        public MsgParcel[] createArray(int size)
        {
            return new MsgParcel[size];
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readParcel(parcel);
        }
    };
    public String tag;
    public String title;
    public String content;
    public String imageUrl;
    public String linkUrl;
    public int count;
    public String extra;
    public String jumpJson;

    public int describeContents()
    {
        return 0;
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position;
     * otherwise every later field is read from the wrong slot.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.tag);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.count);
        dest.writeString(this.extra);
        dest.writeString(this.jumpJson);
    }

    public MsgParcel() {}

    protected MsgParcel(Parcel in)
    {
        this.tag = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.linkUrl = in.readString();
        this.count = in.readInt();
        this.extra = in.readString();
        this.jumpJson = in.readString();
    }
}
