/*
 * Carries one PK downlink message: two event levels, the pkId, a msg_id, a PkProcessMsg extra and
 * a raw JSON string. It is Parcelable; the Parcel constructor reads the same sequence
 * writeToParcel writes. A failure to rebuild the extra is logged rather than aborting the whole
 * message.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.LogUtils;

public class DownlinkMsg implements Parcelable {

    private int event_level_1;
    private int event_level_2;
    private long pkId;
    private PkProcessMsg extra;
    private long msg_id;
    /**
     * Kept alongside extra, and nothing here keeps the two consistent.
     */
    private String extraJson; 
    
    public static final Creator<DownlinkMsg> CREATOR = new Creator<DownlinkMsg>() {
        @Override
        public DownlinkMsg createFromParcel(Parcel source) {
            return new DownlinkMsg(source);
        }

        @Override
        public DownlinkMsg[] newArray(int size) {
            return new DownlinkMsg[size];
        }
    };

    public DownlinkMsg() {
    }

    protected DownlinkMsg(Parcel in) {
        this.event_level_1 = in.readInt();
        this.event_level_2 = in.readInt();
        this.pkId = in.readLong();
        // If the extra cannot be rebuilt, the BadParcelableException is logged and extra stays
        // null, while reading goes on to msg_id and extraJson.
        try {
            this.extra = in.readParcelable(PkProcessMsg.class.getClassLoader());
        } catch (BadParcelableException e) {
            LogUtils.error(e);
        }
        this.msg_id = in.readLong();
        this.extraJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.event_level_1);
        dest.writeInt(this.event_level_2);
        dest.writeLong(this.pkId);
        // A null extra is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.extra, flags);
        dest.writeLong(this.msg_id);
        dest.writeString(this.extraJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEvent_level_1() {
        return event_level_1;
    }

    public void setEvent_level_1(int event_level_1) {
        this.event_level_1 = event_level_1;
    }

    public int getEvent_level_2() {
        return event_level_2;
    }

    public void setEvent_level_2(int event_level_2) {
        this.event_level_2 = event_level_2;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public PkProcessMsg getExtra() {
        return extra;
    }

    public void setExtra(PkProcessMsg extra) {
        this.extra = extra;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }
}
