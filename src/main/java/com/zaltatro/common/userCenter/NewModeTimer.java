package com.zaltatro.common.userCenter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

/**
 * 搜索结果里一个用户的昵称高亮：昵称中与搜索词（keyword，服务器已给出位置）匹配的 [start, end) 一段加粗。
 * compute() 算好后以 key 存入 GiftHelper 的缓存。
 */
public class NewModeTimer {

    private final String key;
    private final String nickname;
    private final int start;
    private final int end;
    private SpannableStringBuilder spannable;

    public NewModeTimer(String key, String nickname, String keyword, int start, int end) {
        this.key = key;
        this.nickname = nickname;
        this.start = start;
        this.end = end;
    }

    /** 缓存键：用户 id 与条目类型。 */
    public static String buildKey(long userId, int type) {
        return userId + "_" + type;
    }

    public void compute() {
        SpannableStringBuilder builder = new SpannableStringBuilder(TextUtils.isEmpty(nickname) ? "" : nickname);
        int from = Math.max(0, start);
        int to = Math.min(builder.length(), end);
        if (from < to) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable = builder;
        GiftHelper.getInstance().getCache().put(key, this);
    }

    public SpannableStringBuilder getSpannable() {
        return spannable;
    }
}
