package com.zaltatro.ktv.android.match.helper;

import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.util.Date;

/**
 * 每个用户最近一次评审结果(JSON)与它保存的日期(yyyyMMdd), 存在偏好里, 按用户 id 分开。
 */
public class JudgeDataStore {
    private static final String KEY_RESULT = "ktv_judge_select_result_";
    private static final String KEY_DATE = "ktv_judge_result_date_";
    private static final JudgeDataStore INSTANCE = new JudgeDataStore();

    public static JudgeDataStore getInstance() {
        return INSTANCE;
    }

    public String getJudgeSelectResultJson(long userId) {
        return KtvPreferences.getString(KEY_RESULT + userId, null);
    }

    /** 保存结果, 同时记下保存的日期 */
    public void saveJudgeSelectResult(long userId, String json) {
        KtvPreferences.putString(KEY_RESULT + userId, json);
        KtvPreferences.putString(KEY_DATE + userId, DateUtils2.format(new Date(), "yyyyMMdd"));
    }

    public void removeJudgeSelectResult(long userId) {
        KtvPreferences.remove(KEY_RESULT + userId);
        KtvPreferences.remove(KEY_DATE + userId);
    }

    /** 结果保存的日期 yyyyMMdd; 没有结果时为空串 */
    public String getJudgeResultDate(long userId) {
        return KtvPreferences.getString(KEY_DATE + userId, "");
    }
}
