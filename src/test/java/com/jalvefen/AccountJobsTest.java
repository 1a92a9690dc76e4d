/*
 * Robolectric tests that walk the account screens the way a user would: typing into fields,
 * clicking views, following each started activity, then checking the stored preferences,
 * Constant.userEntity and the server's user records. Each test begins from freshStart; tests that
 * need an existing account create one with Jobs.login() and then call freshStart again when the
 * login must come only from typed input. next waits for the server's reply by polling for the next
 * started activity and checks its class. The test then starts that screen itself from the captured
 * intent and carries on there.
 */
package com.jalvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvefen.activity.FindPassWordActivity;
import com.jalvefen.activity.LoginActivity;
import com.jalvefen.activity.MainActivity;
import com.jalvefen.activity.ModifyPasswordActivity;
import com.jalvefen.activity.RegisterActivity;
import com.jalvefen.activity.RegisterSucceedActivity;
import com.jalvefen.activity.RemeberPassWordActivity;
import com.jalvefen.activity.RulesActivity;
import com.jalvefen.activity.UserInfoActivity;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** Account jobs from the launcher: e-mail login, login at start, register, forgot and change password, logout, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** As on a first start: no stored values, nobody logged in. */
	@Before
	public void freshStart() throws Exception {
		// Also called in the middle of tests to drop the stored login and the global user left
		// behind by Jobs.login().
		Jobs.server();
		SharedPreUtils.clearData(RuntimeEnvironment.getApplication());
		Constant.userEntity = null;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start and resume, so screen logic such as
		// automatic login has already begun when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String pref(String key) {
		return SharedPreUtils.getInstance().getString(key, "");
	}

	/** The next activity the app starts (waiting for the server's reply), which must be of the given type. */
	private static Intent next(Class<?> type) throws Exception {
		Intent[] got = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call to next sees the
		// following start, not the same one again.
		Jobs.until(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(type.getName(), got[0].getComponent().getClassName());
		return got[0];
	}

	private static void nothingStarted() {
		// This only checks the queue as it stands now, so callers run Jobs.settle() first to let
		// replies arrive.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static void toast(String text) throws Exception {
		Jobs.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The server's account of this e-mail or user id. */
	private static Map<String, Object> user(String emailOrId) throws Exception {
		for (Map<String, Object> u : Jobs.server().records("user")) {
			// Matches either the e-mail or the userId field, so the same helper finds e-mail
			// accounts and third-party accounts.
			if (emailOrId.equals(u.get("email")) || emailOrId.equals(u.get("userId"))) {
				return u;
			}
		}
		return null;
	}

	/** The login screen as the launcher opens it, with the e-mail and password typed and the login button pressed. */
	private static LoginActivity login(String email, String pw) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.login_email, email);
		type(a, R.id.login_pw, pw);
		// The login button is the title bar's right-hand view.
		click(a, R.id.view_titleRight);
		return a;
	}

	@Test
	public void emailLoginOpensMainAndKeepsTheAccount() throws Exception {
		String email = Jobs.login();
		freshStart();
		// The account made by Jobs.login() is expected to use the password secret1, which this
		// login relies on.
		login(email, "secret1");
		next(MainActivity.class);
		assertEquals(email, pref("email"));
		assertEquals("secret1", pref("password"));
		assertEquals("email", pref("logintype"));
		assertEquals(user(email).get("userId"), Constant.userEntity.getUserId());
	}

	@Test
	public void loginRefusesWrongPasswordBadAndEmptyInput() throws Exception {
		String email = Jobs.login();
		freshStart();
		login(email, "wrong12");
		// A wrong password reaches the server, and its refusal is shown as the code-4 error text.
		toast(string(R.string.http_error_code_4));

		ShadowToast.reset();
		// This e-mail is refused on the screen itself: the hint text changes and no toast appears.
		LoginActivity a = login("user@mail", "secret1");
		Jobs.settle();
		assertEquals(string(R.string.activity_loginEmailError), text(a, R.id.hint_msg));
		assertNull(ShadowToast.getTextOfLatestToast());

		a = login(email, "");
		Jobs.settle();
		assertEquals(string(R.string.activity_loginHint), text(a, R.id.hint_msg));
		assertNull(ShadowToast.getTextOfLatestToast());
		nothingStarted();
		assertNull(Constant.userEntity);
	}

	@Test
	public void nextStartLogsInWithStoredAccountUnlessLoggedOut() throws Exception {
		String email = Jobs.login();
		// Only the global user is cleared, so the stored account lets the login screen log in by
		// itself.
		Constant.userEntity = null;
		start(LoginActivity.class);
		next(MainActivity.class);
		assertEquals(user(email).get("userId"), Constant.userEntity.getUserId());

		Constant.userEntity = null;
		LoginActivity a = start(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent", 1));
		Jobs.settle();
		nothingStarted();
		assertEquals(email, text(a, R.id.login_email));
	}

	/** Drags a wheel by the given number of items (positive: towards later values). */
	private static void drag(View wheel, int items) {
		// Uses the same 40dp item height as PickerView, so the drag equals whole items. A release
		// at 500 - items * step gives an offset of -items * step, and the index grows by items.
		float step = 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
		// No ACTION_MOVE is needed, because PickerView applies the final position itself on
		// ACTION_UP.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 500 - items * step, 0));
	}

	@Test
	public void registerThenProfileOpensMain() throws Exception {
		String email = Jobs.newEmail();
		click(start(LoginActivity.class), R.id.register);
		RegisterActivity reg = start(RegisterActivity.class, next(RegisterActivity.class));
		type(reg, R.id.register_email, email);
		type(reg, R.id.register_pw, "secret1");
		type(reg, R.id.register_surepw, "secret1");
		click(reg, R.id.view_titleRight);
		RegisterSucceedActivity done = start(RegisterSucceedActivity.class, next(RegisterSucceedActivity.class));
		assertEquals(string(R.string.email_succeed_hint) + email, text(done, R.id.emailSucceedHint));
		click(done, R.id.setting_button);

		UserInfoActivity info = start(UserInfoActivity.class, next(UserInfoActivity.class));
		click(info, R.id.rButtonMan);
		type(info, R.id.userHeight, "181");
		type(info, R.id.userWeight, "75");
		type(info, R.id.userPhone, "5550123");
		click(info, R.id.bornTime);
		// Ten items back on the first wheel and two forward on the second must give 1990-09 from
		// the screen's starting values.
		drag(info.findViewById(R.id.pickerView), -10);
		drag(info.findViewById(R.id.pickerView2), 2);
		click(info, R.id.saveBornTime);
		assertEquals("1990-09", text(info, R.id.bornTime));
		click(info, R.id.view_titleRight);
		next(MainActivity.class);

		Map<String, Object> u = user(email);
		// The server stores the man button as the number 1 and the month choice as that month's
		// first day.
		assertEquals(1L, u.get("sex"));
		assertEquals("181", u.get("height"));
		assertEquals("75", u.get("weight"));
		assertEquals("1990-09-01", u.get("birthday"));
		assertEquals("5550123", u.get("cellphone"));
		// The stored age is expected to equal the current year minus the birth year.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
		assertEquals(age, SharedPreUtils.getInstance().getInt("age", -1));
		assertEquals(1, SharedPreUtils.getInstance().getInt("sex", -1));
	}

	@Test
	public void registerRefusesMismatchedShortAndTakenAndShowsTerms() throws Exception {
		String taken = Jobs.login();
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.register_email, Jobs.newEmail());
		type(reg, R.id.register_pw, "secret1");
		type(reg, R.id.register_surepw, "secret2");
		click(reg, R.id.view_titleRight);
		// A mismatch and a 5-character password are both refused locally with toasts. After that,
		// an e-mail that is already registered is refused by the server with the code-2 error
		// text.
		toast("两次输入的密码不一致");
		type(reg, R.id.register_pw, "short");
		type(reg, R.id.register_surepw, "short");
		click(reg, R.id.view_titleRight);
		toast("密码必须大于6位");
		type(reg, R.id.register_email, taken);
		type(reg, R.id.register_pw, "secret1");
		type(reg, R.id.register_surepw, "secret1");
		click(reg, R.id.view_titleRight);
		toast(string(R.string.http_error_code_2));
		nothingStarted();

		// The terms title opens RulesActivity.
		click(reg, R.id.sulerTitle);
		start(RulesActivity.class, next(RulesActivity.class));
	}

	@Test
	public void forgotPasswordSendsMailAndReturnsToLogin() throws Exception {
		String email = Jobs.login();
		freshStart();
		click(start(LoginActivity.class), R.id.remeberPW);
		RemeberPassWordActivity ask = start(RemeberPassWordActivity.class, next(RemeberPassWordActivity.class));
		type(ask, R.id.remeber_email, Jobs.newEmail());
		click(ask, R.id.view_titleRight);
		// An e-mail with no account gets the server's code-3 error text, and the screen stays
		// open.
		toast(string(R.string.http_error_code_3));

		type(ask, R.id.remeber_email, email);
		click(ask, R.id.view_titleRight);
		FindPassWordActivity sent = start(FindPassWordActivity.class, next(FindPassWordActivity.class));
		assertEquals(string(R.string.email_succeed_hint) + email, text(sent, R.id.sendSucceedHint));
		click(sent, R.id.back_login);
		next(LoginActivity.class);
		// The back button starts the login screen and also finishes this one.
		assertTrue(sent.isFinishing());
	}

	/** A new user logged in, the main screen up, its Settings tab opened and the row clicked. */
	private static void settings(int row) throws Exception {
		Jobs.login();
		// The Settings tab runs as a child activity named four inside MainActivity's
		// LocalActivityManager, so its rows are clicked there.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.rb_user_setting);
		click(main.getLocalActivityManager().getActivity("four"), row);
	}

	@Test
	public void changePasswordOnTheServer() throws Exception {
		settings(R.id.item2);
		String email = pref("email");
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, next(ModifyPasswordActivity.class));
		type(modify, R.id.formerPw, "secret1");
		type(modify, R.id.newPw, "secret1");
		click(modify, R.id.savePw);
		// Three tries follow: the new password equal to the old one is refused, then a
		// confirmation that differs is refused, and the third is accepted.
		assertEquals(string(R.string.activity_canNotDifference), text(modify, R.id.updatePw_hint_msg));
		type(modify, R.id.newPw, "secret2");
		type(modify, R.id.sureNewPw, "secret3");
		click(modify, R.id.savePw);
		assertEquals(string(R.string.activity_noDifference), text(modify, R.id.updatePw_hint_msg));
		type(modify, R.id.sureNewPw, "secret2");
		click(modify, R.id.savePw);
		// The screen finishing marks success, after which the server holds the new password.
		Jobs.until(modify::isFinishing);
		assertEquals("secret2", user(email).get("password"));

		Constant.userEntity = null;
		start(LoginActivity.class);
		// Automatic login with the stored credentials still works, so the stored password was
		// changed to the new one.
		next(MainActivity.class);
		assertEquals(user(email).get("userId"), Constant.userEntity.getUserId());
	}

	@Test
	public void logoutClearsTheAccountAndShowsLogin() throws Exception {
		settings(R.id.exit);
		Intent intent = next(LoginActivity.class);
		// Logout clears the global user and the stored e-mail and login type, so the next login
		// screen neither logs in nor pre-fills.
		assertNull(Constant.userEntity);
		assertEquals("", pref("email"));
		assertEquals("", pref("logintype"));
		LoginActivity login = start(LoginActivity.class, intent);
		Jobs.settle();
		nothingStarted();
		assertEquals("", text(login, R.id.login_email));
	}

	@Test
	public void thirdPartyLoginEntersWithTheServersAccountNowAndNextStart() throws Exception {
		int[] buttons = {R.id.btn_login_weixin, R.id.btn_login_qq, R.id.btn_login_sina};
		String[] names = {"Wechat", "QQ", "SinaWeibo"};
		Map<String, String> accounts = new HashMap<String, String>();
		// Six rounds: i = 0..2 are each platform's first login, and i = 3..5 repeat them and must
		// get the same server userId back.
		for (int i = 0; i < buttons.length * 2; i++) {
			freshStart();
			LoginActivity a = start(LoginActivity.class);
			click(a, buttons[i % 3]);
			next(MainActivity.class);
			assertTrue(a.isFinishing());
			assertEquals("third", pref("logintype"));
			String userId = pref("userid");
			assertEquals(userId, Constant.userEntity.getUserId());
			Map<String, Object> u = user(userId);
			assertEquals(names[i % 3], u.get("platform"));
			// The openId sent for each platform starts with that platform's name and an
			// underscore.
			assertTrue(u.get("openId").toString().startsWith(names[i % 3] + "_"));
			if (i < 3) {
				accounts.put(names[i], userId);
				// For a new account, the static lists are emptied and MainActivity is opened
				// again. The loop then waits for the defaults: step target 10000, empty nickname
				// and one entry in each list.
				MainActivity.remindInfo.clear();
				MainActivity.waterInfo.clear();
				MainActivity.moveInfo.clear();
				Robolectric.buildActivity(MainActivity.class).setup();
				Jobs.until(() -> SharedPreUtils.getInstance().getInt("target_number", 0) == 10000
						&& "".equals(SharedPreUtils.getInstance().getString("nickname", null)) && MainActivity.remindInfo.size() == 1
						&& MainActivity.waterInfo.size() == 1 && MainActivity.moveInfo.size() == 1);
			} else {
				assertEquals(accounts.get(names[i % 3]), userId);
			}
			Constant.userEntity = null;
			// The stored third-party account must also log in by itself at the next start.
			start(LoginActivity.class);
			next(MainActivity.class);
			assertEquals(userId, Constant.userEntity.getUserId());
		}
		// Three platforms must give three distinct accounts.
		assertEquals(3, new HashSet<String>(accounts.values()).size());
	}
}
