package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 把作品描述、评论、昵称等用户文字转成可以设置到TextView上的SpannableString。
 * null按空串处理；传入的SpannableString保留它原有的样式（如可点击的昵称）。
 * 表情码（如"[微笑]"）按原文显示。
 */
public class ShareDescFormatter {

    public static SpannableString format(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }

    public static SpannableString format(Context context, TextView textView, String text) {
        return format(context, text);
    }

    public static SpannableString format(Context context, TextView textView, SpannableString text) {
        return text == null ? new SpannableString("") : text;
    }
}
