package com.jalvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvefen.activity.HistoryActivity;
import com.jalvefen.activity.SleepHistoryActivity;
import com.jalvefen.ble.Nrtanalysis;
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.entity.Score;
import com.jalvefen.entity.StepEntity;
import com.jalvefen.entity.UploadSleep;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kusiapi.KusiApiServer;

/** Step and sleep history (day, week, month) from records the band sync uploaded. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)// AppStartTest's sandbox, so the same server stand-in (one per sandbox, port 8080)
public class HistoryJobsTest {

	/**
	 * Week labels and list rows show dates as "MM-dd", e.g. "01-08".
	 */
	static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");
	/**
	 * Fixed when the class loads, so every expectation in a run counts back from the same day.
	 */
	static final LocalDate TODAY = LocalDate.now();
	/**
	 * Days back that get synced records. Eight back is always before this week's Sunday, so the
	 * week before has a record; whether it falls in this month depends on the date.
	 */
	static final int[] DAYS = { 0, 1, 2, 8 };

	@Test
	public void stepHistoryShowsDaysWeeksAndMonths() throws Exception {
		Activity a = startSynced(HistoryActivity.class);
		// day: today's quarter hours, totals and the goal ring; tomorrow has nothing; back to yesterday
		assertEquals("Today", text(a, R.id.tv_gettime));
		List<?> bars = (List<?>) field(child(a, R.id.stepright), "data");
		// Quarter-hour slots: 08:00 is slot 32 (8 × 4), 08:15 is slot 33 and 18:30 is slot 74 (18
		// × 4 + 2). Today's records are 1000 + 100 × 0, 500 and 250 steps.
		assertEquals(Arrays.asList(1000, 500, 250), Arrays.asList(bars.get(32), bars.get(33), bars.get(74)));
		assertDay(a, 0);
		View ring = a.findViewById(R.id.mCircularProgress);
		// The goal ring's maximum is the 8000 target stored in startSynced.
		assertEquals(8000, field(ring, "max"));
		// 1000 + 500 + 250 = 1750, which is steps(0).
		assertEquals(1750, field(ring, "progress"));
		assertEquals("Target 8000 steps", text(a, R.id.tV_bottom));
		// One day forward is tomorrow, which has no records. Back twice goes through today to
		// yesterday.
		click(a, R.id.iv_add);
		assertDay(a, -1);
		assertEquals(0, (int) ((List<Integer>) field(child(a, R.id.stepright), "data")).stream().mapToInt(i -> i).sum());
		click(a, R.id.iv_jian);
		click(a, R.id.iv_jian);
		assertEquals(label(TODAY.minusDays(1)), text(a, R.id.tv_gettime));
		// Yesterday: 1850 steps and 71 kcal.
		assertDay(a, 1);
		click(a, R.id.iv_add);
		assertEquals("Today", text(a, R.id.tv_gettime));
		// month: chart and list, a chart day's figures, a list row opens its day, next month is empty
		check(a, R.id.rbMonth);
		LocalDate first = TODAY.withDayOfMonth(1);
		View chart = child(a, R.id.stepmonth);
		List<?> steps = (List<?>) field(chart, "data");
		List<?> kcal = (List<?>) field(chart, "Caloriedata");
		int rows = 0;
		for (int d = 1; d <= TODAY.lengthOfMonth(); d++) {
			int o = offset(first.withDayOfMonth(d));
			assertEquals(steps(o), steps.get(d - 1));
			// Each synced day stores 700 + 10 × o tenths of a kcal, shown as 70 + o.
			assertEquals(o < 0 ? 0 : 70 + o, kcal.get(d - 1));
			// The list holds one row per synced day of this month, so the count moves with the
			// date.
			rows += o < 0 ? 0 : 1;
		}
		// Measuring sets the chart's column width dd. Without it the touch position below is
		// computed from an unset width.
		chart.measure(0, 0);
		int dd = (int) field(chart, "dd");
		// Touches the middle of today's column, e.g. x = 9.5 × dd on the 10th.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (TODAY.getDayOfMonth() - 1) * dd + dd / 2f, 10, 0));
		Jobs.settle();
		assertEquals("1750", text(a, R.id.tv_yuestep));
		assertEquals("70", text(a, R.id.texttitledate1));
		ListView list = a.findViewById(R.id.listView3);
		assertEquals(rows, list.getAdapter().getCount());
		// The day is read from the first row, so the list order is not assumed.
		LocalDate row = LocalDate.parse(((StepEntity) list.getAdapter().getItem(0)).startTime.substring(0, 10));
		list.performItemClick(null, 0, 0);
		Jobs.settle();
		assertEquals(label(row), text(a, R.id.tv_gettime));
		assertDay(a, offset(row));
		check(a, R.id.rbMonth);
		click(a, R.id.iv_add);
		// Next month has no records, so every bar is 0.
		assertEquals(0, ((List<Integer>) field(child(a, R.id.stepmonth), "data")).stream().mapToInt(i -> i).sum());
		assertEquals("0 kcal", text(a, R.id.tvkaluli1));
		// week: this week's bars and list, a bar's figures, then the week before
		check(a, R.id.rbWeek);
		// getValue runs Monday 1 to Sunday 7; % 7 makes Sunday 0. On a Wednesday this goes 3 days
		// back; on a Sunday it is today.
		LocalDate sunday = TODAY.minusDays(TODAY.getDayOfWeek().getValue() % 7);
		assertWeek(a, sunday);
		// LINS holds two bars per day: 2 × j is the calorie bar and 2 × j + 1 the step bar.
		int today = (int) (TODAY.toEpochDay() - sunday.toEpochDay());
		a.findViewById(LINS[2 * today]).performClick();
		assertEquals(TODAY.format(MD), text(a, R.id.texttitleday));
		assertEquals("1750 steps", text(a, R.id.tv_step));
		assertEquals("70", text(a, R.id.texttitledate));
		click(a, R.id.iv_jian);
		assertWeek(a, sunday.minusDays(7));
		click(a, R.id.iv_add);
		assertWeek(a, sunday);
		// the week holding the day moved to, across New Year and in a leap February
		syncAgain();
		// Noon keeps the instant well inside the date even if the zone offset shifts by an hour.
		// 2026-01-08 is a Thursday; back one week lands on the week of New Year's Day, Sunday
		// 2025-12-28 to Saturday 2026-01-03.
		HistoryActivity.weekMil = noon(LocalDate.of(2026, 1, 8));
		click(a, R.id.iv_jian);
		assertEquals("2026 week 1", text(a, R.id.tv_gettime));
		assertStepWeek(a, LocalDate.of(2025, 12, 28));
		click(a, R.id.iv_add);
		assertEquals("2026 week 2", text(a, R.id.tv_gettime));
		// The next week begins 2026-01-04, which holds 400 steps.
		assertStepWeek(a, LocalDate.of(2026, 1, 4));
		// Back a week from Thursday 2024-03-07 is the week of the leap day, which holds 2900
		// steps.
		HistoryActivity.weekMil = noon(LocalDate.of(2024, 3, 7));
		click(a, R.id.iv_jian);
		assertEquals("2024 week 9", text(a, R.id.tv_gettime));
		assertStepWeek(a, LocalDate.of(2024, 2, 25));
	}

	@Test
	public void sleepHistoryShowsNightsWeeksAndMonths() throws Exception {
		Activity a = startSynced(SleepHistoryActivity.class);
		// day: last night's times, quality, clock faces and 5-minute chart; tomorrow has none
		assertNight(a, 0);
		// 455 minutes total is 7 h 35. Deep 120 is 2 h 0, light 330 is 5 h 30, awake 5 is 0 h 5.
		assertEquals(Arrays.asList("23:10", "06:45", "7", "35", "2", "0", "5", "30", "0", "5"), Arrays.asList(text(a, R.id.starttime),
				text(a, R.id.endtime), text(a, R.id.tv_sleeptotalhour), text(a, R.id.tv_sleeptotalmin), text(a, R.id.shenshuihour),
				text(a, R.id.shenshuimin), text(a, R.id.qianshuihour), text(a, R.id.qianshuimin), text(a, R.id.qingxinhour),
				text(a, R.id.qingxinmin)));
		// The drawables shown for a 23:10 start and a 06:45 end.
		assertEquals(R.drawable.s11dian, res(a.findViewById(R.id.starttime_tu)));
		assertEquals(R.drawable.e6dian, res(a.findViewById(R.id.endtime_tu)));
		ViewGroup chart = a.findViewById(R.id.data_view);
		// 8 hours × 12 five-minute slots = 96.
		assertEquals(96, chart.getChildCount());// 23:00 to 07:00
		// Slots 0 and 1 (23:00 and 23:05) come before the night begins and get height 133. Deep
		// samples 0 to 23 fill slots 2 to 25 at 800. Light samples 24 to 89 fill slots 26 to 91 at
		// 400. Slot 92 (06:40) is past the last sample and is 133 again.
		int[] heights = { 133, 133, 800, 800, 400, 400, 133 };
		int[] slots = { 0, 1, 2, 25, 26, 91, 92 };
		for (int i = 0; i < slots.length; i++) {
			assertEquals(heights[i], chart.getChildAt(slots[i]).getLayoutParams().height);
		}
		click(a, R.id.iv_add);
		assertNight(a, -1);
		click(a, R.id.iv_jian);
		click(a, R.id.iv_jian);
		assertEquals(label(TODAY.minusDays(1)), text(a, R.id.tv_gettime));
		assertNight(a, 1);
		StringBuilder hours = new StringBuilder();
		ViewGroup axis = a.findViewById(R.id.X_scale_text);
		for (int i = 0; i < axis.getChildCount(); i++) {
			View v = ((ViewGroup) axis.getChildAt(i)).getChildAt(0);
			// An axis cell without a child adds nothing.
			hours.append(v == null ? "" : ((TextView) v).getText() + " ");
		}
		assertEquals("23 00 01 02 03 04 05 06 ", hours.toString());
		click(a, R.id.iv_add);
		assertNight(a, 0);
		// month: the nights marked on the calendar; a marked day and a list row open that night; next month has none
		check(a, R.id.rbMonth);
		Object calendar = a.findViewById(R.id.popupwindow_calendar);
		String[][] dates = (String[][]) field(calendar, "dates");
		TextView[][] cells = (TextView[][]) field(calendar, "cells");
		TextView marked = null;
		int nights = 0;
		// The calendar is always 6 rows × 7 columns, padded with days of the neighbouring months.
		// Those days stay unmarked even if synced.
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				LocalDate d = LocalDate.parse(dates[r][c]);
				boolean night = d.getMonth() == TODAY.getMonth() && offset(d) >= 0;
				assertEquals(dates[r][c], night ? 0xFF8FC9F5 : 0, ((ColorDrawable) cells[r][c].getBackground()).getColor());
				nights += night ? 1 : 0;
				// Keeps the last marked cell in grid order, the month's latest synced night.
				marked = night ? cells[r][c] : marked;
			}
		}
		ListView list = a.findViewById(R.id.listViewyue);
		assertEquals(nights, list.getAdapter().getCount());
		marked.performClick();
		Jobs.settle();
		assertTrue(((RadioButton) a.findViewById(R.id.rbDay)).isChecked());
		// A cell's text is its day of the month.
		assertNight(a, offset(TODAY.withDayOfMonth(Integer.parseInt(marked.getText().toString()))));
		check(a, R.id.rbMonth);
		UploadSleep row = (UploadSleep) list.getAdapter().getItem(0);
		list.performItemClick(null, 0, 0);
		Jobs.settle();
		assertEquals(label(LocalDate.parse(row.marktime)), text(a, R.id.tv_gettime));
		assertNight(a, offset(LocalDate.parse(row.marktime)));
		check(a, R.id.rbMonth);
		click(a, R.id.iv_add);
		// Next month has no nights: the no-data view shows and the list is empty.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
		assertEquals(0, list.getAdapter().getCount());
		// week: each night's quality under its date, the list; the week before
		check(a, R.id.rbWeek);
		LocalDate sunday = TODAY.minusDays(TODAY.getDayOfWeek().getValue() % 7);
		assertSleepWeek(a, sunday);
		click(a, R.id.iv_jian);
		assertSleepWeek(a, sunday.minusDays(7));
		// the week holding the day moved to, across New Year
		syncAgain();
		SleepHistoryActivity.weekMil = noon(LocalDate.of(2026, 1, 8));
		click(a, R.id.iv_jian);
		assertEquals("2026 week 1", text(a, R.id.tv_gettime));
		ViewGroup labels = (ViewGroup) a.findViewById(R.id.week1).getParent();
		ViewGroup badges = (ViewGroup) a.findViewById(R.id.tv_tu1).getParent();
		for (int j = 0; j < 7; j++) {
			LocalDate d = LocalDate.of(2025, 12, 28).plusDays(j);
			// Columns run Monday to Saturday, then Sunday: j = 0 (Sunday) goes to column 6 and j =
			// 1 to column 0.
			assertEquals(d.format(MD), ((TextView) labels.getChildAt((j + 6) % 7)).getText().toString());
			assertEquals(d.toString(), OTHER_DAYS.contains(d) ? QUALITY[1] : 0, res(badges.getChildAt((j + 6) % 7)));
		}
	}

	@Test
	public void linksOpenTheOtherScreen() throws Exception {
		Activity steps = startSynced(HistoryActivity.class);
		check(steps, R.id.rbMonth);
		Activity sleep = follow(steps, R.id.toshuimian, SleepHistoryActivity.class);
		check(sleep, R.id.rbMonth);
		// each opens on its day view, whatever the other showed before
		steps = follow(sleep, R.id.tobuxing, HistoryActivity.class);
		assertEquals("Today", text(steps, R.id.tv_gettime));
		assertDay(steps, 0);
		sleep = follow(steps, R.id.toshuimian, SleepHistoryActivity.class);
		assertNight(sleep, 0);
	}

	/** Taps a link: the screen closes and the other one opens. */
	static Activity follow(Activity from, int link, Class<? extends Activity> to) throws Exception {
		click(from, link);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		assertTrue(from.isFinishing());
		Activity a = Robolectric.buildActivity(to, intent).setup().get();
		Jobs.settle();
		return a;
	}

	/**
	 * Quality 1 to 3 by day: o = 0 gives 1, o = 1 gives 2, o = 2 gives 3 and o = 8 gives 3.
	 * Quality 4 is never synced.
	 */
	static int quality(int o) {
		return 1 + o % 3;
	}

	/** The day view of the night o days back (o < 0: none). */
	static void assertNight(Activity a, int o) {
		assertEquals(o < 0 ? View.VISIBLE : View.GONE, a.findViewById(R.id.nodata).getVisibility());
		// "——" stands in place of a quality when the night has no record.
		assertEquals(o < 0 ? "——" : new String[] { "Excellent", "Good", "Fair", "Poor" }[quality(o) - 1], text(a, R.id.tv_zhiliang));
	}

	/** Under each date label of the week from sunday, that night's quality badge; the list of its nights. */
	static void assertSleepWeek(Activity a, LocalDate sunday) {
		ViewGroup labels = (ViewGroup) a.findViewById(R.id.week1).getParent();
		ViewGroup badges = (ViewGroup) a.findViewById(R.id.tv_tu1).getParent();
		String rows = "";
		for (int j = 0; j < 7; j++) {
			LocalDate d = sunday.plusDays(j);
			int c = (j + 6) % 7, o = offset(d);// columns Monday to Saturday, then the Sunday
			assertEquals(d.format(MD), ((TextView) labels.getChildAt(c)).getText().toString());
			assertEquals(d.toString(), o < 0 ? 0 : QUALITY[quality(o)], res(badges.getChildAt(c)));
			// 7 is the hour part of the 455-minute night. Rows are built Sunday to Saturday, so
			// the list must follow date order.
			rows += o < 0 ? "" : d.format(MD) + " 7 ";
		}
		assertEquals(rows, rows(a.findViewById(R.id.listViewzhou), R.id.tv_time, R.id.tv_hour));
	}

	/**
	 * Indexed by quality 1 to 4; index 0 (no badge) is never reached by a synced night.
	 */
	static final int[] QUALITY = { 0, R.drawable.quality1, R.drawable.quality2, R.drawable.quality3, R.drawable.quality4 };

	/** The drawable resource a view's background was made from, 0 for none. */
	static int res(View v) {
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Fourteen bars, a calorie bar and a step bar for each day of the week.
	 */
	static final int[] LINS = { R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5, R.id.lin6, R.id.lin7, R.id.lin8,
			R.id.lin9, R.id.lin10, R.id.lin11, R.id.lin12, R.id.lin13, R.id.lin14 };

	/** Days back from today of a synced day, or -1. */
	static int offset(LocalDate d) {
		// A future day gives a negative o, which is never in DAYS, so it yields -1 like any
		// unsynced day.
		int o = (int) (TODAY.toEpochDay() - d.toEpochDay());
		return Arrays.stream(DAYS).anyMatch(x -> x == o) ? o : -1;
	}

	static int steps(int o) {
		// The three records sum to 1000 + 100 × o + 500 + 250. E.g. o = 8 gives 2550.
		return o < 0 ? 0 : 1750 + 100 * o;
	}

	static void assertDay(Activity a, int o) {
		// The ring centre and the day total must both show the day's sum.
		assertEquals(steps(o) + "", text(a, R.id.tV_center));
		assertEquals(steps(o) + "", text(a, R.id.tv_daystep));
		assertEquals((o < 0 ? 0 : 70 + o) + "", text(a, R.id.tv_daycal));
	}

	/** The week from sunday: day labels, calorie and step bars, the list of its synced days. */
	static void assertWeek(Activity a, LocalDate sunday) throws Exception {
		String rows = "";
		for (int j = 0; j < 7; j++) {
			LocalDate d = sunday.plusDays(j);
			int o = offset(d);
			assertEquals(d.format(MD), text(a, ZHOUS[j]));
			assertEquals(o < 0 ? 0 : 70 + o, ((List<Score>) field(child(a, LINS[2 * j]), "score")).get(0).score);
			assertEquals(steps(o), ((List<Score>) field(child(a, LINS[2 * j + 1]), "score")).get(0).score);
			// Only synced days get a row, in date order.
			rows += o < 0 ? "" : d.format(MD) + " " + steps(o) + " ";
		}
		assertEquals(rows, rows(a.findViewById(R.id.listView2), R.id.textView1, R.id.textView4));
	}

	/** Synced later: records of other years, 100 steps a day of the month at 08:00 and a night of quality 1. */
	static final List<LocalDate> OTHER_DAYS = Arrays.asList(LocalDate.of(2025, 12, 28), LocalDate.of(2025, 12, 30),
			LocalDate.of(2026, 1, 2), LocalDate.of(2026, 1, 4), LocalDate.of(2024, 2, 29));

	/**
	 * Each day gets 100 × its day of month steps at 08:00, e.g. 2800 on the 28th, and 1 kcal (10
	 * tenths).
	 */
	static void syncAgain() throws Exception {
		CommentDBHelper db = CommentDBHelper.getInstance(RuntimeEnvironment.getApplication()).openWrite();
		for (LocalDate d : OTHER_DAYS) {
			band(1, d.atTime(8, 0), 100 * d.getDayOfMonth(), 10);
			db.insertsleepdayData(night(d, 1));
		}
		// 4 days from startSynced plus these 5.
		endOfHistory(9);
	}

	/** The end of the history (A3) stores the steps and uploads all not yet uploaded; waits till the server holds n days and n nights. */
	static void endOfHistory(long n) throws Exception {
		// Ends the band's history, which stores the records given so far and uploads them.
		Nrtanalysis.setdata("A3", SysApplication.mBluetoothLeService, new Handler(Looper.getMainLooper()));
		KusiApiServer server = Jobs.server();
		String user = String.valueOf(Constant.userEntity.getUserId());
		// The server is shared by every test in the JVM, so only this user's records are counted.
		// Steps and sleep must both reach n.
		Jobs.until(() -> server.records("sleep").stream().filter(r -> user.equals(String.valueOf(r.get("userId")))).count() == n
				&& server.records("step").stream().filter(r -> user.equals(String.valueOf(r.get("userId")))).count() == n);
	}

	/** The step week from sunday: its day labels and step bars, from the records of OTHER_DAYS. */
	static void assertStepWeek(Activity a, LocalDate sunday) throws Exception {
		for (int j = 0; j < 7; j++) {
			LocalDate d = sunday.plusDays(j);
			assertEquals(d.format(MD), text(a, ZHOUS[j]));
			// Days outside OTHER_DAYS have no records and must show 0.
			assertEquals(d.toString(), OTHER_DAYS.contains(d) ? 100 * d.getDayOfMonth() : 0,
					((List<Score>) field(child(a, LINS[2 * j + 1]), "score")).get(0).score);
		}
	}

	static long noon(LocalDate d) {
		return d.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static final int[] ZHOUS = { R.id.zhou1, R.id.zhou2, R.id.zhou3, R.id.zhou4, R.id.zhou5, R.id.zhou6, R.id.zhou7 };

	/** The day label "y-M-d" of a day not today. */
	static String label(LocalDate d) {
		// No zero padding, e.g. "2026-1-8". Today shows "Today" instead.
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	static View child(Activity a, int id) {
		// The screen's view is the container's first child.
		return ((ViewGroup) a.findViewById(id)).getChildAt(0);
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Settles so replies set off by the click are handled before the next assertion.
		Jobs.settle();
	}

	static void check(Activity a, int id) throws Exception {
		((RadioButton) a.findViewById(id)).setChecked(true);
		Jobs.settle();
	}

	/** Logs in, opens the screen, then the band's history sync stores and uploads steps and nights. */
	<T extends Activity> T startSynced(Class<T> type) throws Exception {
		Jobs.login();
		SharedPreUtils.getInstance().addOrModify("target_number", 8000);
		// The screen is open before the records arrive, so it must take in data uploaded while it
		// is showing.
		T activity = Robolectric.buildActivity(type).setup().get();
		Jobs.settle();
		CommentDBHelper db = CommentDBHelper.getInstance(activity).openWrite();
		for (int o : DAYS) {
			LocalDateTime day = TODAY.minusDays(o).atStartOfDay();
			// Three records a day: 08:00 with 1000 + 100 × o steps, 08:15 with 500 and 18:30 with
			// 250. The kcal fields are 400 + 10 × o, 200 and 100 tenths, so 70 + o kcal in all.
			band(1, day.plusHours(8), 1000 + 100 * o, 400 + 10 * o);
			band(1, day.plusMinutes(8 * 60 + 15), 500, 200);
			band(1, day.plusMinutes(18 * 60 + 30), 250, 100);
			db.insertsleepdayData(night(TODAY.minusDays(o), quality(o)));
		}
		endOfHistory(4);
		Jobs.settle();
		return activity;
	}

	/** One old-protocol history record (A2): type, band time (local seconds), value, kcal/10. */
	static void band(int type, LocalDateTime t, int value, int kcal) {
		// The band counts local seconds: the epoch seconds of the local time plus the app's zone
		// offset.
		long time = t.atZone(ZoneId.systemDefault()).toEpochSecond() + SysApplication.getZoneOffset();
		// Two hex digits of type, eight of time, four of value and four of kcal. Values must stay
		// below 65536; the largest here is 3100.
		Nrtanalysis.setdata(String.format("A2%02X%08X%04X%04X", type, time, value, kcal), null, null);
	}

	/** A night from 23:10 to 06:45 as sleepanalysis stores it: 24 deep then 66 light 5-minute samples. */
	static UploadSleep night(LocalDate mark, int quality) throws Exception {
		// The night is marked with the morning it ends in, so it starts at 23:10 the day before.
		LocalDateTime start = mark.minusDays(1).atTime(23, 10);
		JSONArray record = new JSONArray();
		// 90 samples × 5 minutes = 450. Samples 0 to 23 have no movement (deep) and 24 to 89 move
		// 3 (light), the last one at 06:35.
		for (int i = 0; i < 90; i++) {
			record.put(new JSONObject().put("moveCounts", i < 24 ? 0 : 3).put("createTime", time(start.plusMinutes(5 * i))));
		}
		UploadSleep s = new UploadSleep();
		s.marktime = mark.toString();
		s.startTime = time(start);
		// 23:10 + 455 minutes = 06:45. 455 = 120 deep (24 × 5) + 330 light (66 × 5) + 5 awake.
		s.endTime = time(start.plusMinutes(455));
		s.totalTime = 455;
		s.deepTime = 120;
		s.shallowTime = 330;
		s.soberTime = 5;
		s.sleepQuality = quality;
		s.record = record.toString();
		return s;
	}

	static String time(LocalDateTime t) {
		return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of these views in each row of a list. */
	static String rows(ListView list, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes every row a fresh view, so no row shows another's text.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				sb.append(((TextView) row.findViewById(id)).getText()).append(' ');
			}
		}
		return sb.toString();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared by the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void aDayAndANightWithoutTheirSamplesShowTheirTotals() throws Exception {
		startSynced(HistoryActivity.class);
		String user = String.valueOf(Constant.userEntity.getUserId());
		for (String kind : new String[] { "step", "sleep" }) {
			// The server's records are edited in place, so screens opened after this load the
			// changed data.
			for (Map<String, Object> r : Jobs.server().records(kind)) {
				if (user.equals(String.valueOf(r.get("userId")))) {
					r.put(kind.equals("step") ? "detailJson" : "record", new ArrayList<Object>());// the server holds no samples
				}
			}
		}
		// New screens, so the totals must come through without any samples.
		Activity steps = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		Jobs.settle();
		assertDay(steps, 0);
		Activity sleep = Robolectric.buildActivity(SleepHistoryActivity.class).setup().get();
		Jobs.settle();
		assertNight(sleep, 0);
	}

}
