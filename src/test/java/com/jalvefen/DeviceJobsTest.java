/*
 * Drives the app's device screens end to end under Robolectric. Tests open MainActivity, walk
 * through the device centre into the add-device flow, and link FakeBand devices through Jobs. They
 * then check screens, prefs, the local database, the frames a band received and the records the
 * Jobs test server got. A screen is reached by reading the application's next started intent and
 * building that activity, so each click that should open a screen is followed by start with the
 * expected class. The nested Phone provider serves contacts, call log and SMS rows for the call
 * and message tests, and alerts and alert decode the message frames the band received. setUp logs
 * in and calls Jobs.freshBluetooth before every test.
 */
package com.jalvefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalvefen.Jobs.bytes;
import static com.jalvefen.Jobs.idle;
import static com.jalvefen.Jobs.idleFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvefen.activity.AddBleForBlueToothActivity;
import com.jalvefen.activity.AddDeviceSuccessActivity;
import com.jalvefen.activity.BleCenterActivity;
import com.jalvefen.activity.BleDrivce;
import com.jalvefen.activity.MainActivity;
import com.jalvefen.activity.WalkingActivity;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.db.DBHelper;
import com.jalvefen.entity.BlueTooth;
import com.jalvefen.service.NotificationMonitor;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import band.FakeBand;

/** Adding, listing and deleting devices, link state, live steps, history sync, phone alerts, heart rate. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts logged in and with the Bluetooth setup that Jobs.freshBluetooth gives.
		Jobs.login();
		Jobs.freshBluetooth();
	}

	@Test
	public void addABandOrABeltFromTheDeviceCentre() throws Exception {
		MainActivity main = main();
		FakeBand band = new FakeBand(1, false, "Band", "AB:00:00:00:01:01");
		// In the device centre, item2 opens the add-device screen; start asserts that this is the
		// screen opened.
		deviceCentre(main).findViewById(R.id.item2).performClick();
		AddDeviceSuccessActivity done = add(start(AddBleForBlueToothActivity.class), band);
		// The "shouhuan" pref holds the band as a JSON object with its address.
		assertEquals("AB:00:00:00:01:01", new JSONObject(SharedPreUtils.getInstance().getString("shouhuan", null))
				.getString("address"));
		assertArrayEquals(new String[] { user(), "Band", "AB:00:00:00:01:01", "shouhuan", "1", "1" }, bands().get(0));
		assertEquals("AB:00:00:00:01:01", BleConstant.BraceletMac);
		assertArrayEquals(new byte[0], band.payload(0x0E, 0x01));// the band's channel is opened

		FakeBand old = new FakeBand(2, false, "Old band", "AB:00:00:00:01:02");
		done.findViewById(R.id.btn_add_device).performClick();
		done = add(start(AddBleForBlueToothActivity.class), old);
		// The old band replaces the first row instead of adding a second one.
		assertEquals("2", bands().get(0)[5]);// the old-protocol band takes the band's place
		// The first frame to an old-protocol band is 31 34.
		assertArrayEquals(bytes(0x31, 0x34), old.received().get(0));

		FakeBand belt = new FakeBand(0, true, "Belt", "AB:00:00:00:01:03");
		done.findViewById(R.id.btn_add_device).performClick();
		done = add(start(AddBleForBlueToothActivity.class), belt);
		// A belt is stored under the "heart" pref and as a "heart" row in the database.
		assertEquals("heart", new JSONObject(SharedPreUtils.getInstance().getString("heart", null)).getString("bletype"));
		assertTrue(db().bleisexist(user(), "heart"));
		assertFalse(belt.connected());// let go: the workout screen links the belt

		done.findViewById(R.id.btn_add_device).performClick();
		AddBleForBlueToothActivity screen = start(AddBleForBlueToothActivity.class);
		FakeBand scale = new FakeBand(0, false, "Scale", "AB:00:00:00:01:04");
		ListView list = tap(screen, scale);
		// A device of no known kind is listed with this state text.
		assertEquals("Not supported", state(list, 0));
		Jobs.settle();
		// Next stays unclickable even after pending work has run.
		assertFalse(screen.findViewById(R.id.next).isClickable());
		done.findViewById(R.id.btn_device_centre).performClick();
		// start asserts that the success page's device-centre button opens BleCenterActivity.
		start(BleCenterActivity.class);
	}

	@Test
	public void myDevicesListsThemAndLongPressDeletes() throws Exception {
		FakeBand band = new FakeBand(1, false, "Band", "AB:00:00:00:02:01");
		MainActivity main = Jobs.linkBand(band);
		// Writes the belt rows directly, as the add-device flow would, so the list shows two
		// devices.
		storeBelt("Belt", "AB:00:00:00:02:02");
		deviceCentre(main).findViewById(R.id.item1).performClick();
		BleDrivce mine = start(BleDrivce.class);
		ListView list = mine.findViewById(R.id.showBluelist);
		assertEquals(2, list.getAdapter().getCount());
		// Each row shows the device-kind label followed by the name.
		assertEquals("蓝牙手环 Band", row(list, 0));
		assertEquals("心率带 Belt", row(list, 1));
		// A long press on row 0, the band, opens a dialog whose ok button confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		idleFor(15);
		assertEquals(1, list.getAdapter().getCount());
		// Deleting clears the pref, the database rows (getble gives null when none are left) and
		// the kept MAC.
		assertNull(SharedPreUtils.getInstance().getString("shouhuan", null));
		assertNull(bands());
		assertNull(BleConstant.BraceletMac);
		assertFalse(band.connected());// dropped, and not linked again
	}

	@Test
	public void linkStateShowsOnTheStepScreenAndTheBandIsLinkedAgain() throws Exception {
		for (int protocol = 1; protocol <= 2; protocol++) {
			// Logging in again starts each protocol round from a fresh user state.
			Jobs.login();
			FakeBand band = new FakeBand(protocol, false, "Band", "AB:00:00:00:03:0" + protocol);
			MainActivity main = Jobs.linkBand(band);
			Activity steps = tab(main, "one");
			TextView icon = steps.findViewById(R.id.blestate);
			assertEquals(R.drawable.connect, shadowOf(icon.getBackground()).getCreatedFromResId());
			deviceCentre(main).findViewById(R.id.item2).performClick();
			// Leaving the add-device screen this way must not stop the relinking checked below.
			start(AddBleForBlueToothActivity.class).onBackPressed();// Add device left with the phone's Back key
			band.goAway();
			idle();
			assertEquals(R.drawable.disconnect, shadowOf(icon.getBackground()).getCreatedFromResId());
			int sent = band.received().size();
			band.comeBack();
			// Time for the app to find the band again and reopen its channel.
			idleFor(3);
			assertEquals(R.drawable.connect, shadowOf(icon.getBackground()).getCreatedFromResId());
			assertTrue(band.linked());
			assertTrue(band.received().size() > sent);// the channel opened again
			band.live(5005, 612, 1000);
			idle();
			assertEquals("5005", text(steps, R.id.tV_center));
		}
	}

	@Test
	public void liveStepsShowOnTheStepScreen() throws Exception {
		for (int protocol = 1; protocol <= 2; protocol++) {
			Jobs.login();
			FakeBand band = new FakeBand(protocol, false, "Band", "AB:00:00:00:04:0" + protocol);
			Activity steps = tab(Jobs.linkBand(band), "one");
			band.live(1234, 567, 890);
			idle();
			band.live(1500, 612, 1000);
			idle();
			assertEquals("1500", text(steps, R.id.tV_center));
			assertEquals("1500", text(steps, R.id.tv_daystep));
			// A calorie value of 612 shows with one decimal on the new protocol and as a whole
			// number on the old one.
			assertEquals(protocol == 1 ? "61.2" : "61", text(steps, R.id.tv_daycal));
			// The ring's progress is read by reflection and equals the step count.
			assertEquals(1500, (int) ReflectionHelpers.getField(steps.findViewById(R.id.mCircularProgress), "progress"));
		}
	}

	@Test
	public void historySyncFetchesKeepsUploadsAndTheHistoryScreensShowIt() throws Exception {
		// No band has been added yet, so tapping the link icon only shows a toast.
		TextView icon = tab(main(), "one").findViewById(R.id.blestate);
		icon.performClick();
		assertEquals("Please add a wristband first", ShadowToast.getTextOfLatestToast());
		for (int protocol = 1; protocol <= 2; protocol++) {
			// Clears prefs and the step and sleep tables, so the second round fetches from
			// nothing.
			anotherPhone();
			Jobs.login();
			FakeBand band = new FakeBand(protocol, false, "Band", "AB:00:00:00:05:0" + protocol);
			long midnight = bandTime(0);
			// Two quarter hours from midnight: 120 + 80 = 200 steps.
			band.keep(FakeBand.STEPS, midnight, 120, 40);
			band.keep(FakeBand.STEPS, midnight + 900, 80, 20);
			for (int i = 0; i < 3; i++) {
				// Samples at 23:00, 23:05 and 23:10 give the sleep screen's 23:00 to 23:15, 15
				// minutes.
				band.keep(FakeBand.SLEEP, midnight - 3600 + 300 * i, i, 0);// 23:00 to 23:15 last night
			}
			MainActivity main = Jobs.linkBand(band);
			Activity steps = tab(main, "one");
			icon = steps.findViewById(R.id.blestate);
			// Only the first round tries the radio-off path; the second goes straight to the sync.
			if (protocol == 1) {
				BluetoothAdapter.getDefaultAdapter().disable();
				band.goAway();// the radio is off: the link drops
				idle();
				// Losing the link with the radio off makes the app ask the system to turn
				// Bluetooth on.
				assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
						shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
				icon.performClick();
				assertEquals("Please turn on Bluetooth", ShadowToast.getTextOfLatestToast());
				BluetoothAdapter.getDefaultAdapter().enable();
				icon.performClick();
				assertEquals("The wristband is not connected", ShadowToast.getTextOfLatestToast());
				band.comeBack();
				idleFor(3);
				// Relinking alone sends no history request (command 0E 1D).
				assertNull(band.payload(0x0E, 0x1D));// nothing fetched so far
			}
			// A tap hides the icon and shows the progress view while the sync runs; both are back
			// after it.
			icon.performClick();
			assertEquals(View.GONE, icon.getVisibility());
			assertEquals(View.VISIBLE, steps.findViewById(R.id.bledataing).getVisibility());
			idleFor(2);
			assertEquals(View.VISIBLE, icon.getVisibility());
			assertEquals(View.GONE, steps.findViewById(R.id.bledataing).getVisibility());
			String today = String.format("%tF", Calendar.getInstance());
			// The uploads reach the server after the sync, so the test polls until they are there.
			Jobs.until(() -> mine("step", today) != null && mine("sleep", today) != null);
			assertEquals(200L, mine("step", today).get("walkCounts"));
			Jobs.until(() -> "200 steps".equals(text(steps, R.id.tv_stepall)));
			// The sleep tab is opened through its radio button before its screen is read.
			main.findViewById(R.id.rb_sleep_check).performClick();
			Activity sleep = tab(main, "two");
			Jobs.until(() -> "23:15".equals(text(sleep, R.id.endtime)));
			assertEquals("23:00", text(sleep, R.id.starttime));
			assertEquals("15", text(sleep, R.id.tv_sleeptotalmin));

			// logged out and in again: the band sends its whole history, one new quarter hour with it
			band.keep(FakeBand.STEPS, midnight + 1800, 50, 10);
			// Clearing the prefs drops the last sync time, so the band sends its whole history.
			// The server total 250 = 200 + 50 shows that the old quarter hours were not counted
			// twice.
			SharedPreUtils.clearData(RuntimeEnvironment.getApplication());
			tab(Jobs.linkBand(band), "one").findViewById(R.id.blestate).performClick();
			idleFor(2);
			Jobs.until(() -> Long.valueOf(250).equals(mine("step", today).get("walkCounts")));
		}
	}

	@Test
	public void callsAndMessagesReachTheBandWithinItsLimits() throws Exception {
		// One provider serves all three authorities; insert tags each row with its authority so
		// that query can tell them apart.
		Phone phone = Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		ShadowContentResolver.registerProviderInternal("sms", phone);
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, phone);
		String name = "Alexandra Montgomery-Smith";
		phone.insert(ContactsContract.Contacts.CONTENT_URI, values("number", "5550100", "display_name", name));
		FakeBand band = new FakeBand(1, false, "Band", "AB:00:00:00:06:01");
		MainActivity main = Jobs.linkBand(band);
		// Opening the main screen asks for notification access, and the positive button opens the
		// listener settings.
		assertEquals("Please enable NotificationMonitor access",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		call(TelephonyManager.CALL_STATE_RINGING);
		// Ringing sends ctrl 1 and the caller's contact name, which is 26 characters, cut to its
		// first 15 bytes.
		assertArrayEquals(concat(bytes(1, 15), "Alexandra Montg".getBytes()), band.payload(13, 27));
		call(TelephonyManager.CALL_STATE_IDLE);
		// Idle sends ctrl code 0.
		assertEquals(0, band.payload(13, 27)[0]);

		int before = alerts(band).size();
		phone.insert(CallLog.Calls.CONTENT_URI, values("type", CallLog.Calls.MISSED_TYPE, "new", 1, "number", "5550100",
				"name", name, "date", at(21, 5, 9)));
		idle();
		assertEquals(before + 1, alerts(band).size());// one notice, though three watchers see the call log change
		// A missed call is type 0 with its time, and the contact name cut to 20 bytes.
		alert(band, 0, 21, 5, 9, "Alexandra Montgomery");
		String sms = "Your parcel will arrive tomorrow between nine and eleven in the morning.";
		phone.insert(Uri.parse("content://sms/inbox"), values("address", "5550100", "body", sms, "date", at(21, 6, 7),
				"read", 0));
		idle();
		// An SMS is type 2, with text of "number:body" cut to 57 characters plus "...", 60 bytes
		// in all.
		alert(band, 2, 21, 6, 7, ("5550100:" + sms).substring(0, 57) + "...");

		// This names the app's NotificationMonitor as an enabled listener, which the app checks
		// before taking notices from it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
				"com.jalvefen/com.jalvefen.service.NotificationMonitor");
		NotificationMonitor monitor = Robolectric.setupService(NotificationMonitor.class);
		String qq = "Are we still meeting at the station at half past eight tonight? Tell me.";
		Notification n = new Notification();
		n.tickerText = qq;
		n.when = at(21, 8, 9);
		n.flags = 17;// a new QQ message
		shadowOf(monitor).addActiveNotification("com.tencent.mobileqq", 1, n);
		monitor.onNotificationPosted(null);
		int seen = alerts(band).size();
		main();// the main screen opened again looks at once (an open one looks every 10 s)
		Jobs.until(() -> alerts(band).size() > seen);
		// This chat notice is type 4; its ticker is cut to 57 characters plus "...".
		alert(band, 4, 21, 8, 9, qq.substring(0, 57) + "...");

		Jobs.login();
		FakeBand old = new FakeBand(2, false, "Old band", "AB:00:00:00:06:02");
		Jobs.linkBand(old);
		call(TelephonyManager.CALL_STATE_RINGING);
		// An old-protocol band gets plain 1B 01 on ringing and 1B 00 on idle rather than a framed
		// payload.
		assertArrayEquals(bytes(0x1B, 0x01), old.received().get(old.received().size() - 1));
		call(TelephonyManager.CALL_STATE_IDLE);
		assertArrayEquals(bytes(0x1B, 0x00), old.received().get(old.received().size() - 1));
	}

	@Test
	public void heartRateFromTheBeltShowsInTheWorkoutScreen() throws Exception {
		FakeBand belt = new FakeBand(0, true, "Belt", "AB:00:00:00:07:01");
		// The belt is stored before the main screen opens, so the workout tab links it on its own.
		storeBelt("Belt", "AB:00:00:00:07:01");
		MainActivity main = main();
		main.findViewById(R.id.rb_trian_data).performClick();
		Activity workout = tab(main, "three");
		Jobs.until(belt::linked);
		workout.findViewById(R.id.tv_start).performClick();
		Jobs.until(() -> "0 bmp".equals(text(workout, R.id.et_xinlv)));// the workout runs after its count-down
		belt.heartRate(90);
		idle();
		belt.heartRate(120);
		idle();
		assertEquals("120 bmp", text(workout, R.id.et_xinlv));
		// Tapping switches the field to the average: (90 + 120 + 99) / 3 = 103.
		workout.findViewById(R.id.et_xinlv).performClick();// average
		belt.heartRate(99);
		idle();
		assertEquals("103 bmp", text(workout, R.id.et_xinlv));
		workout.findViewById(R.id.et_xinlv).performClick();
		workout.findViewById(R.id.tv_pause).performClick();
		workout.findViewById(R.id.tv_stop).performClick();
		workout.findViewById(R.id.tv_save).performClick();
		Jobs.until(() -> mine("run", null) != null);
		Map<String, Object> run = mine("run", null);
		// The saved run keeps the highest, lowest and average rate seen: 120, 90 and 103.
		assertEquals(120L, run.get("highestHeartRate"));
		assertEquals(90L, run.get("lowestHeartRate"));
		assertEquals(103L, run.get("avgtHeartRate"));
	}

	/** A plain stand-in for the phone's contacts, call log and SMS store: rows as inserted, newest first. */
	public static class Phone extends ContentProvider {
		/**
		 * Newest first, because insert puts each row at index 0.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			values.put("authority", uri.getAuthority());
			rows.add(0, values);
			// Notifying the change wakes the app's content observers, as the phone's own stores
			// would.
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Contacts rows match only when the URI's last segment equals their number; every
			// other authority returns all its rows. Each column is filled from the projection, and
			// columns a row lacks come back null.
			MatrixCursor cursor = new MatrixCursor(projection);
			boolean contacts = ContactsContract.AUTHORITY.equals(uri.getAuthority());
			for (ContentValues v : rows) {
				if (uri.getAuthority().equals(v.get("authority"))
						&& (!contacts || uri.getLastPathSegment().equals(v.get("number")))) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < row.length; i++) {
						row[i] = v.get(projection[i]);
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A tab's screen (one steps, two sleep, three workout, four settings): MainActivity hosts each in its own window. */
	private static Activity tab(MainActivity main, String id) {
		return main.getLocalActivityManager().getActivity(id);
	}

	private static BleCenterActivity deviceCentre(MainActivity main) {
		// Opens the settings tab; its item5 starts the device centre, which start then builds.
		main.findViewById(R.id.rb_user_setting).performClick();
		tab(main, "four").findViewById(R.id.item5).performClick();
		return start(BleCenterActivity.class);
	}

	/** Taps the device in the scan list, Next once the screen allows it; the success page. */
	private static AddDeviceSuccessActivity add(AddBleForBlueToothActivity screen, FakeBand device) throws Exception {
		ListView list = tap(screen, device);
		// The tapped device is the last row and must show "Connected" right after the tap.
		assertEquals("Connected", state(list, list.getAdapter().getCount() - 1));
		View next = screen.findViewById(R.id.next);
		// Next becomes clickable only later, so the test polls for it.
		Jobs.until(next::isClickable);
		next.performClick();
		idle();
		return start(AddDeviceSuccessActivity.class);
	}

	private static ListView tap(AddBleForBlueToothActivity screen, FakeBand device) {
		// appear makes the scan find the device; it is added last, and the assertion checks that
		// the last row holds it.
		device.appear();
		idle();
		ListView list = screen.findViewById(R.id.showBlueTooth);
		int at = list.getAdapter().getCount() - 1;
		assertEquals(device.device, ((BlueTooth) list.getAdapter().getItem(at)).getDevice());
		list.performItemClick(null, at, at);
		idle();
		return list;
	}

	/** The app's data on a phone of its own: no prefs, no kept steps or sleep. */
	private static void anotherPhone() {
		SharedPreUtils.clearData(RuntimeEnvironment.getApplication());
		for (String table : new String[] { "stepdata", "sleepdata", "sleepdaydata" }) {
			DBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll(table);
		}
	}

	/** The belt as the add-device screen's Next stores it. */
	private static void storeBelt(String name, String address) throws Exception {
		// The database is opened for writing before the insert.
		db().openWrite();
		db().insertbledrivce(name, address, "heart", 0, user(), 0);
		SharedPreUtils.getInstance().addOrModify("heart", new JSONObject().put("name", name).put("address", address)
				.put("bletype", "heart").put("shouhuantype", 0).toString());
	}

	/** The phone's call state from 5550100, as the system tells it. */
	private static void call(int state) {
		// The call state and number are set first, so the app reads them when the broadcast
		// arrives.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setCallState(state, "5550100");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
	}

	/** The messages (0D 1C) the band received. */
	private static List<byte[]> alerts(FakeBand band) {
		List<byte[]> out = new ArrayList<byte[]>();
		for (byte[] f : band.received()) {
			// Keeps frames whose bytes 1 and 2 are 0D 1C, dropping the first five bytes and the
			// final byte to leave the payload.
			if (f[1] == 0x0D && f[2] == 0x1C) {
				out.add(Arrays.copyOfRange(f, 5, f.length - 1));
			}
		}
		return out;
	}

	private static void alert(FakeBand band, int type, int hh, int mm, int ss, String text) {
		List<byte[]> all = alerts(band);
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// The expected payload is 1, type, hh, mm, ss, the text length, then the UTF-8 text,
		// compared with the newest alert.
		assertArrayEquals(concat(bytes(1, type, hh, mm, ss, bytes.length), bytes), all.get(all.size() - 1));
	}

	private static ContentValues values(Object... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Each value is stored as a String, so numbers such as type and date reach the app's
			// queries as text.
			v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return v;
	}

	/** Today at this local time, in milliseconds. */
	private static long at(int hh, int mm, int ss) {
		// Keeps today's date and sets only the time of day, with milliseconds zeroed.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hh);
		c.set(Calendar.MINUTE, mm);
		c.set(Calendar.SECOND, ss);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Band time (local seconds) of today at this hour. */
	private static long bandTime(int hh) {
		// Epoch seconds plus the zone offset is the band-time form the band records use.
		return at(hh, 0, 0) / 1000 + SysApplication.getZoneOffset();
	}

	private static Map<String, Object> mine(String kind, String marktime) throws Exception {
		for (Map<String, Object> r : Jobs.server().records(kind)) {
			// Returns the first server record of this kind for the current user; a null marktime
			// matches any date.
			if (user().equals(String.valueOf(r.get("userId"))) && (marktime == null || marktime.equals(r.get("marktime")))) {
				return r;
			}
		}
		return null;
	}

	private static <T extends Activity> T start(Class<T> type) {
		// Reads and consumes the next started intent, checks its target class, then builds that
		// activity with the intent; call it once for each screen started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String state(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_state)).getText().toString();
	}

	private static String row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.textView1)).getText() + " "
				+ ((TextView) row.findViewById(R.id.textView2)).getText();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ArrayList<String[]> bands() {
		// The database is opened for reading before the query.
		db().openRead();
		return db().getble(user());
	}

	private static CommentDBHelper db() {
		return CommentDBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String user() {
		return Constant.userEntity.getUserId();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	@Test
	public void addDeviceTakesABondChangeBeforeATapAndAPhoneWithoutBluetooth() throws Exception {
		AddBleForBlueToothActivity screen = Robolectric.buildActivity(AddBleForBlueToothActivity.class).setup().get();
		// A bond change that arrives before any tap must not enable Next.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
		idle();
		assertFalse(screen.findViewById(R.id.next).isClickable());
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ActivityController<AddBleForBlueToothActivity> none = Robolectric.buildActivity(AddBleForBlueToothActivity.class);
		// Without Bluetooth support the screen finishes while it is being created and shows a
		// toast.
		assertTrue(none.create().get().isFinishing());
		assertEquals("Bluetooth is not supported on this phone", ShadowToast.getTextOfLatestToast());
		none.destroy();
		// Support is turned back on so the screens built afterwards see Bluetooth again.
		ShadowBluetoothAdapter.setIsBluetoothSupported(true);
	}

	@Test
	public void mainScreenLooksAtChatNoticesWithOneThreadAndLetsGoWhenClosed() throws Exception {
		Phone phone = Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, phone);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
				"com.jalvefen/com.jalvefen.service.NotificationMonitor");
		// The count before this test's main screens, since other threads of this kind may already
		// be running.
		int threads = lookers();
		FakeBand band = new FakeBand(1, false, "Band", "AB:00:00:00:08:01");
		MainActivity first = Jobs.linkBand(band);
		NotificationMonitor monitor = Robolectric.setupService(NotificationMonitor.class);
		Notification n = new Notification();
		// A styled ticker must still arrive as plain text, sent as type 3.
		n.tickerText = new SpannableString("Lunch at one?");// a styled WeChat ticker
		n.when = at(12, 1, 2);
		shadowOf(monitor).addActiveNotification("com.tencent.mm", 1, n);
		monitor.onNotificationPosted(null);
		MainActivity main = main();// looks at once
		Jobs.until(() -> !alerts(band).isEmpty());
		alert(band, 3, 12, 1, 2, "Lunch at one?");
		// Pausing and resuming twice must not start more threads: two open main screens give two
		// more threads, no matter how often they resume.
		for (int i = 0; i < 2; i++) {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
			ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		}
		assertEquals(threads + 2, lookers());
		int sent = band.received().size();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(first);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		// Destroying both screens lets their threads end, bringing the count back to where it was.
		Jobs.until(() -> lookers() == threads);
		call(TelephonyManager.CALL_STATE_RINGING);
		phone.insert(CallLog.Calls.CONTENT_URI, values("type", CallLog.Calls.MISSED_TYPE, "new", 1, "number", "5550100",
				"name", "Ann", "date", at(12, 3, 4)));
		idle();
		// With both screens closed, neither a ring nor a missed call sends anything.
		assertEquals(sent, band.received().size());// no call or message from closed main screens
	}

	/** The threads of main screens that look at the notifications. */
	private static int lookers() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Counted by class name, because each main screen runs this thread class.
			n += t.getClass().getName().endsWith("MainActivity$getNotifiaction") ? 1 : 0;
		}
		return n;
	}
}
