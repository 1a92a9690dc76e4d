/*
 * Settings screen that lists rows for the user profile, password, parameters, Bluetooth,
 * reminders, feedback, help and version, and opens the matching screen when a row is tapped.
 * onCreate inflates the layout and wires the rows and the exit button through initViews. onResume
 * reloads the nickname and avatar each time the screen returns, so edits made in a child screen
 * show up on return. The exit button finishes the activities held in Constant.activityList, clears
 * the cached user and stored preferences, and opens the login screen. cleardata disconnects and
 * closes the Bluetooth link and zeroes the step and calorie totals held in Array.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.ble.BleHelper;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;
import com.jalvefen.utils.ViewUtil;

public class SettingActivity extends Activity implements View.OnClickListener {

	private ImageView  nameIcon;
	private RelativeLayout updateUserInfo;
	private RelativeLayout updatePw;
	private RelativeLayout parameter;
	private RelativeLayout bleCenter;
	private RelativeLayout remindCenter;
	private RelativeLayout helpCenter;
	private RelativeLayout version;
	private RelativeLayout dataCenter;
	private RelativeLayout feedback;
	private Button exit;
	boolean isOneOpen = true;
	private TextView tv_parameter,name,banben,Feedback,password,ble2,ble3,help;
	private static int intenttype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();

	    // onResume makes this same call again, so on first start the avatar is set twice.
	    ViewUtil.setUserImage(this, nameIcon);
	}

	private void initViews() {
		// The default is the empty string, so when nothing is stored it never equals "third" and
		// the password row stays visible.
		String logintype = SharedPreUtils.getInstance().getString("logintype", "");
		nameIcon = (ImageView) findViewById(R.id.nameIcon);
		banben = (TextView) findViewById(R.id.banben);
		Feedback = (TextView) findViewById(R.id.Feedback);
		tv_parameter = (TextView) findViewById(R.id.parameter);
		name = (TextView) findViewById(R.id.name);
		password = (TextView) findViewById(R.id.password);
		ble2 = (TextView) findViewById(R.id.ble2);
		ble3 = (TextView) findViewById(R.id.ble3);
		help = (TextView) findViewById(R.id.helpCenter);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);

		updatePw = (RelativeLayout) findViewById(R.id.item2);
		updatePw.setOnClickListener(this);

		parameter = (RelativeLayout) findViewById(R.id.item4);
		parameter.setOnClickListener(this);

		updateUserInfo = (RelativeLayout) findViewById(R.id.item1);
		updateUserInfo.setOnClickListener(this);
		bleCenter = (RelativeLayout) findViewById(R.id.item5);
		bleCenter.setOnClickListener(this);
		remindCenter = (RelativeLayout) findViewById(R.id.item6);
		remindCenter.setOnClickListener(this);
		feedback = (RelativeLayout) findViewById(R.id.item7);
		feedback.setOnClickListener(this);
		helpCenter = (RelativeLayout) findViewById(R.id.item8);
		helpCenter.setOnClickListener(this);
		version = (RelativeLayout) findViewById(R.id.item9);
		version.setOnClickListener(this);
		// Third-party logins have no password to change
		if (logintype.equals("third")) {
			updatePw.setVisibility(View.GONE);
		}
		// Must run after the findViewById calls above, because it styles the TextViews they
		// assign.
		setFont();

	}
	/**
	 * Static entry point, so callers start this screen without building the Intent themselves.
	 */
	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {
		// Each row id maps to one child screen, and each navigation case clears isOneOpen before
		// starting it. This activity is not finished on navigation, so back returns here and
		// onResume refreshes the name and avatar.
		switch (arg0.getId()) {
		case R.id.item1:
			isOneOpen = false;
			SettingUserActivity.entryActivity(SettingActivity.this, 2);

			break;
		case R.id.item2:
			isOneOpen = false;
			ModifyPasswordActivity.entryActivity(this);
			break;
		case R.id.item4:
			isOneOpen = false;
			SettingParamaterActivity.entryActivity(this);
			break;
		case R.id.item5:
			isOneOpen = false;
			BleCenterActivity.entryActivity(this);
			break;
		case R.id.item6:
			isOneOpen = false;
			RemindSettingActivity.entryActivity(this);
			break;
		case R.id.item8:
			isOneOpen=false;
			HelpCenterActivity.entryActivity(this);
			break;
		case R.id.item9:
			isOneOpen=false;
			ActivityIntroduce.entryActivity(this);
			break;
		case R.id.item7:
			isOneOpen=false;
			FeedbackActivity.entryActivity(this);
			break;

		case R.id.exit:
			// Log out: close all open activities, clear stored data and return to login
			for (int i = 0; i <Constant.activityList.size(); i++) {
				Constant.activityList.get(i).finish();
			}
			// The cached user and the stored preferences are both cleared before the login screen
			// is started.
			Constant.userEntity = null;
			SharedPreUtils.clearData(this);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("intent", 1);
			startActivity(intent);
			// This screen is finished on its own through Util.finish after the login screen has
			// been started.
			Util.finish(this);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume so that a nickname changed in a child screen appears.
		// "Wristuser" is shown when no nickname is stored.
		name.setText(SharedPreUtils.getInstance().getString("nickname", "Wristuser"));

		ViewUtil.setUserImage(this, nameIcon);
	}

	private void setFont() {
		Util.setFontStyle(name, getApplicationContext());
		Util.setFontStyle(password, getApplicationContext());
		Util.setFontStyle(ble2, getApplicationContext());
		Util.setFontStyle(ble3, getApplicationContext());
		Util.setFontStyle(help, getApplicationContext());
		Util.setFontStyle(tv_parameter, getApplicationContext());
		Util.setFontStyle(banben, getApplicationContext());
		Util.setFontStyle(Feedback, getApplicationContext());
		Util.setFontStyle(exit, getApplicationContext());
	}
	
	/**
	 * Disconnects first, then blocks the calling thread for 500 ms before closing, so the
	 * disconnect gets time to take effect before the close. If this runs on the UI thread, the
	 * screen freezes for that half second. An interrupt during the sleep is only printed, and the
	 * close still runs.
	 */
	public void cleardata() {
		BleHelper.bleOpDisconnect();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		BleHelper.bleOpClose();
		BleConstant.BraceletMac = null;

        // Resets the shared running totals in Array and Array.RtCtrlData, so later readers start
        // from zero.
        Array.totaldata = 0;
		Array.totalcalorie = 0;
		Array.notifyStps = 0;
		Array.notifyKcal = 0;
		Array.RtCtrlData.totalSteps = 0;
		Array.RtCtrlData.totalDistance = 0;
		Array.RtCtrlData.totalCalorie =0.0f;


	}

}
