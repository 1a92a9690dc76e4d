/*
 * Builds a month grid from plain LinearLayouts: a header row of weekday names, then 42 clickable
 * TextViews. showMonth rewrites the cells' text, colour and background from the shared month field
 * and marks map. Navigation and mark changes update that state and call showMonth again. A click
 * reads the cell's date from the dates array at click time, so it reports whatever date the cell
 * currently shows.
 */
package com.jalvefen.view;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 月历：一行星期名加 6 行 x 7 列日期（周日在第 0 列），前后月的日期灰色显示。
 * 点击日期回调 onCalendarClick(行, 列, "yyyy-MM-dd")，行 0..5 不含星期名那行。
 * addMarks 给日期加背景，removeAllBgColor 清除全部背景。
 */
public class KCalendar extends LinearLayout {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	private static final int MARK_COLOR = 0xFF8FC9F5;

	private TextView[][] cells = new TextView[6][7];
	private String[][] dates = new String[6][7];
	/** 显示的月份的 1 号 */
	private Calendar month = Calendar.getInstance();
	/** 日期 "yyyy-MM-dd" -> 背景资源，0 为默认标记颜色 */
	private Map<String, Integer> marks = new HashMap<String, Integer>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private OnCalendarClickListener listener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
		// getShortWeekdays is indexed by the Calendar day constants, 1 for Sunday through 7 for
		// Saturday. SUNDAY + c for c 0..6 therefore fills the columns Sunday to Saturday, in the
		// default locale.
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();// 1 = 周日
		LinearLayout header = addRow();
		for (int c = 0; c < 7; c++) {
			TextView tv = newCell(header);
			tv.setText(weekdays[Calendar.SUNDAY + c]);
			tv.setTextColor(Color.GRAY);
		}
		for (int r = 0; r < 6; r++) {
			LinearLayout row = addRow();
			for (int c = 0; c < 7; c++) {
				final int fr = r, fc = c;
				cells[r][c] = newCell(row);
				cells[r][c].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onCalendarClick(fr, fc, dates[fr][fc]);
						}
					}
				});
			}
		}
		// showMonth counts back from this first day, and month steps keep it on day 1.
		month.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView newCell(LinearLayout row) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	/** 按 month 填日期、颜色和标记 */
	private void showMonth() {
		Calendar day = (Calendar) month.clone();
		// Steps back to the Sunday on or before the 1st. For example, a 1st on Wednesday
		// (DAY_OF_WEEK 4) adds 1 - 4 = -3 days. Six rows are enough because at most 6 leading days
		// plus 31 days make 37 cells.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				dates[r][c] = format.format(day.getTime());
				TextView tv = cells[r][c];
				tv.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				tv.setTextColor(day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? Color.BLACK
						: Color.LTGRAY);
				// A null entry means the date is unmarked, 0 means the default mark colour, and
				// any other value is used as a drawable resource id.
				Integer bg = marks.get(dates[r][c]);
				if (bg == null) {
					tv.setBackgroundColor(Color.TRANSPARENT);
				} else if (bg == 0) {
					tv.setBackgroundColor(MARK_COLOR);
				} else {
					tv.setBackgroundResource(bg);
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.listener = listener;
	}

	/** 显示的月份，1..12 */
	public int getCalendarMonth() {
		return month.get(Calendar.MONTH) + 1;
	}

	public void lastMonth() {
		month.add(Calendar.MONTH, -1);
		showMonth();
	}

	public void nextMonth() {
		month.add(Calendar.MONTH, 1);
		showMonth();
	}

	/** 清除全部日期背景 */
	public void removeAllBgColor() {
		marks.clear();
		showMonth();
	}

	/** 给这些日期（"yyyy-MM-dd"）加背景：bgResId 为背景资源，0 用默认标记颜色 */
	public void addMarks(List<String> dates, int bgResId) {
		for (String date : dates) {
			// Marking a date again replaces its earlier background, and marks last across month
			// changes until removeAllBgColor.
			marks.put(date, bgResId);
		}
		showMonth();
	}
}
