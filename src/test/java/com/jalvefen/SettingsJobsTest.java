/*
 * Robolectric tests that drive the main screen's tabs, the settings hub and the profile,
 * parameter, feedback and help screens against the HTTP server that Jobs.server() exposes under
 * the api.example URLs. Each test logs in a new account through Jobs.login, seeds server records
 * with post, then builds activities. Because replies arrive asynchronously, the tests wait with
 * Jobs.until or Jobs.settle before checking views, SharedPreUtils values and the server records
 * that mine filters by user. The tests share state across runs: static fields of MainActivity,
 * SettingUserActivity, SettingParamaterActivity and Constant.userEntity, plus the SharedPreUtils
 * singleton. For that reason some tests reset those statics through ReflectionHelpers before
 * building a screen.
 */
package com.jalvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorel.custom.library.http.EFanHttpRequest;
import com.cyrorel.custom.library.http.HttpRunnable;
import com.cyrorel.custom.library.http.UploadImageUtil;
import com.jalvefen.activity.ActivityIntroduce;
import com.jalvefen.activity.BleCenterActivity;
import com.jalvefen.activity.FeedbackActivity;
import com.jalvefen.activity.HelpCenterActivity;
import com.jalvefen.activity.HistoryActivity;
import com.jalvefen.activity.MainActivity;
import com.jalvefen.activity.RemindSettingActivity;
import com.jalvefen.activity.RulesActivity;
import com.jalvefen.activity.SettingActivity;
import com.jalvefen.activity.SettingParamaterActivity;
import com.jalvefen.activity.SettingUserActivity;
import com.jalvefen.activity.SleepHistoryActivity;
import com.jalvefen.activity.WalkingActivity;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.FileUtils;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen and the settings screens, logged in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Prefix that the server puts in front of an uploaded file id when it is stored as a user's
	 * photo; the tests compare photos against PHOTO_URL + fileId.
	 */
	private static final String PHOTO_URL = "https://api.example:8080/kusiapi/upload/file/";

	@Test
	public void mainScreenShowsTheTabsAndLoadsTheUsersSettings() throws Exception {
		String userId = loginAs("Ann");
		// repeatTime "[1,3]" lists two days, which is why the loaded plan is later expected to
		// have a day array of length 2.
		post("remind/addPlanRemind.do", "userId", userId, "planName", "Run", "remindTime", "07:30", "repeatTime", "[1,3]");
		post("paramSets/paramSets.do", "userId", userId, "walkGoal", "8000", "normalStart", "22:00");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The new account starts with no records, so each list reaching size 1 shows that the
		// seeded or default entry was loaded, not left over from an earlier test.
		Jobs.until(() -> "Ann".equals(prefs().getString("nickname", null)) && MainActivity.alarmPlanDatas.size() == 1
				&& MainActivity.remindInfo.size() == 1 && MainActivity.waterInfo.size() == 1
				&& MainActivity.moveInfo.size() == 1 && prefs().getInt("target_number", 0) == 8000);
		assertEquals("Run", MainActivity.alarmPlanDatas.get(0).getPlanName());
		assertEquals(2, MainActivity.alarmPlanDatas.get(0).getDay().length);
		// Neither 9, 18 nor "09:30" was posted here, so these checks pin the default values that
		// the loading path produces for a new account.
		assertEquals(9, MainActivity.waterInfo.get(0).getAmStartHH());
		assertEquals(18, MainActivity.moveInfo.get(0).getPmEndHH());
		assertEquals("22:00", prefs().getString("peace_start", null));
		assertEquals("09:30", prefs().getString("week_end", null));
		Class<?>[] screens = {HistoryActivity.class, SleepHistoryActivity.class, WalkingActivity.class, SettingActivity.class};
		int[] tabs = {R.id.rb_step_check, R.id.rb_sleep_check, R.id.rb_trian_data, R.id.rb_user_setting};
		String[] ids = {"one", "two", "three", "four"};
		for (int i = 3; i >= 0; i--) { // the step tab is checked already: end on it
			main.findViewById(tabs[i]).performClick();
			Activity shown = main.getLocalActivityManager().getActivity(ids[i]);
			assertEquals(screens[i], shown.getClass());
			// The decor view of the tab's child activity must be the container's first child,
			// which shows the tab swaps content inside MainActivity rather than starting a
			// separate screen.
			assertSame(shown.getWindow().getDecorView(), ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0));
		}
	}

	@Test
	public void settingsTabShowsNicknameAndPhotoAndEachRowOpensItsScreen() throws Exception {
		String userId = loginAs("Dee");
		File file = new File(Constant.IMAGE_PATH, "face.jpg");
		// The 40×40 size is checked later on the loaded icon, so it tells the uploaded image apart
		// from any placeholder.
		FileUtils.saveMyBitmap(app(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), file.getPath());
		String fileId = new UploadImageUtil().postFileHu(app(), userId, "https://api.example:8080/kusiapi/upload/fileUpload.do", file.getPath());
		post("userbase/modifyUser.do", "userId", userId, "photo", fileId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The stored image becomes PHOTO_URL plus the id, so an id of "17" would be expected as
		// ".../upload/file/17".
		Jobs.until(() -> (PHOTO_URL + fileId).equals(prefs().getUserImage()) && "Dee".equals(prefs().getString("nickname", null)));
		main.findViewById(R.id.rb_user_setting).performClick();
		Activity hub = main.getLocalActivityManager().getActivity("four");
		assertEquals("Dee", text(hub, R.id.name));
		ImageView icon = hub.findViewById(R.id.nameIcon);
		// Picasso batches its results after 200 ms of the looper clock
		Jobs.until(() -> {
			// Each poll advances the looper clock by 100 ms, so the 200 ms Picasso batch is
			// delivered after two polls at most.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40;
		});
		int[] rows = {R.id.item1, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9};
		Class<?>[] screens = {SettingUserActivity.class, SettingParamaterActivity.class, BleCenterActivity.class,
				RemindSettingActivity.class, FeedbackActivity.class, HelpCenterActivity.class, ActivityIntroduce.class};
		// rows[i] pairs with screens[i]; both arrays hold seven entries.
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// the activity its own click started.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void profileSavesNicknameSexBirthdayPhoneAndTheChosenPhoto() throws Exception {
		String userId = loginAs("Eve");
		post("userbase/modifyUser.do", "userId", userId, "cellphone", "5550100", "birthday", "1980-01");
		SettingUserActivity screen = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
		// The seeded birthday reaching its view shows that the profile reply has been applied;
		// "Male" and "170" below were never posted, so they are the defaults for a new account.
		Jobs.until(() -> "1980-01".equals(text(screen, R.id.bornTimesetting)));
		assertEquals("Eve", text(screen, R.id.ev_nickname));
		assertEquals("Male", text(screen, R.id.sex));
		assertEquals("170", text(screen, R.id.height));
		assertEquals("5550100", text(screen, R.id.et_phone));
		((TextView) screen.findViewById(R.id.ev_nickname)).setText("Evie");
		((TextView) screen.findViewById(R.id.et_phone)).setText("5550199");
		screen.findViewById(R.id.sex).performClick();
		drag(screen.findViewById(R.id.pickerViewsexsetting), 0); // the wheel shows Female
		screen.findViewById(R.id.savesexsetting).performClick();
		screen.findViewById(R.id.bornTimesetting).performClick();
		drag(screen.findViewById(R.id.pickerViewsetting), -10); // 2000 -> 1990
		screen.findViewById(R.id.saveBornTimesetting).performClick();
		assertEquals("Female", text(screen, R.id.sex));
		assertEquals("1990-07", text(screen, R.id.bornTimesetting));
		// the photo: gallery, then the crop the gallery writes to the file it was asked for
		screen.findViewById(R.id.item1).performClick();
		// Position 1 in the dialog's list is the gallery choice, which the ACTION_GET_CONTENT
		// check below confirms.
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
		choices.performItemClick(null, 1, 1);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri crop = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop is written to the EXTRA_OUTPUT path the screen asked for, and the result intent
		// is left empty, so the screen has to read the image from that file.
		FileUtils.saveMyBitmap(screen, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), crop.getPath());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// The upload first creates a file record on the server; only after that does the screen's
		// static imageId take the new id.
		Jobs.until(() -> !mine("file", userId).isEmpty());
		String fileId = mine("file", userId).get(0).get("id").toString();
		Jobs.until(() -> fileId.equals(ReflectionHelpers.getStaticField(SettingUserActivity.class, "imageId")));
		// The title's left button opens a confirm dialog instead of leaving; pressing OK sends the
		// save, and the screen then finishes.
		screen.findViewById(R.id.view_titleLeft).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		Jobs.until(screen::isFinishing);
		assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
		Map<String, Object> user = mine("user", userId).get(0);
		assertEquals("Evie", user.get("nickname"));
		// The server record holds numbers as Long, so Female is 2L here, while prefs store it as
		// the int 2.
		assertEquals(2L, user.get("sex"));
		assertEquals("1990-07", user.get("birthday"));
		assertEquals("5550199", user.get("cellphone"));
		assertEquals(PHOTO_URL + fileId, user.get("photo"));
		assertEquals("Evie", prefs().getString("nickname", null));
		assertEquals(2, prefs().getInt("sex", 0));
		assertEquals("1990-07", prefs().getString("birthday", null));
		assertEquals("5550199", prefs().getString("cellphone", null));
		assertEquals(PHOTO_URL + fileId, prefs().getUserImage());

		// another account, with no nickname yet: nothing changed, nothing to save; a first nickname is saved, no photo with it
		Jobs.login();
		String other = Constant.userEntity.getUserId();
		post("userbase/modifyUser.do", "userId", other, "birthday", "1985-03");
		// With nothing typed, leaving finishes at once because nothing changed. With "Ivy" typed,
		// the screen stays open behind the confirm dialog, which is accepted below.
		for (String typed : new String[] {null, "Ivy"}) {
			SettingUserActivity next = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
			Jobs.until(() -> "1985-03".equals(text(next, R.id.bornTimesetting)));
			if (typed != null) {
				((TextView) next.findViewById(R.id.ev_nickname)).setText(typed);
			}
			next.findViewById(R.id.view_titleLeft).performClick();
			assertEquals(typed == null, next.isFinishing());
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		Jobs.until(() -> "Ivy".equals(mine("user", other).get(0).get("nickname")));
		// A first nickname saved without a chosen photo leaves the photo field empty.
		assertEquals("", mine("user", other).get(0).get("photo"));
	}

	@Test
	public void profileRefusesAnEmptyNicknameOrHeight() throws Exception {
		String userId = loginAs("Fay");
		SettingUserActivity screen = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
		Jobs.until(() -> "Fay".equals(text(screen, R.id.ev_nickname)));
		// Saving the birthday wheel unchanged, and then being refused twice, must still send
		// nothing, as the empty birthday on the server confirms.
		screen.findViewById(R.id.bornTimesetting).performClick();
		screen.findViewById(R.id.saveBornTimesetting).performClick();
		((TextView) screen.findViewById(R.id.et_phone)).setText("5550123");
		((TextView) screen.findViewById(R.id.ev_nickname)).setText("");
		saveExpecting(screen, "Please enter a nickname");
		((TextView) screen.findViewById(R.id.ev_nickname)).setText("Fay");
		((EditText) screen.findViewById(R.id.height)).setText("");
		saveExpecting(screen, "Please enter your height");
		assertEquals("", mine("user", userId).get(0).get("birthday"));
	}

	@Test
	public void parametersSaveTheGoalAndRangesAndTheStepRingUsesTheGoal() throws Exception {
		String userId = loginAs("Gus");
		post("paramSets/paramSets.do", "userId", userId, "walkGoal", "8000", "normalStart", "22:00", "normalEnd", "07:00",
				"weekdayStart", "23:00", "weekdaylEnd", "09:00");
		SettingParamaterActivity screen = Robolectric.buildActivity(SettingParamaterActivity.class).setup().get();
		Jobs.until(() -> "8000".equals(text(screen, R.id.et_target)));
		// The labels put text before the range, so only the "HH:MM-HH:MM" ending is compared.
		assertTrue(text(screen, R.id.tv_peace).endsWith(" 22:00-07:00"));
		assertTrue(text(screen, R.id.tv_week).endsWith(" 23:00-09:00"));
		((TextView) screen.findViewById(R.id.et_target)).setText("9000");
		screen.findViewById(R.id.tv_week).performClick();
		drag(screen.findViewById(R.id.pickerViewsetting), -1); // start hour 23 -> 22
		screen.findViewById(R.id.saveBornTimesetting).performClick();
		assertTrue(text(screen, R.id.tv_week).endsWith(" 22:00-09:00"));
		screen.findViewById(R.id.view_titleLeft).performClick();
		Jobs.until(screen::isFinishing);
		Map<String, Object> param = mine("param", userId).get(0);
		assertEquals(9000L, param.get("walkGoal"));
		assertEquals("22:00", param.get("weekdayStart"));
		// normalStart was seeded as 22:00 and not edited here, so it is expected unchanged on the
		// server.
		assertEquals("22:00", param.get("normalStart"));
		assertEquals(9000, prefs().getInt("target_number", 0));
		assertEquals("22:00", prefs().getString("week_start", null));
		assertEquals("07:00", prefs().getString("peace_end", null));
		// A new MainActivity reads the saved goal: the step tab's label shows 9000 and the ring's
		// private max field becomes 9000.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View ring = main.getLocalActivityManager().getActivity("one").findViewById(R.id.mCircularProgress);
		Jobs.until(() -> text(main.getLocalActivityManager().getActivity("one"), R.id.tV_bottom).contains("9000"));
		assertEquals(9000, (int) ReflectionHelpers.getField(ring, "max"));
	}

	@Test
	public void feedbackIsSentOnlyWithBothFieldsAndReturnsToTheMainScreen() throws Exception {
		String userId = loginAs("Hal");
		// Only the contact field is filled, so sending is refused and the screen stays open.
		FeedbackActivity empty = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((TextView) empty.findViewById(R.id.editText1)).setText("me@mail.example");
		empty.findViewById(R.id.view_titleRight).performClick();
		assertFalse(empty.isFinishing());
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.editText1)).setText("me@mail.example");
		((TextView) screen.findViewById(R.id.ed_1)).setText("The band is great");
		screen.findViewById(R.id.view_titleRight).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Jobs.until(() -> !mine("feedback", userId).isEmpty());
		// Settling after the first record arrives gives a second send the chance to show up, so
		// the size check catches a duplicate.
		Jobs.settle();
		List<Map<String, Object>> sent = mine("feedback", userId);
		assertEquals(1, sent.size());
		assertEquals("me@mail.example", sent.get(0).get("contactWay"));
		assertEquals("The band is great", sent.get(0).get("contents"));
	}

	@Test
	public void helpOpensOneAnswerAtATimeAndTermsAndAboutGoBack() throws Exception {
		Jobs.login();
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		int[] questions = {R.id.question1, R.id.question2, R.id.question3, R.id.question4, R.id.question5};
		int[] answers = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4, R.id.answer5};
		// After each click only the clicked question's answer is visible, so opening one answer
		// collapses the one opened before.
		for (int q = 0; q < 5; q++) {
			help.findViewById(questions[q]).performClick();
			for (int a = 0; a < 5; a++) {
				assertEquals(a == q ? View.VISIBLE : View.GONE, help.findViewById(answers[a]).getVisibility());
			}
		}
		// Each page must show a non-empty title, and its back button must finish the page.
		for (Class<? extends Activity> page : new Class[] {HelpCenterActivity.class, RulesActivity.class, ActivityIntroduce.class}) {
			Activity shown = Robolectric.buildActivity(page).setup().get();
			assertTrue(text(shown, R.id.view_titleContent).length() > 0);
			shown.findViewById(R.id.view_titleLeft).performClick();
			assertTrue(shown.isFinishing());
		}
	}

	/** A new account logged in, with this nickname on the server. */
	private static String loginAs(String nickname) throws Exception {
		// Jobs.login puts the new account in Constant.userEntity; its id is read straight from
		// there.
		Jobs.login();
		String userId = Constant.userEntity.getUserId();
		post("userbase/modifyUser.do", "userId", userId, "nickname", nickname);
		return userId;
	}

	/** Leaves the profile, confirms saving, and expects this refusal with nothing sent. */
	private static void saveExpecting(SettingUserActivity screen, String toast) throws Exception {
		// The refusal comes after the confirm dialog's OK, so the dialog has to be showing first.
		// The screen must still be open afterwards, because a refused save does not leave.
		screen.findViewById(R.id.view_titleLeft).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
		Jobs.settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	/** Drags a wheel by whole items: a finger moving up (positive) goes on to later items, down to earlier ones; 0 is a tap. */
	private static void drag(PickerView wheel, int items) {
		// One item is taken as 40 dp, converted to pixels. At density 1, items = -1 lifts the
		// finger at y = 540 after touching down at y = 500: a 40 px move down, one item earlier.
		float step = 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Down and up share the same downTime t, and the up comes 50 ms later, so the wheel sees a
		// single short gesture.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 500 - items * step, 0));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<Map<String, Object>> mine(String kind, String userId) throws Exception {
		List<Map<String, Object>> all = Jobs.server().records(kind);
		// userId is compared through String.valueOf, so records match whether the server stored
		// the id as a number or as text.
		all.removeIf(r -> !userId.equals(String.valueOf(r.get("userId"))));
		return all;
	}

	private static SharedPreUtils prefs() {
		return SharedPreUtils.getInstance();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts values on the server as another client would (form POST to the stand-in). */
	private static void post(String path, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		// kv alternates key and value; an odd count makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			// Only values are URL-encoded, so "[1,3]" is sent as "%5B1%2C3%5D" while keys go out
			// as written.
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.example:8080/kusiapi/" + path).openConnection();
		// Writing a body through getOutputStream turns the HttpURLConnection request into a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// Any status other than 200 fails the test. Closing the input stream then releases the
		// connection.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	@Test
	public void parametersWithoutTheServersReplyOpenTheShownRangesAndSaveOnlyWhatWasEdited() throws Exception {
		String userId = loginAs("Ivo");
		String[] fresh = {"starthour", "18", "endhour", "06", "startmin", "30", "endmin", "30"}; // as at a fresh start
		for (int i = 0; i < fresh.length; i += 2) {
			// Each listed field and its "1"-suffixed twin both get the value, so starthour and
			// starthour1 become "18".
			ReflectionHelpers.setStaticField(SettingParamaterActivity.class, fresh[i], fresh[i + 1]);
			ReflectionHelpers.setStaticField(SettingParamaterActivity.class, fresh[i] + "1", fresh[i + 1]);
		}
		Constant.userEntity.setUserId("none"); // no such account: the settings reply fails
		SettingParamaterActivity first = Robolectric.buildActivity(SettingParamaterActivity.class).setup().get();
		Jobs.settle();
		// With nothing in prefs, each range is opened and saved unchanged, so the labels below
		// show what the screen offers when both the server reply and stored values are absent.
		for (int row : new int[] {R.id.tv_week, R.id.tv_peace}) { // nothing stored yet
			first.findViewById(row).performClick();
			first.findViewById(R.id.saveBornTimesetting).performClick();
		}
		assertTrue(text(first, R.id.tv_week).endsWith(" 21:30-09:30"));
		assertTrue(text(first, R.id.tv_peace).endsWith(" 21:30-08:00"));

		// Stored ranges in prefs now stand in for the failed reply, and the new screen opens its
		// wheels from them.
		prefs().addOrModify("peace_start", "22:00");
		prefs().addOrModify("peace_end", "07:00");
		prefs().addOrModify("week_start", "23:00");
		prefs().addOrModify("week_end", "09:00");
		SettingParamaterActivity screen = Robolectric.buildActivity(SettingParamaterActivity.class).setup().get();
		Jobs.settle();
		screen.findViewById(R.id.tv_week).performClick();
		drag(screen.findViewById(R.id.pickerViewsetting), -1); // start hour 23 -> 22
		screen.findViewById(R.id.saveBornTimesetting).performClick();
		assertTrue(text(screen, R.id.tv_week).endsWith(" 22:00-09:00"));
		((TextView) screen.findViewById(R.id.et_target)).setText("");
		// The real id is restored before leaving, so the save goes to the existing account while
		// loading had failed.
		Constant.userEntity.setUserId(userId);
		screen.onBackPressed();
		Jobs.until(screen::isFinishing);
		Map<String, Object> param = mine("param", userId).get(0);
		assertEquals(10000L, param.get("walkGoal"));
		// The peace range keeps 22:00-07:00 from prefs, and only the week start edited on the
		// wheel changes to 22:00.
		assertEquals("22:00-07:00 22:00-09:00", param.get("normalStart") + "-" + param.get("normalEnd") + " "
				+ param.get("weekdayStart") + "-" + param.get("weekdaylEnd"));
	}

	@Test
	public void profileLeftBeforeItsReplyAndTheAgeFromTheLoadedBirthday() throws Exception {
		String userId = loginAs("Jon");
		post("userbase/modifyUser.do", "userId", userId, "birthday", "1980-01");
		for (String field : new String[] {"nickname", "cellphone", "birthday"}) {
			// Clearing these statics makes the screen look as though no profile has loaded.
			// Because the reply then fails, leaving must finish at once, with no dialog.
			ReflectionHelpers.setStaticField(SettingUserActivity.class, field, null); // nothing loaded yet, as at a fresh start
		}
		Constant.userEntity.setUserId("none"); // no such account: the profile reply fails
		SettingUserActivity early = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
		Jobs.settle();
		early.onBackPressed();
		assertTrue(early.isFinishing());
		Constant.userEntity.setUserId(userId);
		SettingUserActivity screen = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
		Jobs.until(() -> "1980-01".equals(text(screen, R.id.bornTimesetting)));
		// The age is worked out from the loaded birthday as the current calendar year minus 1980.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1980, prefs().getInt("age", 0));
	}

	@Test
	public void getRequestKeepsSpacesAmpersandsAndAccentsInAValue() throws Exception {
		String userId = loginAs("Kim");
		Map<String, String> query = new HashMap<String, String>();
		query.put("userId", userId);
		query.put("nickname", "Kim & Lou Müller");
		// The query map goes through a GET request; the nickname stored on the server must match
		// exactly, so spaces, "&" and "ü" have to survive the request's encoding.
		new EFanHttpRequest("https://api.example:8080/kusiapi/userbase/modifyUser.do", HttpRunnable.HTTP_GET, query, null).execute();
		Jobs.until(() -> "Kim & Lou Müller".equals(mine("user", userId).get(0).get("nickname")));
	}
}
