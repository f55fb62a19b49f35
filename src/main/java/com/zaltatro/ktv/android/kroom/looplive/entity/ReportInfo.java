/*
 * Gathers the fields of a report and passes them through Android Parcels. These are room and user
 * ids, the reported id, a report type, the content and its type, image and audio URLs, and a
 * message text.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description : 举报信息
 */
public class ReportInfo implements Parcelable {
    public String reportMessage;

    public long room_id;
    public long user_id;
    public String be_reported_id;
    public int report_type;
    public String report_content;
    public int report_content_type;
    public String report_imgUrl;
    public String report_audioUrl;

    public ReportInfo() {

    }

    /**
     * reportMessage is declared first but written last. The Parcel constructor also reads it last,
     * so the parcel order is set here and not by the field list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
        dest.writeLong(user_id);
        dest.writeString(be_reported_id);
        dest.writeInt(report_type);
        dest.writeString(report_content);
        dest.writeInt(report_content_type);
        dest.writeString(report_imgUrl);
        dest.writeString(report_audioUrl);
        dest.writeString(reportMessage);
    }

    /**
     * Must read the same nine values, in the same order, as writeToParcel above.
     */
    protected ReportInfo(Parcel in) {
        room_id = in.readLong();
        user_id = in.readLong();
        be_reported_id = in.readString();
        report_type = in.readInt();
        report_content = in.readString();
        report_content_type = in.readInt();
        report_imgUrl = in.readString();
        report_audioUrl = in.readString();
        reportMessage = in.readString();
    }

    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
