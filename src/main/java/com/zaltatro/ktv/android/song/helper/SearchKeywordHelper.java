package com.zaltatro.ktv.android.song.helper;

import android.content.Context;

import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 搜索页最后一次搜索的关键字：离开或换词时，搜过的关键字连同来源（1 按钮或回车、2 联想词、3 历史、4 外部传入）
 * 报一次统计，然后清掉。
 */
public class SearchKeywordHelper {

    public static String keyword;
    public static int keywordSource;
    public static boolean searched;

    private SearchKeywordHelper() {
    }

    /** 报告上一次搜索的关键字（搜过才报），然后清掉 */
    public static void report(Context context) {
        if (searched && keyword != null && keyword.length() > 0) {
            UmsAgent.trackEventWithValue(context, "ktv_search_keyword_leave", keywordSource + "#" + keyword);
        }
        reset();
    }

    public static void reset() {
        keyword = null;
        keywordSource = 0;
        searched = false;
    }
}
