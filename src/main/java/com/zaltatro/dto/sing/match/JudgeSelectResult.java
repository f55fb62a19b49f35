package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

public class JudgeSelectResult implements Parcelable {
    private int judgeMedal;
    private long createTime;
    private Object judgeMedalDay;
    private int winNum;
    private int voteNum;
    private Object winRate;

    public JudgeSelectResult() {
    }

    public int getJudgeMedal() {
        return judgeMedal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Object getJudgeMedalDay() {
        return judgeMedalDay;
    }

    public int getWinNum() {
        return winNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public Object getWinRate() {
        return winRate;
    }

    protected JudgeSelectResult(Parcel in) {
        judgeMedal = in.readInt();
        createTime = in.readLong();
        judgeMedalDay = (Object) in.readValue(getClass().getClassLoader());
        winNum = in.readInt();
        voteNum = in.readInt();
        winRate = (Object) in.readValue(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(judgeMedal);
        dest.writeLong(createTime);
        dest.writeValue(judgeMedalDay);
        dest.writeInt(winNum);
        dest.writeInt(voteNum);
        dest.writeValue(winRate);
    }

    public static final Creator<JudgeSelectResult> CREATOR = new Creator<JudgeSelectResult>() {
        @Override
        public JudgeSelectResult createFromParcel(Parcel in) {
            return new JudgeSelectResult(in);
        }

        @Override
        public JudgeSelectResult[] newArray(int size) {
            return new JudgeSelectResult[size];
        }
    };
}
