package com.zaltatro.common.utils;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 名字的拼音：通讯录和好友列表按拼音首字母分组、按拼音搜索。
 * 汉字由系统的 ICU 转写成拼音（Android 7.0 起有）；更早的系统上没有转写，返回原文的小写。
 */
public class ScoreHelperUi {

    private static Transliterator transliterator;

    /**
     * 全拼，字与字之间不留空格，如 "张三" -> "zhangsan"；空名字为 ""。
     */
    public static String toPinyin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String syllable : syllables(name)) {
            builder.append(syllable);
        }
        return builder.toString();
    }

    /**
     * 分拆名字：[0] 全拼，[1] 每个字的首字母，如 "张三" -> {"zhangsan", "zs"}。
     */
    public static String[] splitNames(String name) {
        if (TextUtils.isEmpty(name)) {
            return new String[]{"", ""};
        }
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (String syllable : syllables(name)) {
            full.append(syllable);
            if (syllable.length() > 0) {
                initials.append(syllable.charAt(0));
            }
        }
        return new String[]{full.toString(), initials.toString()};
    }

    /**
     * 每个字一个音节（非汉字原样小写），与 name 的字一一对应。
     */
    public static String[] syllables(String name) {
        String[] result = new String[name.length()];
        for (int i = 0; i < name.length(); i++) {
            result[i] = transliterate(String.valueOf(name.charAt(i)));
        }
        return result;
    }

    private static synchronized String transliterate(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            text = transliterator.transliterate(text);
        }
        return text.replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
