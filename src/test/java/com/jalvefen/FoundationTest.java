/*
 * Checks three helpers the history and reminder screens rest on, under Robolectric so that
 * MotionEvent, resources and display density behave as on Android. VolleyResquest.jsonToMap must
 * turn a JSON reply into nested HashMaps and ArrayLists, and keep whole numbers whole. The Util
 * date steppers both return a formatted label and store the new instant in a static field of one
 * history activity, so each step is checked through that field. PickerView must report the item
 * that a drag leaves in the centre.
 */
package com.jalvefen;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalvefen.activity.HistoryActivity;
import com.jalvefen.activity.RuningActivity;
import com.jalvefen.activity.SleepHistoryActivity;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.utils.Util;
import com.jalvefen.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Rules the jobs rest on: the server reply conversion, the history screens' date stepping, the wheel's value. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	@Test
	public void replyKeepsWholeNumbersWholeAndNestsMapsAndLists() throws Exception {
		// The reply mixes a whole number (sex), a fraction (weight), a list of objects and a list
		// of numbers, so each conversion path is covered at once.
		HashMap<String, Object> map = VolleyResquest.jsonToMap(
				"{\"status\":1,\"bodys\":{\"sex\":2,\"weight\":62.5,\"dataArrays\":[{\"walkCounts\":300}],\"repeatTime\":[1,3]}}");
		assertEquals(1, Integer.parseInt(map.get("status").toString()));
		HashMap<?, ?> bodys = (HashMap<?, ?>) map.get("bodys");
		// "2" rather than "2.0" shows that whole numbers are not turned into doubles.
		assertEquals("2", bodys.get("sex").toString());
		assertEquals(62.5, Double.parseDouble(bodys.get("weight").toString()), 0);
		HashMap<?, ?> row = (HashMap<?, ?>) ((ArrayList<?>) bodys.get("dataArrays")).get(0);
		assertEquals("300", row.get("walkCounts").toString());
		// Equality with Arrays.asList(1, 3) holds only if the elements are Integer, not Long or
		// Double.
		assertEquals(Arrays.asList(1, 3), bodys.get("repeatTime"));
	}

	/**
	 * Month is 1-based here and Calendar's is 0-based, hence month - 1. clear() zeroes seconds and
	 * milliseconds, so a stepper's result is equal only if it keeps 12:00 exactly.
	 */
	private static long millis(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day, 12, 0);
		return cal.getTimeInMillis();
	}

	@Test
	public void eachHistoryScreenStepsItsOwnDayWeekAndMonth() {
		// 1 March 2026 steps back to 28 February, because 2026 is not a leap year. Each stepper
		// writes a different screen's static: getBeforeDate writes HistoryActivity.dayMil and
		// getAfterDate1 writes SleepHistoryActivity.dayMil.
		assertEquals("2026年02月28日", Util.getBeforeDate(millis(2026, 3, 1)));
		assertEquals(millis(2026, 2, 28), HistoryActivity.dayMil);
		assertEquals("2026年01月01日", Util.getAfterDate1(millis(2025, 12, 31)));
		assertEquals(millis(2026, 1, 1), SleepHistoryActivity.dayMil);

		// Only the static is checked here: 5 March plus 7 days gives 12 March in
		// RuningActivity.weekMil, and minus 7 gives 26 February in HistoryActivity.weekMil.
		Util.getAfterWeek2(millis(2026, 3, 5));
		assertEquals(millis(2026, 3, 12), RuningActivity.weekMil);
		Util.getBeforeWeek(millis(2026, 3, 5));
		assertEquals(millis(2026, 2, 26), HistoryActivity.weekMil);

		// Stepping back from 31 March must land in the shorter February, and stepping on from
		// December must roll the year over.
		assertEquals("2026年02月", Util.getBeforeMonth1(millis(2026, 3, 31)));
		assertEquals("2027年01月", Util.getAfterMonth2(millis(2026, 12, 10)));
	}

	@Test
	public void wheelSelectsMiddleThenTheItemDraggedToTheCentre() {
		PickerView picker = new PickerView(RuntimeEnvironment.getApplication(), null);
		final List<String> chosen = new ArrayList<String>();
		picker.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				chosen.add(text);
			}
		});
		picker.setData(Arrays.asList("1", "2", "3", "4", "5"));
		// Drag distances are whole multiples of one item's height, taken as 40 dp converted to
		// pixels.
		float item = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// With five items and no movement the middle one, "3", is chosen. Dragging up two items
		// gives "5". Dragging down ten items lands on "1", not on a wrapped-round item.
		drag(picker, 0);
		drag(picker, -2 * item);
		drag(picker, 10 * item);
		assertEquals(Arrays.asList("3", "5", "1"), chosen);
	}

	/**
	 * One full gesture (down, a move halfway, up at dy) at a fixed x, so each drag reports exactly
	 * once.
	 */
	private static void drag(PickerView picker, float dy) {
		long t = SystemClock.uptimeMillis();
		picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		picker.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200 + dy / 2, 0));
		picker.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
	}
}
