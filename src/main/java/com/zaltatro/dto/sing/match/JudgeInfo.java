package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.song.newsongs.JudgeLevel;

public class JudgeInfo implements Parcelable {
    private int totalNum;
    private String winRate;
    private String nickname;
    private int vipType;
    private int yearType;
    private int musicpackType;
    private int judgeMedal;
    private String headimg;
    private Object judgeMedalDay;
    private JudgeLevel judgeLevel;

    public JudgeInfo() {
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getWinRate() {
        return winRate;
    }

    public String getNickname() {
        return nickname;
    }

    public int getVipType() {
        return vipType;
    }

    public int getYearType() {
        return yearType;
    }

    public int getMusicpackType() {
        return musicpackType;
    }

    public int getJudgeMedal() {
        return judgeMedal;
    }

    public String getHeadimg() {
        return headimg;
    }

    public Object getJudgeMedalDay() {
        return judgeMedalDay;
    }

    public JudgeLevel getJudgeLevel() {
        return judgeLevel;
    }

    protected JudgeInfo(Parcel in) {
        totalNum = in.readInt();
        winRate = in.readString();
        nickname = in.readString();
        vipType = in.readInt();
        yearType = in.readInt();
        musicpackType = in.readInt();
        judgeMedal = in.readInt();
        headimg = in.readString();
        judgeMedalDay = (Object) in.readValue(getClass().getClassLoader());
        judgeLevel = (JudgeLevel) in.readValue(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalNum);
        dest.writeString(winRate);
        dest.writeString(nickname);
        dest.writeInt(vipType);
        dest.writeInt(yearType);
        dest.writeInt(musicpackType);
        dest.writeInt(judgeMedal);
        dest.writeString(headimg);
        dest.writeValue(judgeMedalDay);
        dest.writeValue(judgeLevel);
    }

    public static final Creator<JudgeInfo> CREATOR = new Creator<JudgeInfo>() {
        @Override
        public JudgeInfo createFromParcel(Parcel in) {
            return new JudgeInfo(in);
        }

        @Override
        public JudgeInfo[] newArray(int size) {
            return new JudgeInfo[size];
        }
    };
}
