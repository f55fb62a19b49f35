package com.zaltatro.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按格式解析日期文字（如生日 "1990-05-01" 按 "yyyy-MM-dd"）
 */
public class DateFormatUtil {

    /** 解析不了时抛 ParseException */
    public static Date parse(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format.parse(text);
    }
}
