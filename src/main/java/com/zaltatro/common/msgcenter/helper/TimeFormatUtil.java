package com.zaltatro.common.msgcenter.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息和列表里的时间文字。
 */
public class TimeFormatUtil {

    /**
     * 剩余秒数写成“X小时Y分Z秒”，省去为 0 的前段，如 3725 为 "1小时2分5秒"，59 为 "59秒"
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        sb.append(secs).append("秒");
        return sb.toString();
    }

    /**
     * 毫秒写成播放时钟 mm:ss，满一小时为 H:mm:ss
     */
    public static String formatMillisClock(long millis) {
        long totalSeconds = Math.max(millis, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 今天的时间为 HH:mm，今年的为 MM-dd，更早的为 yyyy-MM-dd
     */
    public static String formatShortTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * time 是否在本机日历的昨天
     */
    public static boolean isYesterday(long time) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 聊天里的时间：今天为 HH:mm，昨天为“昨天”，今年的为 MM-dd，更早的为 yyyy-MM-dd；
     * inSeconds 为 time 以秒计，withClock 时昨天和更早的也带上 HH:mm
     */
    public static String formatSmartTime(long time, boolean inSeconds, boolean withClock) {
        long millis = inSeconds ? time * 1000 : time;
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        String day;
        if (isYesterday(millis)) {
            day = "昨天";
        } else {
            day = formatShortTime(millis);
            if (day.equals(clock)) {
                return clock;
            }
        }
        return withClock ? day + " " + clock : day;
    }
}
