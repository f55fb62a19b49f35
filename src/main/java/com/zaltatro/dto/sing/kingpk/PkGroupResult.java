/*
 * Holds a match result: an identifier string and the two players it concerns. Parceling writes sn,
 * p1 and p2 in that order, and the Parcel constructor reads them back the same way, resolving the
 * players with PkPlayer's class loader.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * pk结果
 */
public class PkGroupResult implements Parcelable {

    private String sn;

    // 选手信息
    private PkPlayer p1;

    // 选手信息
    private PkPlayer p2;

    /**
     * Only this Parcel constructor exists, so instances come through CREATOR; keep its read order
     * in step with writeToParcel.
     */
    protected PkGroupResult(Parcel in) {
        sn = in.readString();
        p1 = in.readParcelable(PkPlayer.class.getClassLoader());
        p2 = in.readParcelable(PkPlayer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeParcelable(p1, flags);
        dest.writeParcelable(p2, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PkGroupResult> CREATOR = new Parcelable.Creator<PkGroupResult>() {
        @Override
        public PkGroupResult createFromParcel(Parcel source) {
            return new PkGroupResult(source);
        }

        @Override
        public PkGroupResult[] newArray(int size) {
            return new PkGroupResult[size];
        }
    };

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public PkPlayer getP1() {
        return p1;
    }

    public void setP1(PkPlayer p1) {
        this.p1 = p1;
    }

    public PkPlayer getP2() {
        return p2;
    }

    public void setP2(PkPlayer p2) {
        this.p2 = p2;
    }

}
