/*
 * Maps a date string in yyyy-MM-dd form to one of seven weekday labels, with Sunday first.
 */
package com.dalvatec.sinse.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String dateToWeek(String dates) {
        String[] weekOfDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int dayOfWeek = 0;
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Date date;
        try {
            date = sdf.parse(dates);
            c.setTime(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // On a parse failure the calendar keeps the current date
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekOfDays[dayOfWeek];
    }
}
