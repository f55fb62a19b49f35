package com.zaltatro.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the device's time zone. Times are milliseconds unless the method says seconds
 * (format(long, String) takes seconds, as the callers pass server times divided by 1000 and
 * durations in seconds). Days are calendar days.
 */
public class DateUtils2 {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Formats a time given in seconds. */
    public static String format(long seconds, String pattern) {
        return format(new Date(seconds * 1000L), pattern);
    }

    public static String format(String pattern, long millis) {
        return format(new Date(millis), pattern);
    }

    /** The date that text in the pattern gives, or null when it does not fit the pattern. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when time a (ms) comes strictly before time b (ms). */
    public static boolean isBefore(long a, long b) {
        return a < b;
    }

    /**
     * A server time string in milliseconds: all digits are seconds (10 digits or fewer) or
     * milliseconds, else yyyy-MM-dd HH:mm:ss; empty or unreadable gives 0.
     */
    public static long parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            return t.length() <= 10 ? value * 1000L : value;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentDate() {
        return format(new Date(), "yyyyMMdd");
    }

    /** This month as yyyyMM. */
    public static String getCurrentYearMonth() {
        return format(new Date(), "yyyyMM");
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(long a, long b) {
        return dayStart(a) == dayStart(b);
    }

    /** Whether the time is today; null is not. */
    public static boolean isSameDay(Long millis) {
        return millis != null && isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isDifferentDay(long a, long b) {
        return !isSameDay(a, b);
    }

    /** Calendar days from the first time to the second (negative when the second is earlier). */
    public static int daysBetween(long from, long to) {
        return (int) Math.round((dayStart(to) - dayStart(from)) / (double) DAY_MS);
    }

    /** Full years from a yyyy-MM-dd birthday to today, as text; "" when the date cannot be read. */
    public static String getAge(String birthday) {
        if (birthday == null || birthday.length() == 0) {
            return "";
        }
        try {
            Date birth = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
            Calendar b = Calendar.getInstance();
            b.setTime(birth);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH);
            int birthMonth = b.get(Calendar.MONTH);
            if (nowMonth < birthMonth
                    || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age < 0 ? "" : String.valueOf(age);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getAgeText(String birthday) {
        String age = getAge(birthday);
        return age.length() == 0 ? "" : age + "岁";
    }
}
