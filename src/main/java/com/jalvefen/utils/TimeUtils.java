/*
 * Formats dates for history labels and requests. Every call builds a new Calendar or
 * SimpleDateFormat, so results follow the default time zone and locale at that moment.
 */
package com.jalvefen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/** 今天 "yyyy-MM-dd" */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 某年某月（1-12）的天数 */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time, so only the fields set next count.
		cal.clear();
		// Calendar months start at 0, so month 2 becomes index 1, and a leap year then gives 29.
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Date -> "MM-dd" */
	public static String ConverToString3(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	/** 周年 weekYear 第 week 周的周日往后 days 天（0 为周日）"MM-dd"，跨年和闰年按真实日期 */
	public static String getAddDateTime3(int weekYear, int week, int days) {
		return new SimpleDateFormat("MM-dd").format(getWeekDay(weekYear, week, days));
	}

	/** 周年 weekYear 第 week 周的周日 "yyyy-MM-dd"，请求一周数据用 */
	public static String getWeekSunday(int weekYear, int week) {
		return new SimpleDateFormat("yyyy-MM-dd").format(getWeekDay(weekYear, week, 0));
	}

	private static Date getWeekDay(int weekYear, int week, int days) {
		Calendar cal = Calendar.getInstance();
		// Week numbering follows the default locale's first day of the week and minimal days, so
		// the same weekYear and week can land on a different Sunday under another locale.
		cal.setWeekDate(weekYear, week, Calendar.SUNDAY);
		// days may be negative or more than 6, and Calendar rolls into other weeks, months or
		// years.
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}
}
