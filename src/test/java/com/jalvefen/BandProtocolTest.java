/*
 * Checks the band protocol end to end under Robolectric. Each test links a FakeBand through Jobs
 * and then either drives the app's own senders (ProtocolHanderManager.SendMsg, SysSendMsg) or lets
 * the band push frames. After idling the main looper, it checks the payload the band recorded or
 * the static state left in Array, BleConstant, SharedPreUtils and the database. That state lives
 * in static fields, so each test first sets the fields it reads, and setUp logs in before every
 * test. Band time, as the helpers build it, is epoch seconds plus SysApplication.getZoneOffset().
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

import android.bluetooth.BluetoothAdapter;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvefen.activity.AddBleForBlueToothActivity;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.ble.SysSendMsg;
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.entity.SleepData;
import com.jalvefen.entity.UpdateStep;
import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import band.FakeBand;

/** The band protocol's rules (frame format in ProtocolHanderManager), against the stand-in band through the app's code. */
@RunWith(RobolectricTestRunner.class)
public class BandProtocolTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, because the linking and sync code below expects a logged-in
		// user.
		Jobs.login();
	}

	@Test
	public void settingsPhoneAndFetchCommandsReachTheBandAsFrames() throws Exception {
		FakeBand band = new FakeBand(1, false, "Band", "AA:00:00:00:00:01");
		Jobs.linkBand(band);
		// The same band-time form that bandTime builds: UTC seconds shifted by the zone offset.
		long now = System.currentTimeMillis() / 1000 + SysApplication.getZoneOffset();
		// u32 reads the first four payload bytes high byte first; the 60-second window absorbs the
		// time between linking and this check.
		assertTrue(Math.abs(u32(band.payload(0x0B, 0x01)) - now) < 60);// time set when the channel opens
		assertArrayEquals(new byte[0], band.payload(0x0E, 0x01));// support asked
		// Sent high byte first, so 0x0501 becomes 05 01 on the wire, as asserted below.
		Array.UploadCtrlSwitch.MsgSetting = 0x0501;
		Array.UploadCtrlSwitch.AlarmSetting = 0x0003;
		Array.UploadCtrlSwitch.HealthSetting = 3;
		Array.UploadSettingWaterTime w = Array.UploadSettingTime.waterInfo;
		w.startTimeHH1 = 8; w.startTimeMM1 = 0; w.EndTimeHH1 = 12; w.EndTimeMM1 = 30;
		w.startTimeHH2 = 14; w.startTimeMM2 = 0; w.EndTimeHH2 = 18; w.EndTimeMM2 = 0; w.period = 300;
		assertArrayEquals(bytes(0x05, 0x01), send(band, 11, 15));
		assertArrayEquals(bytes(0x00, 0x03), send(band, 11, 16));
		// The layout is the health switch (3), the eight hour and minute fields in order, then the
		// period as two bytes high first: 300 = 0x012C gives 0x01, 0x2C.
		assertArrayEquals(bytes(3, 8, 0, 12, 30, 14, 0, 18, 0, 0x01, 0x2C), send(band, 11, 17));
		Array.SettingAlarmTime alarms = Array.UploadSettingTime.settingAlarmTime;
		// Every alarm is cleared first so only the two set below appear in the all-alarms frame.
		for (Array.UploadSettingAlarmTime a : alarms.alarmInfo) {
			a.isAvailable = false;
		}
		alarm(alarms.alarmInfo[0], 0, 0, 7, 30, 0x3E, 0, "Run");
		alarm(alarms.alarmInfo[3], 3, 1, 9, 5, 0, 0x12345678, "");
		alarms.isUploadAllAlarm = true;// several alarms: a frame over 20 bytes, written in pieces
		// Each alarm is seq, format, hh, mm, week mask, the four utc bytes high first, the text
		// length, then only that many text bytes. "Run" is 6 bytes of UTF-16LE, so the two alarms
		// take 16 + 10 = 26 bytes.
		assertArrayEquals(bytes(0, 0, 7, 30, 0x3E, 0, 0, 0, 0, 6, 'R', 0, 'u', 0, 'n', 0, 3, 1, 9, 5, 0, 0x12, 0x34, 0x56,
				0x78, 0), send(band, 11, 19));
		alarms.isUploadAllAlarm = false;
		// With the all-alarms flag off, only the alarm whose seq matches is sent, giving its 10
		// bytes alone.
		alarms.needUploadAlarmSeq = 3;
		assertArrayEquals(bytes(3, 1, 9, 5, 0, 0x12, 0x34, 0x56, 0x78, 0), send(band, 11, 19));
		Array.AndroidCallInfo.ctrlCode = 1;
		Array.AndroidCallInfo.phoneNumber = "Alice Smith".getBytes();
		Array.AndroidCallInfo.phoneNumLen = 5;// only what the caller allows
		// Layout is ctrlCode, length, then that many bytes of phoneNumber.
		assertArrayEquals(bytes(1, 5, 'A', 'l', 'i', 'c', 'e'), send(band, 13, 27));
		Array.AndroidMsgInfo.msgTotal = 1;
		Array.AndroidMsgInfo.msgType = 2;
		Array.AndroidMsgInfo.msgWhenHH = 21; Array.AndroidMsgInfo.msgWhenMM = 5; Array.AndroidMsgInfo.msgWhenSS = 9;
		Array.AndroidMsgInfo.msgContxt = "Hi!".getBytes();
		Array.AndroidMsgInfo.msgContxtLen = 3;
		// Layout is total, type, hh, mm, ss, length, then the text bytes.
		assertArrayEquals(bytes(1, 2, 21, 5, 9, 3, 'H', 'i', '!'), send(band, 13, 28));
		Array.syncUtc.lastSyncUtc = 0x01020304L;
		// Command 14/29 is the history request that fetchNew also sends; the sync time goes out as
		// four bytes high first.
		assertArrayEquals(bytes(1, 2, 3, 4), send(band, 14, 29));
		// An unknown key has no payload to look up, so the frame count before and after is
		// compared instead.
		int frames = band.received().size();
		send(band, 11, 99);// no such command: nothing written
		assertEquals(frames, band.received().size());
	}

	@Test
	public void newProtocolLiveAndHistoryFramesAreDecoded() throws Exception {
		FakeBand band = new FakeBand(1, false, "Band", "AA:00:00:00:00:02");
		band.remindField = 0x09;
		// Zeroed first so the assertion after linking shows the value came from the band during
		// linking.
		Array.DeviceSurport.RemindField = 0;
		Jobs.linkBand(band);
		assertEquals(0x09, Array.DeviceSurport.RemindField);
		// Three 4-byte big-endian values: 0x04D2 = 1234 steps, 0x0237 = 567 calorie and 0x037A =
		// 890 distance.
		byte[] live = FakeBand.frame(0x0E, 0x03, bytes(0, 0, 0x04, 0xD2, 0, 0, 0x02, 0x37, 0, 0, 0x03, 0x7A));
		// A copy, so the good frame is still whole for the split write below.
		byte[] bad = live.clone();
		bad[bad.length - 1]++;
		band.send(bytes(0x01, 0x02), bad);// not a frame head, a wrong sum: both dropped
		// The parser has to keep the first 3 bytes until the rest arrives.
		band.send(Arrays.copyOf(live, 3), Arrays.copyOfRange(live, 3, live.length));// split inside the header
		idle();
		assertEquals(1234, Array.RtCtrlData.totalSteps);
		assertEquals(567f, Array.RtCtrlData.totalCalorie, 0);
		assertEquals(890, Array.RtCtrlData.totalDistance);

		long t = bandTime(2025, 3, 2, 8, 0);
		// Two step records a quarter hour apart: 100 + 200 = 300 steps, and 50 + 31 = 81 on the
		// calorie field, stored as 8.
		band.keep(FakeBand.STEPS, t, 100, 50);
		band.keep(FakeBand.STEPS, t + 900, 200, 31);
		// Two sleep samples 5 minutes apart, six hours before t; sleepAt's inclusive range counts
		// both.
		band.keep(FakeBand.SLEEP, t - 6 * 3600, 3, 0);
		band.keep(FakeBand.SLEEP, t - 6 * 3600 + 300, 0, 0);
		fetchNew(0);
		UpdateStep day = db().getstepbiaoji("2025-03-02");
		assertEquals(300, day.walkCounts);
		assertEquals(8, day.calorie);// 8.1 kcal
		assertEquals(30, day.timeConsuming);
		assertTrue(day.detailJson.contains("\"createTime\":\"2025-03-02 08:15:00\""));
		// The sync time moves to the newest record fetched, t + 900, both in memory and in the
		// prefs.
		assertEquals(t + 900, Array.syncUtc.lastSyncUtc);
		assertEquals(t + 900, SharedPreUtils.getInstance().getLong("lastSyncUtc", 0));
		assertEquals(2, sleepAt(t - 6 * 3600, t - 6 * 3600 + 300));
		// fetchNew sets this flag, so false here shows the end of history was handled.
		assertFalse(Array.isGettingNrtData);

		band.keep(FakeBand.STEPS, t + 1800, 50, 0);
		// Starting from t + 900, only the t + 1800 record is new: 300 + 50 = 350, with no earlier
		// record counted twice.
		fetchNew(Array.syncUtc.lastSyncUtc);// only what is newer than the last record fetched
		assertEquals(350, db().getstepbiaoji("2025-03-02").walkCounts);
	}

	@Test
	public void oldProtocolLiveAndHistoryPacketsAreDecoded() throws Exception {
		FakeBand band = new FakeBand(2, false, "Old band", "AA:00:00:00:00:03");
		Jobs.linkBand(band);
		assertArrayEquals(bytes(0x31, 0x34), band.received().get(0));// live data on
		band.live(4321, 1230, 0);
		idle();
		assertEquals(4321, Array.notifyStps);
		// The calorie value 1230 arrives as 123, a ratio of ten to one.
		assertEquals(123, Array.notifyKcal);

		long t = bandTime(2025, 3, 3, 9, 0);
		band.keep(FakeBand.STEPS, t, 700, 40);
		band.keep(FakeBand.SLEEP, t - 7 * 3600, 1, 0);
		// Zero, so the history request below carries four zero bytes.
		Array.syncUtc.lastSyncUtc = 0;
		SysSendMsg.StartTimerMsg(1, 30, 1000, false);// as the step screen's sync does
		idleFor(2);
		int n = band.received().size();
		// The second-to-last frame is the old-protocol history request, whose four bytes are the
		// zero sync time set above.
		assertArrayEquals(bytes(0x30, 0x34, 0, 0, 0, 0), band.received().get(n - 2));
		assertArrayEquals(bytes(0x31, 0x34), band.received().get(n - 1));// back to live data after the history
		assertEquals(1, Constant.RtNotify);
		assertEquals(700, db().getstepbiaoji("2025-03-03").walkCounts);
		assertEquals(1, sleepAt(t - 7 * 3600, t - 7 * 3600));
		// The buffer of fetched steps is emptied once they are stored.
		assertTrue(Array.liststep.isEmpty());
	}

	@Test
	public void protocolIsDetectedAndTheDeviceClassified() throws Exception {
		Constant.BroadcastReceiverType = 0;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		AddBleForBlueToothActivity screen = Robolectric.buildActivity(AddBleForBlueToothActivity.class).setup().get();
		FakeBand[] devices = { new FakeBand(1, false, "New", "AA:00:00:00:00:11"),
				new FakeBand(2, false, "Old", "AA:00:00:00:00:12"), new FakeBand(1, true, "New heart", "AA:00:00:00:00:13"),
				new FakeBand(2, true, "Old heart", "AA:00:00:00:00:14"), new FakeBand(0, true, "Belt", "AA:00:00:00:00:15"),
				new FakeBand(0, false, "Scale", "AA:00:00:00:00:16") };
		// The belt and the scale both expect protocol 0 and type 0; they differ only in what the
		// screen shows.
		int[][] expected = { { 1, 1 }, { 2, 1 }, { 1, 2 }, { 2, 2 }, { 0, 0 }, { 0, 0 } };// protocol, band type
		ListView list = screen.findViewById(R.id.showBlueTooth);
		for (FakeBand d : devices) {
			d.appear();
		}
		idle();
		assertEquals(devices.length, list.getAdapter().getCount());
		for (int i = 0; i < devices.length; i++) {
			// All three values are reset before each tap, so each assertion shows only what that
			// tap decided.
			SharedPreUtils.getInstance().addOrModify("PROTOCOL", -1);
			BleConstant.decideProtocol = -1;
			BleConstant.Bracelettype = -1;
			list.performItemClick(null, i, i);
			idle();
			// The belt (index 4) is decided as protocol 0, while the scale (index 5) leaves -1
			// untouched.
			int protocol = i < 5 ? expected[i][0] : -1;// nothing decided for a device of no known kind
			assertEquals(devices[i].device.getName(), protocol, BleConstant.decideProtocol);
			assertEquals(expected[i][1], BleConstant.Bracelettype);
			// For a protocol-0 device the prefs keep the -1 written above; otherwise they hold the
			// protocol.
			assertEquals(expected[i][0] == 0 ? -1 : expected[i][0], SharedPreUtils.getInstance().getInt("PROTOCOL", 0));
			String state = i < 5 ? screen.getString(R.string.connected) : screen.getString(R.string.agreement);
			assertEquals(state, stateText(list, i));
		}
	}

	/**
	 * A message with what 2, arg1 the command and arg2 the key is the form SendMsg takes. After
	 * idling so the write runs, it returns the payload the band recorded for that command and key.
	 */
	private static byte[] send(FakeBand band, int cmd, int key) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = cmd;
		msg.arg2 = key;
		ProtocolHanderManager.SendMsg(msg);
		idle();
		return band.payload(cmd, key);
	}

	/** A history fetch as the step screen's sync starts it (new protocol), till the band's end of history. */
	private static void fetchNew(long since) {
		// Setting the flag as the sync does lets a test see it cleared at the end of history;
		// Message.obtain(null, 2, 14, 29) is the same request that send(band, 14, 29) makes.
		Array.syncUtc.lastSyncUtc = since;
		Array.isGettingNrtData = true;
		ProtocolHanderManager.SendMsg(Message.obtain(null, 2, 14, 29));
		idle();
	}

	private static void alarm(Array.UploadSettingAlarmTime a, int seq, int format, int hh, int mm, int week, int utc,
			String name) {
		// The text is UTF-16LE, copied into a 10-byte buffer that is zero-padded or cut. The
		// length keeps the full encoded size, 6 for "Run".
		byte[] text = name.getBytes(StandardCharsets.UTF_16LE);
		a.isAvailable = true;
		a.alarmSeq = seq;
		a.alarmFormat = format;
		a.alarmTimeHH = hh;
		a.alarmTimeMM = mm;
		a.alarmTimeE = week;
		a.alarmTimeUtc = utc;
		a.alarmContext = Arrays.copyOf(text, 10);
		a.alarmContextLen = text.length;
	}

	/** Sleep samples stored between the two band times. */
	private static int sleepAt(long from, long to) {
		// Stored sleep times are UTC seconds; adding the zone offset turns them back into band
		// time for the inclusive from..to check.
		ArrayList<SleepData> all = db().getSleepListData(0);
		int n = 0;
		for (SleepData s : all) {
			long bandTime = s.getSleeptime() + SysApplication.getZoneOffset();
			n += bandTime >= from && bandTime <= to ? 1 : 0;
		}
		return n;
	}

	private static String stateText(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_state)).getText().toString();
	}

	private static CommentDBHelper db() {
		return CommentDBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	private static long bandTime(int y, int mo, int d, int h, int mi) {
		// clear() zeroes seconds and milliseconds, and Calendar months start at 0, hence mo - 1.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, mo - 1, d, h, mi);
		return c.getTimeInMillis() / 1000 + SysApplication.getZoneOffset();
	}

	private static long u32(byte[] p) {
		// The first byte is widened to long so a top bit does not turn the result negative; bytes
		// 01 02 03 04 give 0x01020304.
		return ((p[0] & 0xFFL) << 24) | ((p[1] & 0xFF) << 16) | ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
	}
}
