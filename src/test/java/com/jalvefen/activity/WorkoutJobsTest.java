/*
 * Tests, run under Robolectric, for the walking recorder screen and the workout history screen.
 * They simulate GPS fixes through the shadow LocationManager, move the main looper's clock
 * forward, and check view texts and the fake server's "run" records. Workouts for the history
 * tests are seeded by addRun, which posts through the app's own Volley request and then waits
 * until this user's record count grows by one. walkScreen swaps the recorder's three timers for
 * LooperTimer, so their periodic tasks run only when idle advances the clock.
 */
package com.jalvefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.jalvefen.Jobs;
import com.jalvefen.R;
import com.jalvefen.adapter.SportTypeAdapter;
import com.jalvefen.entity.DataWalking;
import com.jalvefen.entity.Score;
import com.jalvefen.entity.SportEntity;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.view.HomejumpColumnar;
import com.jalvefen.view.MyMonthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import band.FakeBand;

/** Workout jobs: record a workout, its history, delete one (fixes come through Android's location service). */
@RunWith(RobolectricTestRunner.class)
public class WorkoutJobsTest {

	/**
	 * Runs before every test, on the new application Robolectric builds for each one, so the
	 * location grant has to be made again each time.
	 */
	@Before
	public void logIn() throws Exception {
		Jobs.login();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * The belt's heart reading of 118 is taken only during the discarded start, which is why the
	 * saved track point later carries a heart rate of zero.
	 */
	@Test
	public void recordAWorkout() throws Exception {
		Jobs.freshBluetooth();
		FakeBand belt = new FakeBand(0, true, "Belt", "AB:00:00:00:08:01");
		ActivityController<WalkingActivity> c = walkScreen("AB:00:00:00:08:01");
		WalkingActivity w = c.get();
		Jobs.until(belt::linked);

		// a false start, walked with a reading of the belt and discarded
		startAndUnlock(w);
		belt.heartRate(118);
		walk(0, 14);
		click(w, R.id.tv_pause);
		click(w, R.id.tv_stop);
		click(w, R.id.tv_delete);
		click(w, R.id.ok);
		assertTexts(w, "00:00:00", R.id.et_time, "— — km", R.id.ed_juli);
		assertShown(w, R.id.start);

		// the workout: a lap refused before a minute and closed after it, a pause, then saved
		startAndUnlock(w);
		click(w, R.id.tv_luduan);
		assertEquals(w.getString(R.string.change_err), ShadowToast.getTextOfLatestToast());
		// Fourteen fixes from 0 to 130 m arrive 5 s apart, so the speed is 2 m/s, about 7.2 km/h.
		// The pace is 60 / 7.19 ≈ 8.35 min/km, and the altitude is 50 + 130 / 10 = 63.0 m.
		walk(0, 14);
		assertTexts(w, "0.12 km", R.id.ed_juli, "7.19 km/h", R.id.ed_spd, "8.35/km", R.id.ed_peisu, "00:01:11", R.id.et_time,
				"63.0 m", R.id.ed_haiba);
		click(w, R.id.tv_luduan);
		assertEquals(w.getString(R.string.luduan) + 2, text(w, R.id.tv_luduan));
		click(w, R.id.tv_pause);
		idle(10000);
		assertEquals("00:01:11", text(w, R.id.et_time));
		click(w, R.id.tv_start1);
		idle(3000);
		unlock(w);
		walk(14, 4);
		assertTexts(w, "0.16 km", R.id.ed_juli, "00:01:32", R.id.et_time);
		click(w, R.id.tv_pause);
		click(w, R.id.tv_stop);
		// Cleared so that the peek below only sees an activity started by the save.
		shadowOf(w).clearNextStartedActivities();
		click(w, R.id.tv_save);
		Jobs.until(() -> shadowOf(w).peekNextStartedActivity() != null);
		assertEquals(RuningActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		List<Map<String, Object>> runs = runs();
		assertEquals(1, runs.size());
		Map<String, Object> run = runs.get(0);
		// The average speed is about 7 km/h, so the expected pace is 60 / 7 ≈ 8.57 minutes per km.
		assertEquals(0.17, (Double) run.get("distance"), 0.002);
		assertEquals(7.0, (Double) run.get("avgSpeed"), 0.1);
		assertEquals(60 / 7.0, (Double) run.get("pace"), 0.1);
		List<?> track = (List<?>) run.get("runMap"); // one point a minute: the fix at 56 s, 110 m on
		assertEquals(1, track.size());
		// Uses the same 111195 m per degree of latitude that fix() uses to place each point north
		// of the start.
		assertEquals(39.9 + 110 / 111195.0, (Double) ((Map<?, ?>) track.get(0)).get("latitude"), 1e-7);
		assertEquals(0L, ((Map<?, ?>) track.get(0)).get("nowHeartRate")); // no reading in this workout
		List<?> laps = (List<?>) run.get("paragraph");
		assertEquals(2, laps.size());
		assertEquals(0.13, (Double) ((Map<?, ?>) laps.get(0)).get("distance"), 0.002);
		c.pause().stop().destroy();
	}

	/** Start: 3-2-1, then the screen locks; the bar unlocks it. */
	private static void startAndUnlock(WalkingActivity w) {
		// The countdown shows "3" at once. After 2000 ms it reads "1", and after another 1000 ms
		// the slide bar replaces it.
		click(w, R.id.tv_start);
		assertEquals("3", text(w, R.id.recLen_tv));
		idle(2000);
		assertEquals("1", text(w, R.id.recLen_tv));
		idle(1000);
		assertShown(w, R.id.slideBar);
		assertHidden(w, R.id.start, R.id.recLen_view, R.id.luduan);
		unlock(w);
		assertShown(w, R.id.luduan);
		assertHidden(w, R.id.slideBar);
	}

	/**
	 * Seeds two runs today and one seven days back. This week sums to 5.0 + 1.37 = 6.37 km over
	 * 1800 + 600 s, which is 40 minutes.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void workoutHistory() throws Exception {
		LocalDate today = LocalDate.now();
		addRun(today + " 08:00:00", 5.0, 1800, TRACK, LAPS);
		addRun(today + " 20:00:00", 1.37, 600, "[]", "[]");
		addRun(today.minusDays(7) + " 19:00:00", 3.0, 1200, "[]", "[]");
		// The month total includes the 3.0 km run only when seven days ago falls in the current
		// month: 9.37 km if so, otherwise 6.37 km.
		boolean oneMonth = today.minusDays(7).getMonthValue() == today.getMonthValue();
		String month = oneMonth ? "9.37" : "6.37";
		ActivityController<RuningActivity> c = Robolectric.buildActivity(RuningActivity.class).setup();
		RuningActivity r = c.get();
		Jobs.settle();
		// it opens on the week: its workouts, totals and one bar a day, its height the day's metres
		assertShown(r, R.id.zhoulin);
		assertHidden(r, R.id.daylin, R.id.yuelin);
		assertEquals(2, rows(r, R.id.listView2));
		assertEquals("6.37", text(r, R.id.tvkaluli));
		assertEquals("00:40", text(r, R.id.tv_totaltime));
		// getDayOfWeek runs from Monday = 1 to Sunday = 7, and % 7 turns Sunday into 0 to match
		// LINS. For example, a Wednesday gives 3, which is lin4.
		int weekday = today.getDayOfWeek().getValue() % 7;
		click(r, LINS[weekday]);
		assertEquals(String.format("%02d-%02d", today.getMonthValue(), today.getDayOfMonth()), text(r, R.id.texttitleday));
		assertEquals("6.37", text(r, R.id.texttitledate));
		// The bar's score is the day's distance in metres: 6.37 km becomes 6370.
		assertEquals(6370, ((List<Score>) field(((ViewGroup) r.findViewById(LINS[weekday])).getChildAt(0), "score")).get(0).score);
		// For a Saturday (6), the modulo wraps this check round to Sunday's column.
		assertEquals(1, ((ViewGroup) r.findViewById(LINS[(weekday + 1) % 7])).getChildCount());
		click(r, R.id.iv_jian);
		Jobs.settle();
		assertEquals("3.0", text(r, R.id.tvkaluli));
		// Going back weekday + 7 days lands on the previous week's Sunday. On a Wednesday that is
		// 10 days back.
		assertEquals(today.minusDays(weekday + 7).format(DateTimeFormatter.ofPattern("MM-dd")), text(r, R.id.zhou1)); // its Sunday
		click(r, R.id.iv_add);
		Jobs.settle();
		assertEquals("6.37", text(r, R.id.tvkaluli));

		// a list row opens its day: times, distance, speeds, pace, heart rates, laps, charts and track
		ListView list = r.findViewById(R.id.listView2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Jobs.settle();
		assertTrue(((RadioButton) r.findViewById(R.id.rbDay)).isChecked());
		assertShown(r, R.id.daylin);
		// The end time is 08:00 plus 1800 s. A pace of 6.09 minutes is 6 min 5.4 s, which shows as
		// 6'05.
		assertTexts(r, "08:00", R.id.textView3, "08:30", R.id.tv_endtime, "5.0", R.id.tv_dis, "00:30:00", R.id.textView8, "300.0", R.id.textView11,
				"12.5", R.id.textView20, "9.23", R.id.textView21, "6'05", R.id.textView22, "150", R.id.tv_highxin, "90", R.id.tv_lowxin,
				"120", R.id.tv_pinjunxin);
		assertEquals(2, rows(r, R.id.listViewduan));
		View speedChart = ((ViewGroup) r.findViewById(R.id.horizontalScrollView1)).getChildAt(0);
		// The speeds 9.5, 10.5 and 8.0 from TRACK appear here as the whole numbers 9, 10 and 8.
		assertEquals(Arrays.asList(9, 10, 8), field(speedChart, "data1"));
		assertEquals(Arrays.asList(8, 10, 9), field(speedChart, "data")); // altitude, the highest at 10
		assertEquals(Arrays.asList(5, 10, 7), field(((ViewGroup) r.findViewById(R.id.horizontalScrollView2)).getChildAt(0), "data"));
		List<LatLng> track = ((MapView) r.findViewById(R.id.maphistory)).getMap().getPolylines().get(0).getPoints();
		assertEquals(3, track.size());
		// The third TRACK point sits at latitude 39.92.
		assertEquals(39.92, track.get(2).latitude, 1e-9);
		click(r, R.id.iv_jian);
		Jobs.settle();
		// The day before has no workout, so the distance shows as a dash placeholder.
		assertEquals("——", text(r, R.id.tv_dis));
		click(r, R.id.iv_add);
		Jobs.settle();
		assertEquals("5.0", text(r, R.id.tv_dis));

		// the month: its total and its chart, a tap on a day showing that day's distance
		((RadioButton) r.findViewById(R.id.rbMonth)).setChecked(true);
		Jobs.settle();
		assertEquals(month, text(r, R.id.tv_gongliyue));
		View chart = ((ViewGroup) r.findViewById(R.id.runmile)).getChildAt(0);
		// Taps halfway into the day-th step of dd pixels. With dd = 20 on the 10th, x = 20 × 9.5 =
		// 190.
		float x = (Integer) field(chart, "dd") * (today.getDayOfMonth() - 0.5f);
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
		idle(0);
		assertEquals("6.37", text(r, R.id.texttitledate1));
		click(r, R.id.iv_jian);
		Jobs.settle();
		// The previous month holds the 3.0 km run only when it fell seven days ago across the
		// month boundary.
		assertEquals(oneMonth ? "0.0" : "3.0", text(r, R.id.tv_gongliyue));
		click(r, R.id.iv_add);
		Jobs.settle();
		assertEquals(month, text(r, R.id.tv_gongliyue));
		List<?> points = (List<?>) field(((ViewGroup) r.findViewById(R.id.runmile)).getChildAt(0), "data"); // metres, one a day
		assertEquals(31, points.size());
		// The list is indexed from day 1 at position 0, so today's 6370 m sits at position day −
		// 1.
		assertEquals(6370, points.get(today.getDayOfMonth() - 1));

		// left and opened again, it shows the week again
		click(r, R.id.view_titleLeft);
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(RuningActivity.class).setup();
		Jobs.settle();
		assertEquals(2, rows(c.get(), R.id.listView2));
		click(c.get(), LINS[weekday]);
		assertEquals("6.37", text(c.get(), R.id.texttitledate));
		c.pause().stop().destroy();
	}

	@Test
	public void deleteAWorkout() throws Exception {
		// Row 0 is the 07:00 run of 2.0 km, so deleting it leaves only the 18:00 run of 4.0 km.
		String today = LocalDate.now().toString();
		addRun(today + " 07:00:00", 2.0, 900, "[]", "[]");
		addRun(today + " 18:00:00", 4.0, 1500, TRACK, LAPS);
		ActivityController<RuningActivity> c = Robolectric.buildActivity(RuningActivity.class).setup();
		RuningActivity r = c.get();
		Jobs.settle();
		ListView list = r.findViewById(R.id.listView2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Jobs.settle();
		assertEquals("2.0", text(r, R.id.tv_dis));
		assertEquals(2, rows(r, R.id.listViewtoday));
		click(r, R.id.delete);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(r.getString(R.string.sure_delete), ((TextView) dialog.findViewById(R.id.tv_body)).getText().toString());
		assertTrue(dialog.findViewById(R.id.dialog_btn_ok).performClick());
		// The delete reaches the server asynchronously, so this polls the records before the
		// screen is checked.
		Jobs.until(() -> runs().size() == 1);
		Jobs.settle();
		assertEquals(4.0, ((Number) runs().get(0).get("distance")).doubleValue(), 0);
		assertEquals(1, rows(r, R.id.listViewtoday));
		assertEquals("4.0", text(r, R.id.tv_dis));
		click(r, R.id.delete); // the workout shown now
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick());
		Jobs.until(() -> runs().isEmpty());
		Jobs.settle();
		assertEquals("——", text(r, R.id.tv_dis));
		c.pause().stop().destroy();
	}

	// ---------------------------------------------------------------- helpers

	/** A java.util.Timer run by Robolectric's clock on the main looper, in place of the app's real-time Timers. */
	static class LooperTimer extends Timer {
		/**
		 * Runnables posted here run only when the test advances the main looper, never on a timer
		 * thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		LooperTimer() {
			// true makes the Timer's own thread a daemon; it only serves calls that are not
			// overridden, such as schedule.
			super(true);
		}

		@Override
		public void scheduleAtFixedRate(final TimerTask task, long delay, final long period) {
			// The probe holds the task on a delay far beyond any test, so it never runs there.
			// Once the app calls the task's cancel(), the probe's purge() returns a positive
			// count, which ends the repeating chain.
			final Timer probe = new Timer(true); // holds the task, so that its cancel() shows in purge()
			probe.schedule(task, 1L << 40);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (probe.purge() > 0) {
						probe.cancel();
						return;
					}
					task.run();
					// The next run is posted after this one finishes, so each period is counted
					// from the end of the previous run.
					handler.postDelayed(this, period);
				}
			}, delay);
		}
	}

	/**
	 * There are three points: two in lap 1 and one in lap 2, with heart rates of 110, 150 and 130.
	 */
	static final String TRACK = "[{\"duan\":1,\"nowSpeed\":9.5,\"altitude\":40.0,\"latitude\":39.9,\"longitude\":116.4,\"nowHeartRate\":110},"
			+ "{\"duan\":1,\"nowSpeed\":10.5,\"altitude\":55.0,\"latitude\":39.91,\"longitude\":116.4,\"nowHeartRate\":150},"
			+ "{\"duan\":2,\"nowSpeed\":8.0,\"altitude\":45.0,\"latitude\":39.92,\"longitude\":116.41,\"nowHeartRate\":130}]";
	/**
	 * Two laps of 2.5 km, each 900 s long, running from 08:00 to 08:30 today.
	 */
	static final String LAPS = "[" + lap("08:00:00", "08:15:00", 2.5) + "," + lap("08:15:00", "08:30:00", 2.5) + "]";

	private static String lap(String start, String end, double km) {
		// LocalDate's toString is yyyy-MM-dd, so day becomes the date followed by a space.
		String day = LocalDate.now() + " ";
		return "{\"distance\":" + km + ",\"calorie\":0,\"timeConsuming\":900,\"highestSpeed\":11.0,\"lowestSpeed\":0,\"avgSpeed\":10.0,"
				+ "\"pace\":6.0,\"highestHeartRate\":150,\"lowestHeartRate\":110,\"avgtHeartRate\":130,\"startTime\":\"" + day + start
				+ "\",\"endTime\":\"" + day + end + "\",\"runMap\":\"\"}";
	}

	/** Stores a workout on the server as the recorder uploads it (the reply goes to no screen). */
	private void addRun(String start, double km, int seconds, String track, String laps) throws Exception {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("userId", Constant.userEntity.getUserId());
		p.put("startTime", start);
		// The first 11 characters are the date and its space, and the time is the start plus the
		// given seconds. For example, 08:00:00 plus 1800 gives 08:30, because LocalTime's toString
		// leaves out zero seconds.
		p.put("endTime", start.substring(0, 11) + LocalTime.parse(start.substring(11)).plusSeconds(seconds));
		p.put("distance", km);
		p.put("timeConsuming", seconds);
		p.put("calorie", 300.0);
		p.put("highestSpeed", 12.5);
		p.put("avgSpeed", 9.23);
		p.put("pace", 6.09);
		p.put("highestHeartRate", 150);
		p.put("lowestHeartRate", 90);
		p.put("avgtHeartRate", 120);
		p.put("runMap", track);
		p.put("paragraph", laps);
		// The count is taken before posting, since the request completes asynchronously and only a
		// count of n + 1 shows it has been stored.
		int n = runs().size();
		VolleyResquest.httpResquest(false, null, "test", "https://www.walk-api.example:8080/kusiapi/runinfo/addRunInfo.do", p);
		Jobs.until(() -> runs().size() == n + 1);
	}

	/** This user's workouts on the server. */
	private static List<Map<String, Object>> runs() throws Exception {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : Jobs.server().records("run")) {
			// Both ids are compared as strings, so a number and a string with the same digits
			// still match.
			if (String.valueOf(m.get("userId")).equals(String.valueOf(Constant.userEntity.getUserId()))) {
				l.add(m);
			}
		}
		return l;
	}

	/** The bars of the week, Sunday to Saturday. */
	static final int[] LINS = {R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5, R.id.lin6, R.id.lin7};

	/** What a chart view was given to draw. */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField only searches the object's own class; a field inherited from a
		// superclass throws NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static int rows(Activity a, int id) {
		return ((ListView) a.findViewById(id)).getAdapter().getCount();
	}

	/** Fixes every 5 s, 10 m apart, from fix number `from` on. */
	private static void walk(int from, int count) {
		// For example, walk(14, 4) sends fixes at 140, 150, 160 and 170 m and advances the clock
		// by 20 s.
		for (int i = from; i < from + count; i++) {
			fix(i * 10);
			idle(5000);
		}
	}

	/** Slides the bar from its left end to its right end. */
	private static void unlock(Activity a) {
		View bar = a.findViewById(R.id.slideBar);
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// The touch goes down at the left edge, moves to the middle after 50 ms, and lifts at the
		// right edge after 100 ms, all at half the bar's height.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
		// idle(0) runs whatever the gesture posted before the caller checks visibility.
		idle(0);
	}

	/** Pairs of expected text and view id. */
	private static void assertTexts(Activity a, Object... pairs) {
		// Expected text and view id alternate in the arguments. An odd count throws
		// ArrayIndexOutOfBoundsException when reading the missing id.
		for (int i = 0; i < pairs.length; i += 2) {
			assertEquals(pairs[i], text(a, (Integer) pairs[i + 1]));
		}
	}

	private static void assertShown(Activity a, int... ids) {
		for (int id : ids) {
			// The view's resource entry name is the failure message, so a failing check names the
			// view that was wrong.
			assertEquals(a.getResources().getResourceEntryName(id), View.VISIBLE, a.findViewById(id).getVisibility());
		}
	}

	private static void assertHidden(Activity a, int... ids) {
		for (int id : ids) {
			// Only GONE passes; a view that is INVISIBLE fails this check.
			assertEquals(a.getResources().getResourceEntryName(id), View.GONE, a.findViewById(id).getVisibility());
		}
	}

	/** A GPS fix `metres` north of the start. */
	private static void fix(double metres) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.9 + metres / 111195.0);
		l.setLongitude(116.4);
		// The altitude climbs 1 m every 10 m walked, so the fix at 130 m is at 63.0 m.
		l.setAltitude(50 + metres / 10);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
	}

	/** The walk screen with this belt kept as the user's, its timers run on the looper. */
	private static ActivityController<WalkingActivity> walkScreen(String beltAddress) {
		// The belt is stored in prefs before setup, so it is already saved when the screen is
		// built.
		SharedPreUtils.getInstance().addOrModify("heart", "{\"name\":\"Belt\",\"address\":\"" + beltAddress + "\",\"bletype\":\"heart\"}");
		ActivityController<WalkingActivity> c = Robolectric.buildActivity(WalkingActivity.class).setup();
		WalkingActivity w = c.get();
		// The timers are swapped only after setup returns, so only tasks scheduled from then on
		// run on the looper.
		w.timer = new LooperTimer();
		w.timer1 = new LooperTimer();
		w.timer2 = new LooperTimer();
		return c;
	}

	private static void idle(long millis) {
		// Moves the main looper's clock forward and runs everything that falls due. idle(0) runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void click(Activity a, int id) {
		// performClick returns true only when a click listener handled the click.
		assertTrue(a.findViewById(id).performClick());
		idle(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void walkScreenTasksAndKeys() throws Exception {
		ActivityController<WalkingActivity> c = walkScreen("AB:00:00:00:08:02");
		WalkingActivity w = c.get();
		// the belt's reconnect, every 10 s, leaves the screen free; one runs however often the screen comes back
		Thread tick = new Thread(WalkingActivity.timerTask5);
		tick.start();
		tick.join();
		long t = System.nanoTime();
		idle(0);
		assertTrue(System.nanoTime() - t < 500_000_000L);
		TimerTask first = WalkingActivity.timerTask5;
		c.pause().resume();
		// TimerTask.cancel returns false when no run of the task remains scheduled.
		assertFalse(first.cancel()); // cancelled already
		// half a kilometre walked; Back during the walk asks before leaving
		startAndUnlock(w);
		// The distance is set directly, and the fix that follows makes the screen show it: 0.5 km
		// displays as "0.50 km".
		w.total = 0.5f;
		fix(0);
		idle(0);
		assertEquals("0.50 km", text(w, R.id.ed_juli));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(w.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel).performClick());
		// destroyed, it lets its timers and its reconnect go
		c.pause().stop().destroy();
		assertFalse(WalkingActivity.timerTask5.cancel());
		for (Timer timer : new Timer[] {w.timer, w.timer1, w.timer2}) {
			// Timer.schedule throws IllegalStateException once a timer has been cancelled;
			// schedule is not overridden in LooperTimer.
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 1000));
		}
	}

	@Test
	public void dayOfManyWorkouts() throws Exception {
		String today = LocalDate.now().toString();
		for (int i = 0; i < 8; i++) {
			// Eight runs from 10:00 to 17:00, of 1 to 8 km, each 600 s long.
			addRun(today + " " + (10 + i) + ":00:00", i + 1.0, 600, TRACK, "[]");
		}
		// Chart threads already alive are counted first, so only threads from this screen are
		// measured.
		long charts = chartThreads();
		ActivityController<RuningActivity> c = Robolectric.buildActivity(RuningActivity.class).setup();
		RuningActivity r = c.get();
		Jobs.settle();
		ListView list = r.findViewById(R.id.listView2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Jobs.settle();
		ListView day = r.findViewById(R.id.listViewtoday);
		// Position 7 is the eighth and last row of the day.
		day.performItemClick(day.getAdapter().getView(7, null, day), 7, 7);
		Jobs.settle();
		// Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm.
		assertEquals(((DataWalking) day.getAdapter().getItem(7)).getStartTime().substring(11, 16), text(r, R.id.textView3));
		// each chart shown in turn: only the one on screen keeps its thread
		Jobs.until(() -> chartThreads() <= charts + 1);
		c.pause().stop().destroy();
	}

	@Test
	public void workoutChartsAndRows() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// a bar a score, each over its date
		List<Score> scores = new ArrayList<Score>();
		for (String date : new String[] {"2024-04-19", "2024-04-20"}) {
			Score s = new Score();
			s.date = date;
			s.score = 5000;
			scores.add(s);
		}
		HomejumpColumnar bars = new HomejumpColumnar(a, scores);
		bars.layout(0, 0, 600, 300);
		List<Float> barX = new ArrayList<Float>();
		List<Float> dateX = new ArrayList<Float>();
		// This canvas only records the centre x of each rounded bar and the x of each text. If the
		// two lists are equal, each date is drawn at its bar's centre.
		Canvas canvas = new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				barX.add(rect.centerX());
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				dateX.add(x);
			}
		};
		bars.drawRectf(canvas);
		bars.drawDate(canvas);
		assertEquals(dateX, barX);
		assertTrue(barX.get(0) < barX.get(1));
		// the month chart from a layout measures, draws and takes a tap
		MyMonthView month = new MyMonthView(a, Robolectric.buildAttributeSet().build());
		// Zero specs are UNSPECIFIED, so the view picks its own size from the layout's attributes.
		month.measure(0, 0);
		month.layout(0, 0, month.getMeasuredWidth(), month.getMeasuredHeight());
		month.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// sport rows: a run of 90 minutes, then a sleep in the same row
		ArrayList<SportEntity> sports = new ArrayList<SportEntity>();
		for (String name : new String[] {"COOSPO_RUN", "COOSPO_SLEEP"}) {
			SportEntity e = new SportEntity();
			e.setSport_name(name);
			e.setSport_minute(90);
			e.setSport_yearMonthDay("2024-04-19");
			sports.add(e);
		}
		SportTypeAdapter adapter = new SportTypeAdapter(a, sports);
		View row = adapter.getView(0, null, null);
		// Ninety minutes splits into 1 hour and 30 minutes.
		assertEquals("1 h 30 min", ((TextView) row.findViewById(R.id.sport_sporttime)).getText().toString());
		// Reusing the same row for position 1 checks that the time text from position 0 is not
		// left behind.
		adapter.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.sport_sporttime)).getText().toString());
	}

	/** Threads of the workout's speed and altitude charts (MyView) alive. */
	private static long chartThreads() {
		// Counts live threads whose stack mentions a nested or anonymous class of MyView. The
		// result is a snapshot, which is why the test polls it with Jobs.until.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.toString(t.getStackTrace()).contains("view.MyView$")).count();
	}
}
