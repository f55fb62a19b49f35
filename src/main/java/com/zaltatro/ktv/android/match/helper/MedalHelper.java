package com.zaltatro.ktv.android.match.helper;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.match.JudgeInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 自己的评委页: 新得到(或换了)评委勋章时提示一次; 记下已提示的勋章, 同一勋章不再提示。
 */
public class MedalHelper {
    private static final String KEY_LAST_MEDAL = "ktv_judge_last_medal";
    private final Context context;

    public MedalHelper(Fragment fragment, Context context) {
        this.context = context;
    }

    public void checkMedal(JudgeInfo judgeInfo) {
        if (judgeInfo == null) {
            return;
        }
        int medal = judgeInfo.getJudgeMedal();
        int last = KtvPreferences.getInt(KEY_LAST_MEDAL, 0);
        if (medal == last) {
            return;
        }
        KtvPreferences.putInt(KEY_LAST_MEDAL, medal);
        if (medal > 0) {
            ToastUtils.show(context, "恭喜获得" + JudgeMedalHelper.getMedalName(context, medal));
        }
    }
}
