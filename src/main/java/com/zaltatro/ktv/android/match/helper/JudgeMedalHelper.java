package com.zaltatro.ktv.android.match.helper;

import com.zaltatro.android.R;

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
}
