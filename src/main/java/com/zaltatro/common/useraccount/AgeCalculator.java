package com.zaltatro.common.useraccount;

import android.text.TextUtils;

import com.zaltatro.ktv.android.zone.helper.ZodiacUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 由生日算周岁、星座，由注册/开始唱歌日期算乐龄。日期为 yyyy-MM-dd 或毫秒时间戳；
 * “当前日期”为空时取本机时间，周岁和星座的算法与 ZodiacUtils 相同。
 */
public class AgeCalculator {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * birthday 为毫秒时间戳的字符串
     */
    public static String fromTimestamp(String cur, String birthday) {
        return ZodiacUtils.getAge(cur, parseBirthday(birthday));
    }

    /**
     * 以服务器时间（毫秒）为当天，没有时取本机时间
     */
    public static String getAge(long serverTime, String birthday) {
        return ZodiacUtils.getAge(serverTime > 0 ? format(serverTime) : "", parseBirthday(birthday));
    }

    public static int calculate(String birthday) {
        return toInt(ZodiacUtils.getAge("", parseBirthday(birthday)));
    }

    /**
     * 生日统一成 yyyy-MM-dd：带 "-" 的原样返回，其余当毫秒时间戳；解析不了时返回空串
     */
    public static String parseBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday) || birthday.contains("-")) {
            return birthday == null ? "" : birthday;
        }
        try {
            return format(Long.parseLong(birthday.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * yyyy-MM-dd 日期的星座名，算不出时为 defaultRst
     */
    public static String getConstellation(String date, String defaultRst) {
        if (TextUtils.isEmpty(date)) {
            return defaultRst;
        }
        try {
            return ZodiacUtils.getConstellationName(ZodiacUtils.getConstellationId(date), defaultRst);
        } catch (NumberFormatException e) {
            return defaultRst;
        }
    }

    /**
     * 从 startDate 到服务器时间（没有时取本机时间）的整年数，如 "3年"；不满一年为 "1年"，解析不了时为空串
     */
    public static String getMusicAge(long serverTime, String startDate) {
        String start = parseBirthday(startDate);
        if (TextUtils.isEmpty(start)) {
            return "";
        }
        int years = toInt(ZodiacUtils.getAge(serverTime > 0 ? format(serverTime) : "", start));
        return Math.max(years, 1) + "年";
    }

    private static String format(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
