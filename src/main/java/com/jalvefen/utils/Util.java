/*
 * Collects UI helpers, input checks, number and time formatting, and the previous/next paging for
 * the three history screens. Each paging method moves a time by a day, a week or a month. It
 * stores the moved time in the matching screen's static dayMil, weekMil or monthMil field, then
 * returns the label text that screen parses next. Formatters and calendars are built on each call,
 * so they use the default locale and time zone.
 */
package com.jalvefen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvefen.R;
import com.jalvefen.activity.HistoryActivity;
import com.jalvefen.activity.RuningActivity;
import com.jalvefen.activity.SleepHistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

	/** 前后翻页返回给历史界面的格式，界面再用同样的格式解析（周用周年 YYYY，界面按 yyyy 解析得到该周的周日） */
	private static final String DAY_FORMAT = "yyyy年MM月dd日";
	/**
	 * YYYY is the week year and w the week number, both by the default locale's rules. A
	 * late-December day that falls in week 1 is labelled with the next year and 第1周.
	 */
	private static final String WEEK_FORMAT = "YYYY年第w周";
	private static final String MONTH_FORMAT = "yyyy年MM月";

	/**
	 * Created on first use and reused for every TextView afterwards.
	 */
	private static Typeface typeface;

	public static void toast(Context context, String text) {
		// Unlike GToast, each call makes a new toast, so quick calls queue up one after another.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void finish(Activity activity) {
		activity.finish();
	}

	/** 把提示文字放进 Message 的 "message"，交给各界面的 handler 弹出 */
	public static Message bundMessage(String message) {
		// Taken from the global Message pool. The receiving handler reads the text from the bundle
		// under "message" when what is 1.
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		msg.setData(bundle);
		return msg;
	}

	/** 服务器返回 {"status":0,"errorCode":n} 时给用户看的文字 */
	public static String httpError(int errorCode, Context context) {
		// The first five codes map to string resources and the next two to fixed text. Any
		// unlisted code n gives 请求失败(n).
		switch (errorCode) {
		case Constant.ErrorCode1:
			return context.getString(R.string.http_error_code_1);
		case Constant.ErrorCode2:
			return context.getString(R.string.http_error_code_2);
		case Constant.ErrorCode3:
			return context.getString(R.string.http_error_code_3);
		case Constant.ErrorCode4:
			return context.getString(R.string.http_error_code_4);
		case Constant.ErrorCode5:
			return context.getString(R.string.http_error_code_5);
		case Constant.ErrorCode6:
			return "邮件发送失败，请稍后再试";
		case Constant.ErrorCode7:
			return "提交的信息有误";
		default:
			return "请求失败(" + errorCode + ")";
		}
	}

	public static boolean isEmail(String email) {
		return email != null && email.trim().matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean is_Network_Available(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only an active network that reports itself connected returns true. A network that is
		// still connecting does not count.
		return info != null && info.isConnected();
	}

	/** 注意：有值（非空、非 "null"）时返回 true */
	public static boolean isNull(String str) {
		// Null, blank and "null" after trimming all give false. For example, " null " gives false
		// and "0" gives true.
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	public static void setFontStyle(TextView view, Context context) {
		if (typeface == null) {
			typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		}
		view.setTypeface(typeface);
	}

	/** "0A1B..."（大写、无空格）转字节数组 */
	public static byte[] hexStringToByte(String hex) {
		// An odd-length string drops its last character, so "0A1" gives {0x0A}. Lowercase digits
		// also parse, and "FF" becomes the byte -1.
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}

	/** 保留两位小数 */
	public static double getliangweixiaoshu(double d) {
		// Rounds half up at the second decimal, so 3.14159 becomes 314.159, then 314, then 3.14.
		return Math.round(d * 100) / 100.0;
	}

	public static double floattodouble(float f) {
		// Going through the float's decimal text avoids widening noise, so 0.1f gives 0.1 rather
		// than 0.10000000149. The result is then rounded to two decimals.
		return getliangweixiaoshu(Double.parseDouble(String.valueOf(f)));
	}

	/** 补齐两位：9 -> "09" */
	public static String inttostr(int i) {
		// Negative values get no padding, so -5 stays "-5", and 100 stays "100".
		return i < 10 ? "0" + i : String.valueOf(i);
	}

	/** 秒 -> "HH:mm:ss" */
	public static String secToTime(int time) {
		// 3725 gives 01:02:05. Hours of 100 or more print with three digits.
		return inttostr(time / 3600) + ":" + inttostr(time % 3600 / 60) + ":" + inttostr(time % 60);
	}

	/** 秒 -> 合计时长 "HH:mm"（小时不封顶） */
	public static String secToTimestring(int time) {
		// Seconds are dropped, not rounded, so 3599 gives 00:59.
		return inttostr(time / 3600) + ":" + inttostr(time % 3600 / 60);
	}

	/** 当前年、月（1-12）、日，不补零 */
	public static String getYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	public static String getMonth() {
		// Calendar months are 0-based, hence the +1.
		return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	public static String getDay() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	private static long add(long mil, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mil);
		// Calendar.add clamps month steps to the target month's last day, so moving back one month
		// from the 31st of March lands on the 28th or 29th of February.
		cal.add(field, amount);
		return cal.getTimeInMillis();
	}

	private static String format(String pattern, long mil) {
		return new SimpleDateFormat(pattern).format(new Date(mil));
	}

	/*
	 * 前后一天/一周/一月：三个历史界面调用后不会自己改 dayMil/weekMil/monthMil，
	 * 所以这里把移动后的时间写回该界面的静态字段，再返回界面要解析的文字。
	 * 无后缀 -> HistoryActivity，1 -> SleepHistoryActivity，2 -> RuningActivity。
	 */
	public static String getBeforeDate(long mil) {
		// The moved time is stored before formatting, so the screen's dayMil already holds the new
		// day when it parses the returned text.
		HistoryActivity.dayMil = add(mil, Calendar.DATE, -1);
		return format(DAY_FORMAT, HistoryActivity.dayMil);
	}

	public static String getAfterDate(long mil) {
		HistoryActivity.dayMil = add(mil, Calendar.DATE, 1);
		return format(DAY_FORMAT, HistoryActivity.dayMil);
	}

	public static String getBeforeWeek(long mil) {
		// A step of seven days keeps the weekday, so the week label moves by exactly one week.
		HistoryActivity.weekMil = add(mil, Calendar.DATE, -7);
		return format(WEEK_FORMAT, HistoryActivity.weekMil);
	}

	public static String getAfterWeek(long mil) {
		HistoryActivity.weekMil = add(mil, Calendar.DATE, 7);
		return format(WEEK_FORMAT, HistoryActivity.weekMil);
	}

	/** mil 所在周的周年：年末几天属于下一年第1周 */
	public static int getWeekYear(long mil) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mil);
		// Uses the default locale's week rules, the same rules WEEK_FORMAT's YYYY uses, so the
		// label and this year agree.
		return cal.getWeekYear();
	}

	public static String getBeforeMonth(long mil) {
		// A month step from the 31st can land on an earlier day, and that clamped day is what gets
		// stored.
		HistoryActivity.monthMil = add(mil, Calendar.MONTH, -1);
		return format(MONTH_FORMAT, HistoryActivity.monthMil);
	}

	public static String getAfterMonth(long mil) {
		HistoryActivity.monthMil = add(mil, Calendar.MONTH, 1);
		return format(MONTH_FORMAT, HistoryActivity.monthMil);
	}

	public static String getBeforeDate1(long mil) {
		// Works like getBeforeDate but stores the result in SleepHistoryActivity.dayMil. The other
		// methods ending in 1 mirror the plain versions for that screen in the same way.
		SleepHistoryActivity.dayMil = add(mil, Calendar.DATE, -1);
		return format(DAY_FORMAT, SleepHistoryActivity.dayMil);
	}

	public static String getAfterDate1(long mil) {
		SleepHistoryActivity.dayMil = add(mil, Calendar.DATE, 1);
		return format(DAY_FORMAT, SleepHistoryActivity.dayMil);
	}

	public static String getBeforeWeek1(long mil) {
		SleepHistoryActivity.weekMil = add(mil, Calendar.DATE, -7);
		return format(WEEK_FORMAT, SleepHistoryActivity.weekMil);
	}

	public static String getAfterWeek1(long mil) {
		SleepHistoryActivity.weekMil = add(mil, Calendar.DATE, 7);
		return format(WEEK_FORMAT, SleepHistoryActivity.weekMil);
	}

	public static String getBeforeMonth1(long mil) {
		SleepHistoryActivity.monthMil = add(mil, Calendar.MONTH, -1);
		return format(MONTH_FORMAT, SleepHistoryActivity.monthMil);
	}

	public static String getAfterMonth1(long mil) {
		SleepHistoryActivity.monthMil = add(mil, Calendar.MONTH, 1);
		return format(MONTH_FORMAT, SleepHistoryActivity.monthMil);
	}

	public static String getBeforeDate2(long mil) {
		// Works like getBeforeDate but stores the result in RuningActivity.dayMil. The other
		// methods ending in 2 mirror the plain versions for that screen in the same way.
		RuningActivity.dayMil = add(mil, Calendar.DATE, -1);
		return format(DAY_FORMAT, RuningActivity.dayMil);
	}

	public static String getAfterDate2(long mil) {
		RuningActivity.dayMil = add(mil, Calendar.DATE, 1);
		return format(DAY_FORMAT, RuningActivity.dayMil);
	}

	public static String getBeforeWeek2(long mil) {
		RuningActivity.weekMil = add(mil, Calendar.DATE, -7);
		return format(WEEK_FORMAT, RuningActivity.weekMil);
	}

	public static String getAfterWeek2(long mil) {
		RuningActivity.weekMil = add(mil, Calendar.DATE, 7);
		return format(WEEK_FORMAT, RuningActivity.weekMil);
	}

	public static String getBeforeMonth2(long mil) {
		RuningActivity.monthMil = add(mil, Calendar.MONTH, -1);
		return format(MONTH_FORMAT, RuningActivity.monthMil);
	}

	public static String getAfterMonth2(long mil) {
		RuningActivity.monthMil = add(mil, Calendar.MONTH, 1);
		return format(MONTH_FORMAT, RuningActivity.monthMil);
	}
}
