package com.zaltatro.common.msgcenter.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 消息正文：网址变成可点的链接，有链接时 TextView 可点
 */
public class MessageTextHelper {

    public static SpannableString parseToSpannable(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS) && textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spannable;
    }

}
