package com.jalvefen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.jalvefen.activity.MainActivity;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.ble.BleState;
import com.jalvefen.ble.HeartState;
import com.jalvefen.callback.ICallbackResult;
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.entity.RegisterUserWrapper;
import com.jalvefen.https.HttpUtils;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import band.FakeBand;
import kusiapi.KusiApiServer;

/** What the job tests share: the server stand-in, waiting for its replies, and a new logged-in user. */
public final class Jobs {

	/**
	 * Counts addresses across the JVM. Accounts outlive a test on the shared server, so every
	 * address must be new.
	 */
	private static final AtomicInteger users = new AtomicInteger();

	private Jobs() {
	}

	/** The server stand-in, started once for the JVM. */
	public static KusiApiServer server() throws Exception {
		return KusiApiServer.start(8080);
	}

	/** Runs the main looper (where Volley delivers) until done holds; fails after 10 s. */
	public static void until(Callable<Boolean> done) throws Exception {
		// The deadline is wall-clock time. The 20 ms sleep gives background threads time to answer
		// between looper runs.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets outstanding replies arrive and be handled. */
	public static void settle() throws Exception {
		// About 300 ms of wall time with the looper run between sleeps. It never fails; the final
		// idle runs what the last wake posted.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new e-mail address for this run. */
	public static String newEmail() {
		return "user" + users.incrementAndGet() + "-" + System.nanoTime() + "@mail.example";
	}

	/** Registers a new account and logs it in as LoginActivity does (Constant.userEntity and the prefs). */
	public static String login() throws Exception {
		// The server must be listening before the registration request goes out.
		server();
		final String email = newEmail();
		// A one-element array, so the callback can write the reply. Either outcome ends the wait.
		final String[] reply = new String[1];
		HttpUtils.registerForEmail(email, "secret1", new ICallbackResult() {
			@Override
			public void success(String result) {
				reply[0] = result;
			}

			@Override
			public void fail(String error) {
				reply[0] = error;
			}
		});
		until(() -> reply[0] != null);
		Constant.userEntity = new Gson().fromJson(reply[0], RegisterUserWrapper.class).getBodys();
		SharedPreUtils.getInstance().addOrModify("email", email);
		SharedPreUtils.getInstance().addOrModify("password", "secret1");
		SharedPreUtils.getInstance().addOrModify("logintype", "email");
		return email;
	}

	/** The app's Bluetooth statics as at a fresh start (statics outlive a test in this JVM). */
	public static void freshBluetooth() {
		BleState.bleStatus = 10;
		BleState.bleOldProtocolSyncNrtStatus = 60;
		BleConstant.BraceletMac = null;
		BleConstant.decideProtocol = 0;
		Constant.BroadcastReceiverType = 0;
		Constant.RtNotify = 1;
		Array.UploadCtrlSwitch.MsgSetting = 0;
		Array.UploadCtrlSwitch.AlarmSetting = 0;
		Array.isGettingNrtData = false;
		HeartState.Heartisconnected = false;
		HeartState.isfirstconnect = 0;
	}

	/**
	 * Stores the band for the logged-in user as the add-device screen's Next does (table bledrivce, prefs shouhuan),
	 * opens the main screen, whose step tab reconnects the stored band, and waits till the band's channel is open
	 * (its notifications on; new protocol: time set and support asked; old: live data on). The app's Bluetooth
	 * statics are set as at a fresh start first.
	 */
	public static MainActivity linkBand(FakeBand band) throws Exception {
		freshBluetooth();
		CommentDBHelper db = CommentDBHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openWrite();
		db.insertbledrivce(band.device.getName(), band.device.getAddress(), "shouhuan", 1,
				Constant.userEntity.getUserId(), band.protocol);
		SharedPreUtils.getInstance().addOrModify("shouhuan", new JSONObject().put("name", band.device.getName())
				.put("address", band.device.getAddress()).put("bletype", "shouhuan").put("shouhuantype", 1).toString());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At most 20 × 500 ms of looper clock (10 s), stopping as soon as the band is linked.
		for (int i = 0; i < 20 && !band.linked(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// A further second of looper clock, so steps queued after linking have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		if (!band.linked()) {
			throw new AssertionError("band not linked");
		}
		return main;
	}

	/** The bytes of these values. */
	public static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Keeps the low 8 bits, e.g. 0xFF becomes -1.
			out[i] = (byte) values[i];
		}
		return out;
	}

	/** Runs what is due on the main looper now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper on for this many seconds of its clock. */
	public static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
