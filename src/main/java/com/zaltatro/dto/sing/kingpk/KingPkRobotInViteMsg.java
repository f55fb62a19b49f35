/*
 * Extends the invite message with the recommended robot's info. When parceled, the parent's fields
 * come first and then robotInfo. The parcel constructor reads in that same order by calling super
 * first, so any change to the parent's parcel layout also moves where robotInfo is read.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PK机器人推荐消息
 */
public class KingPkRobotInViteMsg extends KingPkInviteMsg {
    private DougeRecommendRobotInfo robotInfo;

    protected KingPkRobotInViteMsg(Parcel in) {
        super(in);
        // Must run after super(in) has read all of the parent's values, or robotInfo would read
        // the parent's bytes.
        robotInfo = in.readParcelable(DougeRecommendRobotInfo.class.getClassLoader());
    }

    /**
     * Has its own CREATOR, so a parcel written from this subclass is rebuilt as
     * KingPkRobotInViteMsg instead of the parent type.
     */
    public static final Parcelable.Creator<KingPkRobotInViteMsg> CREATOR = new Parcelable.Creator<KingPkRobotInViteMsg>() {
        @Override
        public KingPkRobotInViteMsg createFromParcel(Parcel in) {
            return new KingPkRobotInViteMsg(in);
        }

        @Override
        public KingPkRobotInViteMsg[] newArray(int size) {
            return new KingPkRobotInViteMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(robotInfo, flags);
    }

    public KingPkRobotInViteMsg(){

    }

    public DougeRecommendRobotInfo getRobotInfo() {
        return robotInfo;
    }

    public void setRobotInfo(DougeRecommendRobotInfo robotInfo) {
        this.robotInfo = robotInfo;
    }
}
