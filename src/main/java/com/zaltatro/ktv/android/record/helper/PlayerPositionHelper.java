package com.zaltatro.ktv.android.record.helper;

import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 录歌页的演唱得分：KTV 服务评出的分数（平均分、总分）与由平均分定的等级，以及是否开着原唱。
 */
public class PlayerPositionHelper {

    private final RecordModeHelper modeHelper;

    public PlayerPositionHelper(RecordModeHelper modeHelper) {
        this.modeHelper = modeHelper;
    }

    public boolean isOriginalOn() {
        return modeHelper.getMode() == RecordModeHelper.MODE_ORIGINAL;
    }

    public float getAverageScore() {
        return DefaultKtvService.getInstance().getAudioScore();
    }

    public int getTotalScore() {
        return DefaultKtvService.getInstance().getFinalScore();
    }

    /** S from 90, A from 80, B from 60, C below. */
    public String getRank() {
        float average = getAverageScore();
        if (average >= 90) {
            return "S";
        } else if (average >= 80) {
            return "A";
        } else if (average >= 60) {
            return "B";
        }
        return "C";
    }
}
