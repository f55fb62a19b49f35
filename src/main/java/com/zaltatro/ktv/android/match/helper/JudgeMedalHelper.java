package com.zaltatro.ktv.android.match.helper;

import android.content.Context;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 评委勋章(评审结果里的 judgeMedal): 1 金、2 银、3 铜, 其余没有勋章。
 */
public class JudgeMedalHelper {

    /** 勋章图标; 没有勋章时为 0 */
    public static int getMedalIconRes(int judgeMedal) {
        switch (judgeMedal) {
            case 1:
                return R.drawable.ktv_achievement_honor_rank_first;
            case 2:
                return R.drawable.ktv_achievement_honor_rank_second;
            case 3:
                return R.drawable.ktv_achievement_honor_rank_third;
            default:
                return 0;
        }
    }

    /** 勋章名: 金/银/铜牌评委; 没有勋章时为空串 */
    public static String getMedalName(Context context, int judgeMedal) {
        switch (judgeMedal) {
            case 1:
                return "金牌评委";
            case 2:
                return "银牌评委";
            case 3:
                return "铜牌评委";
            default:
                return "";
        }
    }

    /** 看别人的评委页时点等级勋章: 只提示等级怎么来的 */
    public static void showLevelInfo() {
        ToastUtils.show(KGCommonApplication.getContext(), "评委等级按评审次数与命中率升级");
    }
}
