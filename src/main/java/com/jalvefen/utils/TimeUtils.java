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
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Date -> "MM-dd" */
	public static String ConverToString3(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	/** "MM-dd" -> 后一天 "MM-dd"（按今年算闰年） */
	public static String getAddDateTime3(String day) {
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), Integer.parseInt(day.substring(0, 2)) - 1,
				Integer.parseInt(day.substring(3, 5)));
		cal.add(Calendar.DATE, 1);
		return new SimpleDateFormat("MM-dd").format(cal.getTime());
	}
}
