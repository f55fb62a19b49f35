package com.zaltatro.android.mymusic.localmusic;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.ScoreHelperUi;

import java.util.Locale;

/**
 * 按拼音标出命中的字：关键字在 text 的拼音 pinyin（fullPinyin 为全拼，否则为每字首字母）里命中的一段，
 * 对应回 text 的那几个字，用标题色标出。如 ("张三丰", "sanf", "zhangsanfeng", true) 标出 "三丰"。
 */
public class SpanHelper {

    public static SpannableString highlight(String text, String keyword, String pinyin, boolean fullPinyin) {
        SpannableString span = new SpannableString(text);
        int matchStart = pinyin.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (matchStart < 0 || keyword.length() == 0) {
            return span;
        }
        int matchEnd = matchStart + keyword.length();
        String[] syllables = ScoreHelperUi.syllables(text);
        int offset = 0;
        int first = -1;
        int last = -1;
        for (int i = 0; i < syllables.length; i++) {
            int length = fullPinyin ? syllables[i].length() : (syllables[i].length() > 0 ? 1 : 0);
            if (length > 0 && offset < matchEnd && offset + length > matchStart) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
            offset += length;
        }
        if (first >= 0) {
            span.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT)),
                    first, last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
