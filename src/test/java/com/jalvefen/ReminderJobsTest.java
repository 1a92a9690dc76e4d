/*
 * Drives the reminder settings end to end, from Settings through RemindSettingActivity,
 * HealthRemindActivity, AddAlarmActivity and ActivityRepeatdate, by clicks and by the intents
 * Robolectric records. Each test instance logs in its own user once (userId), links a FakeBand and
 * waits for the three reminder loads before opening the screens. Every change is checked twice: in
 * the user's records on KusiApiServer (mine) and in the frames the band received (sent, alarms,
 * healthSent). sent and healthSent clear the band's received frames after reading, so the next
 * wait sees only new frames. store writes records on the server before the app loads its settings,
 * so it must run before reminders().
 */
package com.jalvefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvefen.activity.ActivityRepeatdate;
import com.jalvefen.activity.AddAlarmActivity;
import com.jalvefen.activity.HealthRemindActivity;
import com.jalvefen.activity.MainActivity;
import com.jalvefen.activity.RemindSettingActivity;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.view.PickerView;
import com.jalvefen.view.TimeRegionChoiseDialog;
import com.jalvefen.view.TimeRegionChoiseDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import band.FakeBand;

/** Message switches, water and sedentary windows, alarm plans, from Settings. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own user. The field stays
	 * null until store or reminders logs in.
	 */
	private String userId;
	/**
	 * The one band each test links through reminders(); its received frames are what sent, alarms
	 * and healthSent read.
	 */
	private final FakeBand band = new FakeBand(1, false, "Band", "AA:00:00:00:07:01");

	@Test
	public void messageSwitchesAreStoredAndTheWholeSetSentToTheBand() throws Exception {
		// Stored before the app loads, so QQ and Skype start switched on and the WeChat tap must
		// keep them.
		store("editDeviceRemind.do", "device", "qq", 1, "skype", 1);
		RemindSettingActivity remind = reminders();
		ImageView wechat = remind.findViewById(R.id.switch_item5);
		// After the tap WeChat shows oneband_remind_switch and the server holds weChat 1, so that
		// drawable is the on state. Item 4 starts on from the stored record and WeChat starts off.
		assertEquals(R.drawable.oneband_remind_switch, shadowOf(((ImageView) remind.findViewById(R.id.switch_item4))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.oneband_remind_switch1, shadowOf(wechat.getDrawable()).getCreatedFromResId());
		wechat.performClick();
		// The save reply comes back through the main looper, so the toast appears only after until
		// has run it.
		Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(remind.getString(R.string.succse), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.oneband_remind_switch, shadowOf(wechat.getDrawable()).getCreatedFromResId());
		assertEquals(1L, mine("device").get("weChat"));
		assertEquals(1L, mine("device").get("qq"));
		// All message switches travel in one 16-bit value, so the loaded bits must still be set
		// beside the new one.
		assertEquals(0x3800, sent(0x0F)); // QQ, Skype as loaded, and WeChat
		remind.findViewById(R.id.switch_item1).performClick();
		// sent cleared the earlier frames, so this is a fresh send; it differs from 0x3800 by the
		// single bit 0x0100.
		assertEquals(0x3900, sent(0x0F)); // and Call
	}

	@Test
	public void waterAndSedentaryWindowsAreStoredAndShownAgain() throws Exception {
		// A new user's defaults: 09:00-12:00, 14:00-18:00 and a 60-minute interval.
		RemindSettingActivity remind = reminders();
		HealthRemindActivity health = health(remind).get();
		assertEquals("09:00-12:00", text(health, R.id.drinking_am_time));
		assertEquals("14:00-18:00", text(health, R.id.longsit_pm_time));
		assertEquals("间隔60分钟", text(health, R.id.longsit_time_interval_tv));
		health.findViewById(R.id.drinking_am_choise).performClick();
		Dialog window = ShadowDialog.getLatestDialog();
		wheel(window, R.id.pickerViewsetting, -1); // 08
		wheel(window, R.id.pickerView4setting, 30); // :30
		window.findViewById(R.id.ok_dialog).performClick();
		health.findViewById(R.id.longsit_interval_choise).performClick();
		Dialog interval = ShadowDialog.getLatestDialog();
		wheel(interval, R.id.pickerViewsetting, 5); // 45
		interval.findViewById(R.id.ok_dialog).performClick();
		assertEquals("08:00-12:30", text(health, R.id.drinking_am_time));
		assertEquals("间隔45分钟", text(health, R.id.longsit_time_interval_tv));
		// Type 1 records hold the window and type 2 the interval. Server numbers compare as Long,
		// hence Long.valueOf(45).
		Jobs.until(() -> "08:00-12:30".equals(mine("drink", "types", 1).get("am")) && Long.valueOf(45).equals(mine("drink", "types", 2).get("intervalTime")));
		Jobs.settle();
		// Reopening from the same settings screen proves the values come back from storage. The PM
		// window and the drinking interval must be untouched, since only the sedentary interval
		// changed to 45.
		health.finish();
		HealthRemindActivity again = health(remind).get();
		assertEquals("08:00-12:30", text(again, R.id.drinking_am_time));
		assertEquals("14:00-18:00", text(again, R.id.drinking_pm_time));
		assertEquals("间隔45分钟", text(again, R.id.longsit_time_interval_tv));
		assertEquals("间隔60分钟", text(again, R.id.drinking_time_interval_tv));
	}

	@Test
	public void addedPlansAreStoredListedAndSentToTheBand() throws Exception {
		ActivityController<HealthRemindActivity> health = health(reminders());
		AddAlarmActivity add = addPlan(health.get(), "Run");
		// AddAlarmActivity asked for the repeat screen for a result. The test builds
		// ActivityRepeatdate from that intent and hands its result back with receiveResult, as
		// Android would.
		Intent repeat = shadowOf(add).getNextStartedActivityForResult().intent;
		ActivityRepeatdate days = Robolectric.buildActivity(ActivityRepeatdate.class, repeat).setup().get();
		days.findViewById(R.id.click_mon).performClick();
		days.findViewById(R.id.click_wed).performClick();
		days.findViewById(R.id.done).performClick();
		shadowOf(add).receiveResult(repeat, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
		add.findViewById(R.id.item_plan_time).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		// Only the minute wheel is dragged, so the hour stays at the 09 first shown.
		wheel(time, R.id.pickerView3setting, 15); // 09 as shown, :45
		time.findViewById(R.id.ok_dialog).performClick();
		assertEquals("09:45", text(add, R.id.plan_time));
		add.findViewById(R.id.done_tv).performClick();
		// done_tv finishes the screen only once the save is done, so isFinishing marks the point
		// where the server and band frames can be read.
		Jobs.until(add::isFinishing);
		Map<String, Object> plan = mine("plan");
		assertEquals("Run", plan.get("planName"));
		// Repeat days are stored as JSON text; Monday and Wednesday give "[1,3]".
		assertEquals("[1,3]", plan.get("repeatTime"));
		assertEquals("09:45", plan.get("remindTime"));
		// In the alarm entry 09 2D is 9 and 45 in hex. The length 06 is three UTF-16LE characters
		// at two bytes each.
		assertEquals("00 00 09 2D 0A 00000000 06 520075006E00", alarms()); // slot 0, weekly, 09:45, Mon Wed, "Run"
		// Only bit 0 is checked: the first alarm slot is switched on.
		assertEquals(1, sent(0x10) & 1);

		AddAlarmActivity once = addPlan(health.get(), "Exam");
		repeat = shadowOf(once).getNextStartedActivityForResult().intent;
		days = Robolectric.buildActivity(ActivityRepeatdate.class, repeat).setup().get();
		days.findViewById(R.id.click_once).performClick();
		days.findViewById(R.id.done).performClick();
		shadowOf(once).receiveResult(repeat, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
		once.findViewById(R.id.item_plan_time).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		// A one-time plan asks for a full date and time, one wheel per field; the test's comments
		// give the value each drag lands on.
		wheel(date, R.id.pickerViewsetting1, 10); // 2026
		wheel(date, R.id.pickerViewsetting2, 4); // 05
		wheel(date, R.id.pickerViewsetting3, 9); // 10
		wheel(date, R.id.pickerViewsetting4, 7); // 07
		wheel(date, R.id.pickerViewsetting5, 30); // 30
		date.findViewById(R.id.ok_dialog).performClick();
		once.findViewById(R.id.done_tv).performClick();
		Jobs.until(once::isFinishing);
		// The list is read again after pause and resume, so that is when the two new plans appear.
		health.pause().resume();
		ListView list = health.get().findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the one-time plan and shows its date; row 0 is the weekly plan and shows only
		// its time.
		assertEquals("2026-05-10 07:30", rowText(list, 1, R.id.item_alarm_time));
		assertEquals("Exam 单次", rowText(list, 1, R.id.item_alram_info).replaceAll(" +", " "));
		assertEquals("09:45", rowText(list, 0, R.id.item_alarm_time));
		// Converting the local date-time at UTC gives the seconds of that wall-clock reading,
		// whatever the JVM's zone, which is the form the band's alarm entry carries.
		long utc = LocalDateTime.of(2026, 5, 10, 7, 30).toEpochSecond(ZoneOffset.UTC); // band time: local clock
		// The second entry has sequence 01 and format 01; hour, minute and days are zero because
		// the date and time travel in the 4-byte seconds. 08 is four UTF-16LE characters.
		assertEquals("00 00 09 2D 0A 00000000 06 520075006E00|01 01 00 00 00 " + String.format("%08X", utc)
				+ " 08 " + hex("Exam".getBytes(StandardCharsets.UTF_16LE)), alarms());
		// Both slots are on, so the low two bits are 3.
		assertEquals(3, sent(0x10) & 3);

		// Tapping a row opens AddAlarmActivity on that plan, and only the name is changed.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // the one-time plan renamed: date and time kept
		AddAlarmActivity edit = start(AddAlarmActivity.class);
		name(edit, "Vet");
		edit.findViewById(R.id.done_tv).performClick();
		Jobs.until(edit::isFinishing);
		// The renamed plan keeps its full date and time, and its entry's length drops to 06 for
		// "Vet".
		assertEquals("2026-05-10 07:30", mine("plan", "planName", "Vet").get("remindTime"));
		assertEquals("00 00 09 2D 0A 00000000 06 520075006E00|01 01 00 00 00 " + String.format("%08X", utc)
				+ " 06 " + hex("Vet".getBytes(StandardCharsets.UTF_16LE)), alarms());
		health.pause().resume();
		assertEquals("2026-05-10 07:30", rowText(list, 1, R.id.item_alarm_time));
	}

	@Test
	public void editedPlanIsStoredAndShown() throws Exception {
		// [6,7] must show as the R.string.weekday label when the plan is opened for editing.
		store("addPlanRemind.do", "plan", "planName", "Gym", "repeatTime", "[6,7]", "remindTime", "18:00");
		ActivityController<HealthRemindActivity> health = health(reminders());
		ListView list = health.get().findViewById(R.id.listView);
		assertEquals("18:00", rowText(list, 0, R.id.item_alarm_time));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AddAlarmActivity edit = start(AddAlarmActivity.class);
		assertEquals("Gym", text(edit, R.id.plan_name));
		assertEquals("18:00", text(edit, R.id.plan_time));
		assertEquals(edit.getString(R.string.weekday), text(edit, R.id.plan_repeat_time));
		edit.findViewById(R.id.item_plan_time).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		wheel(time, R.id.pickerView3setting, 15); // 18 as shown, :15
		time.findViewById(R.id.ok_dialog).performClick();
		edit.findViewById(R.id.done_tv).performClick();
		Jobs.until(edit::isFinishing);
		assertEquals("18:15", mine("plan").get("remindTime"));
		// 12 0F is 18 and 15 in hex, and 06 is "Gym" at two bytes a character.
		assertEquals("00 00 12 0F 41 00000000 06 " + hex("Gym".getBytes(StandardCharsets.UTF_16LE)), alarms());
		assertEquals(1, sent(0x10) & 1);
		health.pause().resume();
		assertEquals("18:15", rowText(list, 0, R.id.item_alarm_time));
		// A second edit of the same row changes only the name; the time kept is the one saved at
		// 18:15, and the length becomes 08 for four characters.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // again: renamed, the time kept
		AddAlarmActivity again = start(AddAlarmActivity.class);
		assertEquals("18:15", text(again, R.id.plan_time));
		name(again, "Swim");
		again.findViewById(R.id.done_tv).performClick();
		Jobs.until(again::isFinishing);
		assertEquals("Swim", mine("plan").get("planName"));
		assertEquals("18:15", mine("plan").get("remindTime"));
		assertEquals("00 00 12 0F 41 00000000 08 " + hex("Swim".getBytes(StandardCharsets.UTF_16LE)), alarms());
	}

	@Test
	public void loadedPlansAreListedSwitchedOffAndOnAndDeleted() throws Exception {
		// Stored in this order, so Gym is row 0 and the user's first plan record, and Swim is row
		// 1.
		store("addPlanRemind.do", "plan", "planName", "Gym", "repeatTime", "[6,7]", "remindTime", "18:00");
		store("addPlanRemind.do", "plan", "planName", "Swim", "repeatTime", "[2,4]", "remindTime", "07:00");
		ActivityController<HealthRemindActivity> health = health(reminders());
		ListView list = health.get().findViewById(R.id.listView);
		// Spaces are collapsed and trimmed, so only the name and the day labels for [2,4] are
		// compared.
		assertEquals("Swim 周二 周四", rowText(list, 1, R.id.item_alram_info).replaceAll(" +", " ").trim());
		View row = list.getAdapter().getView(0, null, list);
		// The first tap sets openStatus 2 and clears slot 0's bit, leaving Swim's 2; the second
		// tap sets 1 and gives back 3. The static alarmPlanDatas must follow both.
		row.findViewById(R.id.item_switch_alarm).performClick();
		Jobs.until(() -> Long.valueOf(2).equals(mine("plan").get("openStatus")));
		// until only proves the server changed; settle lets the band send and the list update
		// finish before they are read.
		Jobs.settle();
		assertEquals(2, MainActivity.alarmPlanDatas.get(0).getOpenStatus());
		assertEquals(2, sent(0x10)); // Swim's bit, as loaded, kept
		row.findViewById(R.id.item_switch_alarm).performClick();
		Jobs.until(() -> Long.valueOf(1).equals(mine("plan").get("openStatus")));
		Jobs.settle();
		assertEquals(1, MainActivity.alarmPlanDatas.get(0).getOpenStatus());
		assertEquals(3, sent(0x10));
		// Deleting goes through a confirm dialog. Afterwards one row is left and only Swim's bit,
		// 2, remains.
		row.findViewById(R.id.item_delete_alarm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Jobs.until(() -> mine("plan", "planName", "Gym") == null);
		Jobs.settle();
		assertEquals(health.get().getString(R.string.deletesuces), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2, sent(0x10));
	}

	// ------------------------------------------------------------------ helpers

	/** The main screen for the user logged in (a new one if none), the band linked, settings loaded; Settings > Reminders. */
	private RemindSettingActivity reminders() throws Exception {
		// store may already have logged in; reusing that user keeps the records it wrote visible
		// to this screen.
		if (userId == null) {
			Jobs.login();
			userId = Constant.userEntity.getUserId();
		}
		// Each of remindInfo, waterInfo and moveInfo holding one entry shows the three settings
		// loads have returned, so the screens open on loaded values.
		MainActivity main = Jobs.linkBand(band);
		Jobs.until(() -> MainActivity.remindInfo.size() == 1 && MainActivity.waterInfo.size() == 1
				&& MainActivity.moveInfo.size() == 1);
		Jobs.settle();
		main.findViewById(R.id.rb_user_setting).performClick();
		// The Settings tab's content is the embedded activity that LocalActivityManager holds
		// under "four"; item6 there asks for the reminder screen, which start then builds.
		main.getLocalActivityManager().getActivity("four").findViewById(R.id.item6).performClick();
		return start(RemindSettingActivity.class);
	}

	/**
	 * Returns the controller rather than the activity, so tests can pause and resume it to reload
	 * the plan list.
	 */
	private ActivityController<HealthRemindActivity> health(RemindSettingActivity remind) {
		remind.findViewById(R.id.item1).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(HealthRemindActivity.class, next).setup();
	}

	/** Add, then the name typed in its dialog; leaves the repeat-days screen asked for. */
	private AddAlarmActivity addPlan(HealthRemindActivity health, String name) {
		health.findViewById(R.id.add_remind_click).performClick();
		AddAlarmActivity add = start(AddAlarmActivity.class);
		name(add, name);
		add.findViewById(R.id.item_plan_repeat).performClick();
		return add;
	}

	/**
	 * Enters the name through the dialog and checks that it shows on the plan screen before going
	 * on.
	 */
	private static void name(AddAlarmActivity plan, String name) {
		plan.findViewById(R.id.item_planname).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text_edit)).setText(name);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(name, text(plan, R.id.plan_name));
	}

	/** The band's u16 setting 0B key, once the app has sent it; the frames it had are let go. */
	private int sent(int key) throws Exception {
		// Clearing drops every received frame, other keys included, so a later call waits for a
		// new send. The first two payload bytes form a big-endian value: 0x39 and 0x00 give
		// 0x3900.
		Jobs.until(() -> band.payload(0x0B, key) != null);
		byte[] p = band.payload(0x0B, key);
		band.received().clear();
		return (p[0] & 0xFF) << 8 | p[1] & 0xFF;
	}

	/** The band's alarm table (0B 13), per alarm "seq format HH MM days utc len name" in hex; the frames are let go. */
	private String alarms() throws Exception {
		Jobs.until(() -> band.payload(0x0B, 0x13) != null);
		byte[] p = band.payload(0x0B, 0x13);
		StringBuilder out = new StringBuilder();
		// Each entry is 10 fixed bytes followed by a name whose byte length sits at offset 9. For
		// "Run" that is 10 + 6, so the next entry starts at 16.
		for (int i = 0; i < p.length; i += 10 + p[i + 9]) {
			// The first five bytes are printed as spaced pairs, then the four seconds bytes
			// joined, the length, and the name bytes.
			out.append(out.length() > 0 ? "|" : "").append(hex(Arrays.copyOfRange(p, i, i + 5)).replaceAll("(..)", "$1 "))
					.append(hex(Arrays.copyOfRange(p, i + 5, i + 9))).append(String.format(" %02X ", p[i + 9]))
					.append(hex(Arrays.copyOfRange(p, i + 10, i + 10 + p[i + 9])));
		}
		return out.toString();
	}

	private static String hex(byte[] bytes) {
		StringBuilder out = new StringBuilder();
		for (byte b : bytes) {
			out.append(String.format("%02X", b));
		}
		return out.toString();
	}

	/** Starts the activity the app last asked for, as Android would. */
	private static <T extends Activity> T start(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Checks that the app asked for the expected screen before building it, so the intent's
		// extras reach it.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Drags a wheel by steps items (positive: later items). */
	private static void wheel(Dialog dialog, int id, int steps) {
		View picker = dialog.findViewById(id);
		float item = 40 * picker.getResources().getDisplayMetrics().density;
		// A down and an up with no move between. The finger moves up by steps item heights, for
		// example 5 steps at 40 px per item lift it from 5000 to 4800.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5000, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 5000 - steps * item, 0));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Stores on the server, before the app loads its settings, for the user (a new one logged in if none). */
	private void store(String path, String kind, Object... keyValues) throws Exception {
		// Logs in only once per instance, so the records stored here belong to the user
		// reminders() will use.
		if (userId == null) {
			Jobs.login();
			userId = Constant.userEntity.getUserId();
		}
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		for (int i = 0; i < keyValues.length; i += 2) {
			p.put((String) keyValues[i], keyValues[i + 1]);
		}
		// Sent through the app's own request helper with userId and the key-value pairs. The wait
		// ends once the server holds a record of that kind matching the first pair.
		VolleyResquest.httpResquest(false, null, "test", "https://api.example:8080/kusiapi/remind/" + path, p);
		Jobs.until(() -> mine(kind, keyValues[0], keyValues[1]) != null);
	}

	/** The user's first record of this kind, or the first whose key (first value) holds the second value. */
	private Map<String, Object> mine(String kind, Object... keyValue) throws Exception {
		for (Map<String, Object> r : Jobs.server().records(kind)) {
			// Both sides are compared as strings, so an Integer sent matches the Long the server
			// holds. A record without the key gives "null" and does not match, which is how a
			// deleted plan shows as absent.
			if (userId.equals(String.valueOf(r.get("userId")))
					&& (keyValue.length == 0 || keyValue[1].toString().equals(String.valueOf(r.get(keyValue[0]))))) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void changedWaterAndSedentaryWindowsAreSentToTheBand() throws Exception {
		// App statics outlive a test in this JVM, so the health switch bits are reset before this
		// user's settings load.
		Array.UploadCtrlSwitch.HealthSetting = 0;
		Jobs.login();
		userId = Constant.userEntity.getUserId();
		// The drink records already exist right after login, since the sedentary one's id is read
		// before anything is stored.
		store("editDrinkSedentary.do", "drink", "openStatus", 1, "id", mine("drink", "types", 2).get("id")); // sedentary on
		HealthRemindActivity health = health(reminders()).get();
		health.findViewById(R.id.drinking_pm_choise).performClick();
		Dialog window = ShadowDialog.getLatestDialog();
		wheel(window, R.id.pickerView2setting, 1); // 19
		window.findViewById(R.id.ok_dialog).performClick();
		// healthSent(0x03) needs both switch bits set. The rest of the payload: 0E 00 13 00 is
		// 14:00-19:00, and 3C is 60 minutes.
		assertEquals("09000C000E001300003C", healthSent(0x03)); // 09:00-12:00 14:00-19:00, 60 min; sedentary still on
		health.findViewById(R.id.longsit_interval_choise).performClick();
		Dialog interval = ShadowDialog.getLatestDialog();
		wheel(interval, R.id.pickerViewsetting, 5); // 45
		interval.findViewById(R.id.ok_dialog).performClick();
		// Here only bit 0x02 is checked, and 2D is the new 45-minute interval.
		assertEquals("09000C000E001200002D", healthSent(0x02));
	}

	@Test
	public void repeatDaysAreTheOnesLastChosenAndBackKeepsThem() throws Exception {
		AddAlarmActivity add = addPlan(health(reminders()).get(), "Run");
		Intent repeat = shadowOf(add).getNextStartedActivityForResult().intent;
		ActivityRepeatdate days = Robolectric.buildActivity(ActivityRepeatdate.class, repeat).setup().get();
		// Tuesday, once, Monday, once, Monday in turn must leave Monday alone, [1], as the last
		// choice.
		for (int id : new int[] { R.id.click_tues, R.id.click_once, R.id.click_mon, R.id.click_once, R.id.click_mon }) {
			days.findViewById(id).performClick();
		}
		days.findViewById(R.id.done).performClick();
		assertEquals("[1]", Arrays.toString(shadowOf(days).getResultIntent().getIntArrayExtra("week_arr")));
		assertEquals((byte) 0xFD, shadowOf(days).getResultIntent().getByteExtra("repeattime", (byte) 0)); // Monday's bit only
		shadowOf(add).receiveResult(repeat, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
		add.findViewById(R.id.item_plan_repeat).performClick();
		repeat = shadowOf(add).getNextStartedActivityForResult().intent;
		days = Robolectric.buildActivity(ActivityRepeatdate.class, repeat).setup().get();
		// Back with nothing chosen still returns an empty week_arr. That result and then a cancel
		// must both leave the earlier Monday choice in place.
		days.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // nothing chosen
		assertEquals(0, shadowOf(days).getResultIntent().getIntArrayExtra("week_arr").length);
		shadowOf(add).receiveResult(repeat, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
		shadowOf(add).receiveResult(repeat, Activity.RESULT_CANCELED, null); // ended without a result
		assertEquals(add.getString(R.string.monday), text(add, R.id.plan_repeat_time));
		add.findViewById(R.id.item_plan_time).performClick();
		// Confirming the time dialog without a drag accepts the time it shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog).performClick();
		add.findViewById(R.id.done_tv).performClick();
		Jobs.until(add::isFinishing);
		assertEquals("[1]", mine("plan").get("repeatTime"));
	}

	@Test
	public void rangeDialogsConfirmTheRangeShownAndAnEmptyWheelTakesATap() {
		// A plain Activity only hosts the dialogs. Confirming without a drag must return the given
		// ranges unchanged: the AM dialog the first, the PM dialog the second.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] got = new String[2];
		new TimeRegionChoiseDialog(screen, "AM", "08:30-11:15", "13:05-17:45", new TimeRegionChoiseDialog.BthSaveDialogListener() {
			public void onClick(View v) {
			}

			public void refreshActivity(String startHH, String startMM, String endHH, String endMM) {
				got[0] = startHH + ":" + startMM + "-" + endHH + ":" + endMM;
			}
		}).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog).performClick();
		new TimeRegionChoiseDialog2(screen, "PM", "08:30-11:15", "13:05-17:45", new TimeRegionChoiseDialog2.BthSaveDialogListener() {
			public void onClick(View v) {
			}

			public void refreshActivity(String startHH, String startMM, String endHH, String endMM) {
				got[1] = startHH + ":" + startMM + "-" + endHH + ":" + endMM;
			}
		}).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog).performClick();
		assertEquals("[08:30-11:15, 13:05-17:45]", Arrays.toString(got));
		// No setData: the touch must pass without calling the listener, so got[0] keeps the AM
		// range.
		PickerView empty = new PickerView(screen, null);
		empty.setOnSelectListener(text -> got[0] = text);
		empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 50, 0));
		assertEquals("08:30-11:15", got[0]);
	}

	/** The band's health reminder (0B 11) once sent, its switch bit checked; the times and interval in hex, the frames let go. */
	private String healthSent(int bit) throws Exception {
		Jobs.until(() -> band.payload(0x0B, 0x11) != null);
		byte[] p = band.payload(0x0B, 0x11);
		band.received().clear();
		// p[0] & bit equals bit only when every bit of the mask is set; bits outside it are not
		// checked.
		assertEquals(bit, p[0] & bit);
		return hex(Arrays.copyOfRange(p, 1, p.length));
	}
}
