/*
 * Formats timestamps and durations into Chinese display strings and derives ages from birthday
 * strings. The two relative formatters share one flow. They treat values below
 * AUTO_CORRECT_FOR_SEC as seconds, then return just-now, minutes-ago, hours-ago or yesterday
 * labels for past times. Otherwise they fall back to a calendar date whose pattern drops the year
 * within the current year. A new SimpleDateFormat is built per call, so no formatter state is
 * shared between threads.
 */
package com.zaltatro.ktv.framework.common.util;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.common.useraccount.AgeCalculator;
import com.zaltatro.ktv.android.zone.helper.ZodiacUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {

	private static final long MILLIS_PER_SEC = 1000L;
	private static final long MILLIS_PER_MIN = 1000 * 60L;
	private static final long MILLIS_PER_HHR = 1000 * 60 * 60L;
	private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24L;

	/**
	 * Positive inputs below this are read as seconds and multiplied by 1000; e.g. 1,500,000,000
	 * becomes 1,500,000,000,000 ms.
	 */
	private static final long AUTO_CORRECT_FOR_SEC = 1000000000000L; // 2001年

	public static String formatRelativeTime(long cTime) {
		return formatRelativeDateTime(cTime, true);
	}

	public static String formatRelativeDateTime(long cTime, boolean showTime) {
		// Zero or negative input returns the fixed "00:00" string instead of a date.
		if (cTime <= 0)
			return "00:00";

		if (cTime < AUTO_CORRECT_FOR_SEC) {
			cTime = cTime * MILLIS_PER_SEC;
		}

		Calendar cTimeCal = Calendar.getInstance();
		cTimeCal.setTimeInMillis(cTime);
		long diff = System.currentTimeMillis() - cTime;

		// Future timestamps (diff of zero or less) skip every relative label and go straight to
		// the date pattern.
		if (diff > 0) {
			if (diff < MILLIS_PER_MIN)
				return "刚刚";

			if (diff < MILLIS_PER_HHR) {
				// Integer division floors the value: a diff of 119,999 ms gives "1 分钟前".
				return (diff / MILLIS_PER_MIN) + " 分钟前";
			}

			if (diff < MILLIS_PER_DAY) {
				return (diff / MILLIS_PER_HHR) + " 小时前";
			}

			// Checked only once diff reaches a full day; a time 20 hours ago has already returned
			// the hours label above, even if it fell on the previous calendar day.
			if (TimeFormatUtil.isYesterday(cTime)) {
				return "昨天";
			}
		}

		Calendar currCal = Calendar.getInstance();

		String formatStr = (showTime ? "yy年M月d日 HH:mm" : "yy年M月d日");
		if (cTimeCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR)) {
			formatStr = (showTime ? "M月d日 HH:mm" : "M月d日");
		}
		DateFormat df = new SimpleDateFormat(formatStr);
		return df.format(cTimeCal.getTime());
	}

	/**
	 * Same flow as formatRelativeDateTime; only the dash-separated fallback patterns differ, with
	 * the year added only outside the current year.
	 */
	public static String formatRelativeDateTimeDashed(long cTime, boolean showTime) {
		if (cTime <= 0) {
			return "00:00";
		}

		if (cTime < AUTO_CORRECT_FOR_SEC) {
			cTime = cTime * MILLIS_PER_SEC;
		}

		Calendar cTimeCal = Calendar.getInstance();
		cTimeCal.setTimeInMillis(cTime);
		long diff = System.currentTimeMillis() - cTime;

		if (diff > 0) {
			if (diff < MILLIS_PER_MIN) {
				return "刚刚";
			}

			if (diff < MILLIS_PER_HHR) {
				return (diff / MILLIS_PER_MIN) + " 分钟前";
			}

			if (diff < MILLIS_PER_DAY) {
				return (diff / MILLIS_PER_HHR) + " 小时前";
			}

			if (TimeFormatUtil.isYesterday(cTime)) {
				return "昨天";
			}
		}

		Calendar currCal = Calendar.getInstance();

		String formatStr = (showTime ? "M-d HH:mm" : "M-d");
		if (cTimeCal.get(Calendar.YEAR) != currCal.get(Calendar.YEAR)) {
			formatStr = (showTime ? "yy-M-d HH:mm" : "yy-M-d");
		}
		DateFormat df = new SimpleDateFormat(formatStr);
		return df.format(cTimeCal.getTime());
	}

	public static int daysBetween(long d1, long d2)// 返回相差天数
	{
		// Uses the absolute millisecond gap, so argument order does not matter, and rounds any
		// partial day up: a 25-hour gap gives 2.
		return (int) Math.ceil(Math.abs(d2 - d1) / 1000.0f / 3600.0f / 24.0f);
	}

	/**
	 * Only the zero-padded keys "01" to "12" match; "1", null or anything else returns an empty
	 * string.
	 */
	public static String monthName(String key) {
		if (key == null) {
			return "";
		} else if (key.equals("01")) {
			return "一月";
		} else if (key.equals("02")) {
			return "二月";
		} else if (key.equals("03")) {
			return "三月";
		} else if (key.equals("04")) {
			return "四月";
		} else if (key.equals("05")) {
			return "五月";
		} else if (key.equals("06")) {
			return "六月";
		} else if (key.equals("07")) {
			return "七月";
		} else if (key.equals("08")) {
			return "八月";
		} else if (key.equals("09")) {
			return "九月";
		} else if (key.equals("10")) {
			return "十月";
		} else if (key.equals("11")) {
			return "十一月";
		} else if (key.equals("12")) {
			return "十二月";
		} else {
			return "";
		}
	}

	/**
	 * 与今天同一年时按 sameYearformat 格式化，否则按 otherYearformat 格式化
	 */
	public static String formatDateByYear(Date date, String sameYearformat, String otherYearformat) {
		Calendar cTimeCal = Calendar.getInstance();
		// 设定时间
		cTimeCal.setTime(date);

		Calendar currCal = Calendar.getInstance();

		String formatStr = otherYearformat;
		if (cTimeCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR)) {
			// 同一年
			formatStr = sameYearformat;
		}

		DateFormat df = new SimpleDateFormat(formatStr);

		return df.format(cTimeCal.getTime());
	}

	/**
	 * 计算两个时间之间相差多少个月、年或天
	 * 
	 * @param flag
	 *            1:month；2:year；其他:day
	 */
	public static int countPeriodsBetween(long earlyDate, long laterDate, int flag) {

		int count = 0;
		Calendar earlyCal = Calendar.getInstance();
		Calendar laterCal = Calendar.getInstance();
		try {
			earlyCal.setTime(new Date(earlyDate));
			laterCal.setTime(new Date(laterDate));
		} catch (Exception e) {
			System.out.println("wrong occured");
		}
		// Steps earlyCal forward one month (flag 1) or one day (any other flag) until it passes
		// laterCal. The count includes that final step, hence the subtraction below. E.g. Jan 1 to
		// Jan 3 in day mode counts 3 and returns 2.
		while (!earlyCal.after(laterCal)) {
			count++;
			if (flag == 1) {
				earlyCal.add(Calendar.MONTH, 1);
			} else {
				earlyCal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		count = count - 1;
		if (flag == 2) {
			// Year mode counts days and divides by 365, truncating: 730 days gives 2 and 729 gives
			// 1.
			count = count / 365;
		}
		return count;
	}

	// 返回短时间格式 02-06 11:11
	public static String formatShortDateTime(long currentTime) {
		if (currentTime <= 0)
			return "";
		Date dt = new Date(currentTime);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(dt);
	}

	public static String formatDateWithPattern(long currentTime, String pattern) {
		if (currentTime <= 0 || TextUtils.isEmpty(pattern))
			return "";
		Date dt = new Date(currentTime);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(dt);
	}

	/**
	 * 歌曲时长格式化时长
	 */
	public static String formatDuration(long seconds) {
		// h is total hours, while mm and ss are the leftover minutes and seconds; e.g. 3725 s
		// gives 01:02:05, and 125 s gives 02:05 with no hour field.
		long m = seconds / 60;
		long h = seconds / 3600;

		long mm = m % 60;
		long ss = seconds % 60;

		if (h > 0) {
			return String.format("%02d:%02d:%02d", h, mm, ss);
		} else {
			return String.format("%02d:%02d", mm, ss);
		}
	}

	/**
	 * 格式化小时分钟
	 */
	public static String formatHoursMinutes(long millis) {
		long hour = millis / (60 * 60 * 1000);
		long minutes = (millis / (60 * 1000)) % 60;

		// Any value under one minute, including zero or negative, displays as 0小时01分.
		if (millis < 60 * MILLIS_PER_SEC) {
			hour = 0;
			minutes = 1;// 至少1分钟
		}

		return String.format("%d小时%02d分", hour, minutes);
	}

	/**
	 * 把时间戳转为字符串
	 */
	private static String timestampToDateString(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Long.valueOf throws NumberFormatException on non-numeric text; resolveDate catches it.
		long lcc = Long.valueOf(time);
		return sdf.format(new Date(lcc));
	}

	/**
	 * 用用户输入的生日和服务器的生日来 解析
	 */
	public static String resolveDate(String birthday) {
		String userBirthday = null;
		// split runs outside the try, so a null birthday throws rather than returning null.
		String[] strings = birthday.split("-");
		try {
			// A string with no dash is treated as a millisecond timestamp and rewritten as
			// yyyy-MM-dd before the age lookup.
			if (strings.length <= 1) {
				birthday = timestampToDateString(birthday);
			}
			userBirthday = ZodiacUtils.getAge("", birthday);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when the conversion or the age lookup throws.
		return userBirthday;
	}


	/**
	 * 用用户输入的生日来 解析
	 */
	public static String resolveDateFallback(String birthday) {
		String userBirthday = null;
		String[] strings = birthday.split("-");
		try {
			// Input without a dash goes to AgeCalculator as a timestamp; dashed input goes to
			// ZodiacUtils as a date.
			if (strings.length <= 1) {
				userBirthday = AgeCalculator.fromTimestamp("", birthday);
			} else {
				userBirthday = ZodiacUtils.getAge("", birthday);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBirthday;
	}

}
