/*
 * Maps a birth date string to a star sign code and name, and works out whole years of age between
 * two dates. Sign lookups go through the zodiacSigns array and signEndDays, both indexed by month,
 * and names are found by code in the ZodiacSign enum. getAge parses both dates as yyyy-MM-dd and
 * compares their calendar fields.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.text.TextUtils;

import com.zaltatro.common.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZodiacUtils {
    /**
     * Index i holds the sign that begins in month i+1, so this order differs from the enum's
     * declaration order.
     */
    private static final ZodiacSign[] zodiacSigns = { ZodiacSign.Aquarius, ZodiacSign.Pisces, ZodiacSign.Aries,
            ZodiacSign.Taurus, ZodiacSign.Gemini, ZodiacSign.Cancer, ZodiacSign.Leo, ZodiacSign.Virgo, ZodiacSign.Libra,
            ZodiacSign.Scorpio, ZodiacSign.Sagittarius, ZodiacSign.Capricorn };// 12星座

    /**
     * signEndDays[i] is the first day of month i+1 that belongs to zodiacSigns[i]; earlier days
     * belong to the sign before it.
     */
    private static final int[] signEndDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

    // 星座id
    public static int getConstellationId(String date) {
        if (date == null || date.trim().length() == 0) {
            return zodiacSigns[0].getCode();
        }
        // 按"-"分割日期
        String[] times = date.split("-");
        // 日期格式有误时
        if (times.length != 3) {
            return zodiacSigns[0].getCode();
        }

        // Non-numeric parts throw NumberFormatException, which is not caught here; the year is
        // never read.
        int month = Integer.parseInt(times[1]);
        int day = Integer.parseInt(times[2]);
        if (month == 0 || day == 0 || month > 12) {
            // 0 matches no sign code, so getConstellationName returns its default for it. Days
            // past the month's length are not checked.
            return 0;
        }
        // For 03-25, 25 is not below 21, so month stays 3 and Aries (code 1) is returned. For
        // 03-10 the month drops to 2, giving Pisces (code 12). For 01-15 it drops to 0, which
        // wraps to Capricorn (code 10).
        if (day < signEndDays[month - 1]) {
            month--;
        }
        return month > 0 ? zodiacSigns[month - 1].getCode() : zodiacSigns[11].getCode();
    }

    // 星座名字
    public static String getConstellationName(int id, String defaultRst) {
        // Linear search over the twelve codes; an unknown id returns defaultRst.
        for (int i = 0; i < zodiacSigns.length; i++) {
            ZodiacSign sign = zodiacSigns[i];
            if (id == sign.getCode()) {
                return sign.getLabel();
            }
        }
        return defaultRst;
    }

    /**
     * @param cur
     *            当前时间
     * @param birthday
     *            出生日期
     * @return 周岁
     */
    public static String getAge(String cur, String birthday) {
        try {
            if (TextUtils.isEmpty(birthday)) {
                return "0";
            }
            // Both dates use this pattern; text it cannot parse lands in the catch and yields "0".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date bd = sdf.parse(birthday);
            Date now;
            if (!TextUtils.isEmpty(cur)) {
                now = sdf.parse(cur);
            } else {
                // An empty cur means the current moment.
                now = new Date();
            }
            if (bd.getTime() > now.getTime()) {// 如果用户设置的出生年月大于当前时间，则不予计算
                return "0";
            }
            // Computes the year difference, minus one if this year's birthday has not yet been
            // reached.
            Calendar bc = Calendar.getInstance();
            bc.setTime(bd);
            Calendar nc = Calendar.getInstance();
            nc.setTime(now);
            int age = nc.get(Calendar.YEAR) - bc.get(Calendar.YEAR);// 得到的年龄
            if (nc.get(Calendar.MONTH) < bc.get(Calendar.MONTH) || (nc.get(Calendar.MONTH) == bc.get(Calendar.MONTH)
                    && nc.get(Calendar.DAY_OF_MONTH) < bc.get(Calendar.DAY_OF_MONTH))) {
                // With a year difference of 24, the same month, and a current day of 14 before a
                // birth day of 15, the age comes out as 23.
                age--;
            }
            if (age < 0) {// 年龄为负时
                return "0";
            }
            return String.valueOf(age);
        } catch (ParseException e) {
            LogUtils.error(e);
        }
        return "0";
    }

    /**
     * Codes run from 1 for Aries to 12 for Pisces in sign order; labels are the Chinese sign
     * names.
     */
    enum ZodiacSign {
        Capricorn(10, "摩羯座"), Aquarius(11, "水瓶座"), Pisces(12, "双鱼座"), Aries(1, "白羊座"), Taurus(2, "金牛座"), Gemini(3,
                "双子座"), Cancer(4, "巨蟹座"), Leo(5, "狮子座"), Virgo(6, "处女座"), Libra(7, "天秤座"), Scorpio(8, "天蝎座"), Sagittarius(
                9, "射手座");

        private ZodiacSign(int code, String label) {
            this.code = code;
            this.label = label;
        }

        private int code;
        private String label;

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }
}
