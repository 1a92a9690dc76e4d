/*
 * Shows and edits three kinds of wristband reminders: a list of alarm plans, a sedentary ("move")
 * reminder, and a drinking-water reminder. Each onResume copies the current data from
 * MainActivity's static lists into this class's static lists and fields. Edits go first to the
 * server through VolleyResquest, tagged "editplanstate", "delplan", "editwater" or "editmove". The
 * static getHttpResultForTag then applies a successful reply to MainActivity's lists and to the
 * shared Array upload structures. Finally it posts a Message through ProtocolHanderManager so the
 * band settings are sent. Because that reply handler is static, the values it needs are kept in
 * static fields that the click callbacks fill before each request.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvefen.R;
import com.jalvefen.adapter.AlarmPlanAdapter;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.entity.AlarmPlanData;
import com.jalvefen.entity.MoveSetInfo;
import com.jalvefen.entity.WaterSetInfo;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.Util;
import com.jalvefen.view.MyAlertDialog3;
import com.jalvefen.view.TimeRegionChoiseDialog;
import com.jalvefen.view.TimeRegionChoiseDialog2;
import com.jalvefen.view.TimeRegionChoiseDialog3;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class HealthRemindActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and read back through getInstance by the static reply handler, which needs a
	 * Context for its Toast and string resources.
	 */
	public static HealthRemindActivity INSTANCE;
	private FrameLayout tv_back;
	private TextView tv_title;
	private TextView longsit_tv;
	private FrameLayout longsit_am_choise;
	private FrameLayout longsit_pm_choise;
	private TextView longsit_am_time;
	private TextView longsit_pm_time;
	private TextView longsit_am_tv;
	private TextView longsit_pm_tv;
	private TextView drinking_tv;
	private FrameLayout drinking_am_choise;
	private FrameLayout drinking_pm_choise;
	private TextView drinking_am_time;
	private TextView drinking_pm_time;
	private TextView drinking_am_tv;
	private TextView drinking_pm_tv;
	private TextView lebal_tv;
	private RelativeLayout longsit_interval_choise;
	private RelativeLayout drinking_interval_choise;
	private TextView longsit_time_interval_tv;
	private TextView drinking_time_interval_tv;
	/**
	 * Static so that getHttpResultForTag can reset the adapter on it after a successful delete.
	 */
	private static ListView listView;
	private FrameLayout add_remind_click;

	TimeRegionChoiseDialog regionChoiseDialog;
	TimeRegionChoiseDialog2 regionChoiseDialog2;
	TimeRegionChoiseDialog3 regionChoiseDialog3;

	/**
	 * Default morning and afternoon ranges handed to every time-range dialog; no code in this
	 * class reassigns them.
	 */
	String AMTime = "09:00-12:00";
	String PMTime = "14:00-18:00";

	/**
	 * Id of the plan chosen for deletion, written by the adapter's deleteAlarm callback just
	 * before the confirm dialog calls deleteplan with it.
	 */
	private int planId;

	/**
	 * Count of plans shown, refreshed each time getRemindData rebuilds the list.
	 */
	private int alarmCount;

	private static Message msg;

	/**
	 * Drinking-reminder range as two-digit strings. They are concatenated into the "HH:MM-HH:MM"
	 * request values and parsed back with Integer.valueOf, so they must stay numeric.
	 */
	private static String AMstartHH = "09";
	private static String AMstartMM = "00";
	private static String AMendHH = "12";
	private static String AMendMM = "00";
	private static String PMstartHH = "14";
	private static String PMstartMM = "00";
	private static String PMendHH = "18";
	private static String PMendMM = "00";

	/**
	 * Position in MainActivity.alarmPlanDatas of the plan whose switch was toggled, and the status
	 * (1 on, 2 off) written into that plan when the "editplanstate" reply reports success.
	 */
	private static int index;
	private static int state;
	/**
	 * List position of the last clicked or deleted plan. A successful "delplan" reply removes this
	 * index from both plan lists.
	 */
	private static int positson;
	/**
	 * Alarm sequence number of the plan being deleted; its bit is cleared in AlarmSetting once the
	 * server confirms the delete.
	 */
	private static int deletenumber;

	/**
	 * Server ids of the water and move settings, sent as "id" in the edit requests and copied into
	 * the rebuilt entities on success.
	 */
	private static int waterid;
	private static int setid;
	/**
	 * Sedentary-reminder range, kept the same way as the water fields above and used by
	 * editmoveinfo, editSendmoveMsg and the "editmove" reply branch.
	 */
	private static String SAMstartHH = "09";
	private static String SAMstartMM = "00";
	private static String SAMendHH = "12";
	private static String SAMendMM = "00";
	private static String SPMstartHH = "14";
	private static String SPMstartMM = "00";
	private static String SPMendHH = "18";
	private static String SPMendMM = "00";
	/**
	 * Reminder periods in minutes. Each is set from the first list entry on resume or from the
	 * interval dialog, then sent as "intervalTime".
	 */
	private static int waterintervalTime;
	private static int setintervalTime;

	private static AlarmPlanAdapter adapter;
	/**
	 * Local copies of MainActivity's lists. The adapter is built over alarmPlanDatas, so removing
	 * from it changes what the list shows.
	 */
	static ArrayList<AlarmPlanData> alarmPlanDatas = new ArrayList<AlarmPlanData>();
	static ArrayList<WaterSetInfo> waterInfo = new ArrayList<WaterSetInfo>();
	static ArrayList<MoveSetInfo> moveInfo = new ArrayList<MoveSetInfo>();

	public static HealthRemindActivity getInstance() {
		return INSTANCE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_remind);
		// Must be set before any request is made from this screen, because the reply handler
		// dereferences getInstance without a null check.
		INSTANCE = HealthRemindActivity.this;
		initView();
		setFont();
	}

	private void initView() {
		tv_back = (FrameLayout) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		longsit_tv = (TextView) findViewById(R.id.longsit_tv);
		longsit_am_tv = (TextView) findViewById(R.id.longsit_am_tv);
		longsit_am_time = (TextView) findViewById(R.id.longsit_am_time);
		longsit_pm_tv = (TextView) findViewById(R.id.longsit_pm_tv);
		longsit_pm_time = (TextView) findViewById(R.id.longsit_pm_time);
		longsit_time_interval_tv = (TextView) findViewById(R.id.longsit_time_interval_tv);
		drinking_tv = (TextView) findViewById(R.id.drinking_tv);
		drinking_am_tv = (TextView) findViewById(R.id.drinking_am_tv);
		drinking_am_time = (TextView) findViewById(R.id.drinking_am_time);
		drinking_pm_tv = (TextView) findViewById(R.id.drinking_pm_tv);
		drinking_pm_time = (TextView) findViewById(R.id.drinking_pm_time);
		drinking_time_interval_tv = (TextView) findViewById(R.id.drinking_time_interval_tv);
		lebal_tv = (TextView) findViewById(R.id.lebal_tv);
		longsit_am_choise = (FrameLayout) findViewById(R.id.longsit_am_choise);
		longsit_pm_choise = (FrameLayout) findViewById(R.id.longsit_pm_choise);
		drinking_am_choise = (FrameLayout) findViewById(R.id.drinking_am_choise);
		drinking_pm_choise = (FrameLayout) findViewById(R.id.drinking_pm_choise);
		add_remind_click = (FrameLayout) findViewById(R.id.add_remind_click);
		longsit_interval_choise = (RelativeLayout) findViewById(R.id.longsit_interval_choise);
		drinking_interval_choise = (RelativeLayout) findViewById(R.id.drinking_interval_choise);
		listView = (ListView) findViewById(R.id.listView);
		// Opening a plan passes all its fields to AddAlarmActivity with "editPlan" set to 1. The
		// add button opens the same activity with no extras.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				positson = position;
				Log.d("moofit",
						"onItemClick: getNumbers"
								+ alarmPlanDatas.get(position).getNumbers());
				Log.d("moofit",
						"onItemClick: getPlanName"
								+ alarmPlanDatas.get(position).getPlanName());
				Log.d("moofit",
						"onItemClick: getRemindTime"
								+ alarmPlanDatas.get(position).getRemindTime());
				Log.d("moofit", "onItemClick: getId"
						+ alarmPlanDatas.get(position).getId());
				Log.d("moofit",
						"onItemClick: getOpenStatus"
								+ alarmPlanDatas.get(position).getOpenStatus());

				// The extras are read by AddAlarmActivity under these exact keys, so renaming one
				// here breaks editing there.
				Intent intent = new Intent();
				intent.putExtra("editPlan", 1);
				intent.putExtra("planId", alarmPlanDatas.get(position).getId());
				intent.putExtra("planName", alarmPlanDatas.get(position).getPlanName());
				intent.putExtra("remindTime", alarmPlanDatas.get(position).getRemindTime());
				intent.putExtra("remindUTC", alarmPlanDatas.get(position).getRemindUtc());
				intent.putExtra("day", alarmPlanDatas.get(position).getDay());
				intent.putExtra("OpenStatus", alarmPlanDatas.get(position).getOpenStatus());
				intent.putExtra("Numbers", alarmPlanDatas.get(position).getNumbers());
				intent.setClass(HealthRemindActivity.this,
						AddAlarmActivity.class);
				startActivity(intent);
			}
		});

		tv_back.setOnClickListener(this);
		longsit_am_choise.setOnClickListener(this);
		longsit_pm_choise.setOnClickListener(this);
		drinking_am_choise.setOnClickListener(this);
		drinking_pm_choise.setOnClickListener(this);
		add_remind_click.setOnClickListener(this);
		longsit_interval_choise.setOnClickListener(this);
		drinking_interval_choise.setOnClickListener(this);
	}

	/**
	 * 设置字体
	 */
	private void setFont() {
		// Applies the shared font to every label and time text; the clickable frames and the list
		// are not styled.
		Util.setFontStyle(tv_title, this.getApplicationContext());
		Util.setFontStyle(longsit_tv, this.getApplicationContext());
		Util.setFontStyle(longsit_am_tv, this.getApplicationContext());
		Util.setFontStyle(longsit_am_time, this.getApplicationContext());
		Util.setFontStyle(longsit_pm_tv, this.getApplicationContext());
		Util.setFontStyle(longsit_pm_time, this.getApplicationContext());
		Util.setFontStyle(longsit_time_interval_tv, this.getApplicationContext());
		Util.setFontStyle(drinking_tv, this.getApplicationContext());
		Util.setFontStyle(drinking_am_tv, this.getApplicationContext());
		Util.setFontStyle(drinking_am_time, this.getApplicationContext());
		Util.setFontStyle(drinking_pm_tv, this.getApplicationContext());
		Util.setFontStyle(drinking_pm_time, this.getApplicationContext());
		Util.setFontStyle(drinking_time_interval_tv, this.getApplicationContext());
		Util.setFontStyle(lebal_tv, this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up plans added or edited in AddAlarmActivity, which
		// change MainActivity's static lists.
		getRemindData();
		getWaterData();
		getlongsetData();
	}

	public void getlongsetData() {
		// Only the first MoveSetInfo is used. With an empty source list the method returns early,
		// so the labels and S* fields keep their defaults or previous values.
		moveInfo.clear();
		if (MainActivity.moveInfo.size() != 0) {
			for (int j = 0; j < MainActivity.moveInfo.size(); j++) {
				moveInfo.add(MainActivity.moveInfo.get(j));
			}
		} else {
			return;
		}

		// Builds "HH:MM-HH:MM" from the entity's integer parts. For example, 9, 0, 12, 0 are shown
		// as 09:00-12:00 if Util.inttostr pads to two digits.
		longsit_am_time.setText(Util.inttostr(moveInfo.get(0).getAmStartHH()) + ":"
				+ Util.inttostr(moveInfo.get(0).getAmStartMM()) + "-" + Util.inttostr(moveInfo.get(0).getAmEndHH()) + ":"
				+ Util.inttostr(moveInfo.get(0).getAmEndMM()));
		longsit_pm_time.setText(Util.inttostr(moveInfo.get(0).getPmStartHH()) + ":"
				+ Util.inttostr(moveInfo.get(0).getPmStartMM()) + "-" + Util.inttostr(moveInfo.get(0).getPmEndHH())
				+ ":" + Util.inttostr(moveInfo.get(0).getPmEndMM()));
		longsit_time_interval_tv.setText("间隔" + moveInfo.get(0).getIntervalTime() + "分钟");
		// Copying into the static fields lets the dialogs and editmoveinfo send the full range
		// when only one half or the interval changes.
		SAMstartHH = Util.inttostr(moveInfo.get(0).getAmStartHH()) + "";
		SAMstartMM = Util.inttostr(moveInfo.get(0).getAmStartMM()) + "";
		SAMendHH = Util.inttostr(moveInfo.get(0).getAmEndHH()) + "";
		SAMendMM = Util.inttostr(moveInfo.get(0).getAmEndMM()) + "";
		SPMstartHH = Util.inttostr(moveInfo.get(0).getPmStartHH()) + "";
		SPMstartMM = Util.inttostr(moveInfo.get(0).getPmStartMM()) + "";
		SPMendHH = Util.inttostr(moveInfo.get(0).getPmEndHH()) + "";
		SPMendMM = Util.inttostr(moveInfo.get(0).getPmEndMM()) + "";
		setid = moveInfo.get(0).getMoveId();
		setintervalTime = moveInfo.get(0).getIntervalTime();
	}

	public void getWaterData() {
		// Same flow as getlongsetData for the water setting: copy, return early on an empty list,
		// then show and cache the first entry.
		waterInfo.clear();
		if (MainActivity.waterInfo.size() != 0) {
			for (int j = 0; j < MainActivity.waterInfo.size(); j++) {
				waterInfo.add(MainActivity.waterInfo.get(j));
			}
		} else {
			return;
		}

		drinking_am_time.setText(Util.inttostr(waterInfo.get(0).getAmStartHH()) + ":"
				+ Util.inttostr(waterInfo.get(0).getAmStartMM()) + "-" + Util.inttostr(waterInfo.get(0).getAmEndHH()) + ":"
				+ Util.inttostr(waterInfo.get(0).getAmEndMM()));
		drinking_pm_time.setText(Util.inttostr(waterInfo.get(0).getPmStartHH()) + ":"
				+ Util.inttostr(waterInfo.get(0).getPmStartMM()) + "-" + Util.inttostr(waterInfo.get(0).getPmEndHH())
				+ ":" + Util.inttostr(waterInfo.get(0).getPmEndMM()));
		drinking_time_interval_tv.setText("间隔" + waterInfo.get(0).getIntervalTime() + "分钟");
		// These cached strings fill the "am" and "pm" request values and are parsed again when the
		// "editwater" reply arrives.
		AMstartHH = Util.inttostr(waterInfo.get(0).getAmStartHH()) + "";
		AMstartMM = Util.inttostr(waterInfo.get(0).getAmStartMM()) + "";
		AMendHH = Util.inttostr(waterInfo.get(0).getAmEndHH()) + "";
		AMendMM = Util.inttostr(waterInfo.get(0).getAmEndMM()) + "";
		PMstartHH = Util.inttostr(waterInfo.get(0).getPmStartHH()) + "";
		PMstartMM = Util.inttostr(waterInfo.get(0).getPmStartMM()) + "";
		PMendHH = Util.inttostr(waterInfo.get(0).getPmEndHH()) + "";

		PMendMM = Util.inttostr(waterInfo.get(0).getPmEndMM()) + "";
		waterid = waterInfo.get(0).getWaterId();
		waterintervalTime = waterInfo.get(0).getIntervalTime();

	}

	public void getRemindData() {
		// Rebuilds the adapter each time instead of notifying the old one. The listener below
		// holds the delete and on/off callbacks for each row.
		alarmPlanDatas.clear();
		if (MainActivity.alarmPlanDatas.size() != 0) {
			for (int j = 0; j < MainActivity.alarmPlanDatas.size(); j++) {
				alarmPlanDatas.add(MainActivity.alarmPlanDatas.get(j));
			}
		}

		// Each callback receives the plan's server id, its list position and its alarm sequence
		// number. The number selects the bit in Array.UploadCtrlSwitch.AlarmSetting.
		adapter = new AlarmPlanAdapter(HealthRemindActivity.this,
				alarmPlanDatas, new AlarmPlanAdapter.AlarmPlanAdapterListener() {

					@Override
					public void deleteAlarm(int id, int position, int number) {

						Log.e("moofit", "deleteAlarm:  " + id);
						Log.e("moofit", "deleteAlarm: " + position);
						Log.e("moofit", "deleteAlarm: " + number);

						// Stored before the dialog is shown, because the static reply handler
						// reads them when the server answers.
						positson = position;
						planId = id;
						deletenumber = number;

						MyAlertDialog3 myAlertDialog3 = new MyAlertDialog3(
								HealthRemindActivity.this, getResources()
										.getText(R.string.btn_ok).toString(),
								getResources().getText(R.string.btn_cancel).toString(),
								getResources().getText(R.string.sure_delete_plan).toString(), new MyAlertDialog3.MyAlertDialog2Listener() {

									@Override
									public void refreshPriorityUI() {
										// Runs only when the user confirms. The list and band are
										// updated later, in the "delplan" branch of
										// getHttpResultForTag.
										deleteplan(planId);
									}

								});
						myAlertDialog3.show();

					}

					/**
					 * 开启提醒
					 */
					@Override
					public void switchAlarmOn(int id, int position, int number) {
						Log.e("moofit", "switch: on " + id);
						Log.e("moofit", "switch: number " + number);

						// Finds the toggled plan by id rather than by row position. If ids repeat,
						// the last match wins; if none matches, index keeps its previous value.
						if (MainActivity.alarmPlanDatas.size() != 0) {
							for (int j = 0; j < MainActivity.alarmPlanDatas
									.size(); j++) {
								if (MainActivity.alarmPlanDatas.get(j).getId() == id) {
									index = j;
								}
							}
						}

						// Sends openStatus 1 to the server. The stored status only changes in the
						// "editplanstate" branch, using the state and index fields.
						EditAlarmSwitch(1, id);
						state = 1;

						// Sets the plan's bit and posts the switch message at once, without
						// waiting for the server reply.
						SendAlramOnSwitch(number);
					}

					/**
					 * 提醒已关闭
					 */
					@Override
					public void switchAlarmOff(int id, int position, int number) {
						Log.e("moofit", "switch: off " + id);
						Log.e("moofit", "switch: number " + number);

						if (MainActivity.alarmPlanDatas.size() != 0) {
							for (int j = 0; j < MainActivity.alarmPlanDatas
									.size(); j++) {
								if (MainActivity.alarmPlanDatas.get(j).getId() == id) {
									index = j;
								}
							}
						}

						// Status 2 means off, matching the openStatus checks in SettingAlarm and
						// the send methods.
						state = 2;

						EditAlarmSwitch(2, id);
						SendAlramOffSwitch(number);
					}
				});

		listView.setAdapter(adapter);
		alarmCount = alarmPlanDatas.size();
	}

	/**
	 * 提醒开关 开
	 * 
	 * @param number
	 */
	private static void SendAlramOnSwitch(int number) {
		// Only acts when BleConstant.decideProtocol is 1. The off path, SendAlramOffSwitch, has no
		// such check.
		if (BleConstant.decideProtocol == 1) {
			msg = new Message();
			// Sets only this plan's bit, leaving the others as they were. For example, number 3
			// ORs in 1 << 3 = 8.
			Array.UploadCtrlSwitch.AlarmSetting |= 1 << number; // 该位置为1
			msg.what = 2;
			msg.arg1 = 11;
			msg.arg2 = 16;
			ProtocolHanderManager.SendMsg(msg);
		}
	}

	/**
	 * Sends the new open status for one plan. The "editplanstate" tag routes the reply to
	 * getHttpResultForTag.
	 */
	public void EditAlarmSwitch(int isopen, int id) {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("id", id);
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("openStatus", isopen);
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true, HealthRemindActivity.this,
				"editplanstate", "https://www.wristband.example:8080/api/remind/editPlanRemind.do", heads);
	}

	/**
	 * Requests removal of one plan by id; the local lists are changed only after a "delplan" reply
	 * with status 1.
	 */
	public void deleteplan(int id) {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("id", id);
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true, HealthRemindActivity.this, "delplan",
				"https://www.wristband.example:8080/api/remind/delPlanRemind.do", heads);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.add_remind_click:
			Intent intent = new Intent();
			intent.setClass(HealthRemindActivity.this, AddAlarmActivity.class);
			startActivity(intent);
			break;

		case R.id.longsit_am_choise:
			// Each save sets the label, updates the four cached values, sends the whole move
			// setting to the server, and loads the Array upload fields.
			TimeRegionChoiseDialog timeRegionChoiseDialog = new TimeRegionChoiseDialog(
					HealthRemindActivity.this, "上午", AMTime, PMTime,
					new TimeRegionChoiseDialog.BthSaveDialogListener() {

						@Override
						public void refreshActivity(String STARTHour,
								String STARTmin, String ENDHour, String SENDmin) {
							Log.d("oneband", "refreshActivity: STARTHour"
									+ STARTHour);
							Log.d("oneband", "refreshActivity: STARTmin"
									+ STARTmin);
							Log.d("oneband", "refreshActivity: ENDHour"
									+ ENDHour);
							Log.d("oneband", "refreshActivity: SENDmin"
									+ SENDmin);
							// The label is built from the dialog's strings exactly as given, so
							// its format depends on what the dialog returns.
							longsit_am_time.setText(STARTHour + ":" + STARTmin
									+ "-" + ENDHour + ":" + SENDmin);
							SAMstartHH = STARTHour;
							SAMstartMM = STARTmin;
							SAMendHH = ENDHour;
							SAMendMM = SENDmin;
							// The request sends all S* fields, so the unchanged afternoon range
							// and interval go along with the new morning range.
							editmoveinfo();
							editSendmoveMsg();
						}

						@Override
						public void onClick(View arg0) {

						}
					});
			timeRegionChoiseDialog.show();
			break;

		case R.id.longsit_pm_choise:
			TimeRegionChoiseDialog2 regionChoiseDialog2 = new TimeRegionChoiseDialog2(
					HealthRemindActivity.this, "下午", AMTime, PMTime,
					new TimeRegionChoiseDialog2.BthSaveDialogListener() {

						@Override
						public void refreshActivity(String STARTHour,
								String STARTmin, String ENDHour, String SENDmin) {
							Log.d("oneband", "refreshActivity: STARTHour"
									+ STARTHour);
							Log.d("oneband", "refreshActivity: STARTmin"
									+ STARTmin);
							Log.d("oneband", "refreshActivity: ENDHour"
									+ ENDHour);
							Log.d("oneband", "refreshActivity: SENDmin"
									+ SENDmin);
							longsit_pm_time.setText(STARTHour + ":" + STARTmin
									+ "-" + ENDHour + ":" + SENDmin);
							SPMstartHH = STARTHour;
							SPMstartMM = STARTmin;
							SPMendHH = ENDHour;
							SPMendMM = SENDmin;
							editmoveinfo();
							editSendmoveMsg();
						}

						@Override
						public void onClick(View arg0) {

						}
					});
			regionChoiseDialog2.show();
			break;

		case R.id.longsit_interval_choise:
			TimeRegionChoiseDialog3 regionChoiseDialog3 = new TimeRegionChoiseDialog3(
					HealthRemindActivity.this, "间隔",
					new TimeRegionChoiseDialog3.BthSaveDialogListener() {

						@Override
						public void refreshActivity(String STARTHour) {
							longsit_time_interval_tv.setText("间隔" + STARTHour
									+ "分钟");
							// Integer.valueOf throws NumberFormatException if the dialog returns a
							// non-numeric string.
							setintervalTime =  Integer.valueOf(STARTHour);
							editmoveinfo();
							editSendmoveMsg();
						}

						@Override
						public void onClick(View arg0) {

						}
					});
			regionChoiseDialog3.show();
			break;

		case R.id.drinking_am_choise:
			TimeRegionChoiseDialog timeRegionChoiseDialog2 = new TimeRegionChoiseDialog(
					HealthRemindActivity.this, "上午", AMTime, PMTime,
					new TimeRegionChoiseDialog.BthSaveDialogListener() {

						@Override
						public void refreshActivity(String STARTHour,
								String STARTmin, String ENDHour, String SENDmin) {
							Log.d("oneband", "refreshActivity: STARTHour"
									+ STARTHour);
							Log.d("oneband", "refreshActivity: STARTmin"
									+ STARTmin);
							Log.d("oneband", "refreshActivity: ENDHour"
									+ ENDHour);
							Log.d("oneband", "refreshActivity: SENDmin"
									+ SENDmin);
							drinking_am_time.setText(STARTHour + ":" + STARTmin
									+ "-" + ENDHour + ":" + SENDmin);
							AMstartHH = STARTHour;
							AMstartMM = STARTmin;
							AMendHH = ENDHour;
							AMendMM = SENDmin;
							editwaterinfo();
							editSendWaterMsg();
						}

						@Override
						public void onClick(View arg0) {

						}
					});
			timeRegionChoiseDialog2.show();
			break;
		case R.id.drinking_pm_choise:
			TimeRegionChoiseDialog2 drinkingPmDialog = new TimeRegionChoiseDialog2(
					HealthRemindActivity.this, "下午", AMTime, PMTime,
					new TimeRegionChoiseDialog2.BthSaveDialogListener() {

						@Override
						public void refreshActivity(String STARTHour,
								String STARTmin, String ENDHour, String SENDmin) {
							Log.d("oneband", "refreshActivity: STARTHour"
									+ STARTHour);
							Log.d("oneband", "refreshActivity: STARTmin"
									+ STARTmin);
							Log.d("oneband", "refreshActivity: ENDHour"
									+ ENDHour);
							Log.d("oneband", "refreshActivity: SENDmin"
									+ SENDmin);
							drinking_pm_time.setText(STARTHour + ":" + STARTmin
									+ "-" + ENDHour + ":" + SENDmin);
							PMstartHH = STARTHour;
							PMstartMM = STARTmin;
							PMendHH = ENDHour;
							PMendMM = SENDmin;
							editwaterinfo();
							editSendWaterMsg();
						}

						@Override
						public void onClick(View arg0) {

						}
					});
			drinkingPmDialog.show();
			break;
		case R.id.drinking_interval_choise:
			TimeRegionChoiseDialog3 interval_choise = new TimeRegionChoiseDialog3(
					HealthRemindActivity.this, "间隔",
					new TimeRegionChoiseDialog3.BthSaveDialogListener() {

						@Override
						public void refreshActivity(String STARTHour) {
							drinking_time_interval_tv.setText("间隔" + STARTHour
									+ "分钟");
							waterintervalTime =  Integer.valueOf(STARTHour);
							editwaterinfo();
							editSendWaterMsg();
						}

						@Override
						public void onClick(View arg0) {

						}
					});
			interval_choise.show();
			break;
		default:
			break;
		}
	}

	private void editSendWaterMsg() {
		// Parses the cached strings into the shared waterInfo upload block. No message is posted
		// here; the block is sent later by sendwaterTimeMsg after a successful reply.
		Array.UploadSettingTime.waterInfo.startTimeHH1 = Integer.valueOf(AMstartHH);
		Array.UploadSettingTime.waterInfo.startTimeMM1 = Integer.valueOf(AMstartMM);
		Array.UploadSettingTime.waterInfo.EndTimeHH1 = Integer.valueOf(AMendHH);
		Array.UploadSettingTime.waterInfo.EndTimeMM1 = Integer.valueOf(AMendMM);
		Array.UploadSettingTime.waterInfo.startTimeHH2 = Integer.valueOf(PMstartHH);
		Array.UploadSettingTime.waterInfo.startTimeMM2 = Integer.valueOf(PMstartMM);
		Array.UploadSettingTime.waterInfo.EndTimeHH2 = Integer.valueOf(PMendHH);
		Array.UploadSettingTime.waterInfo.EndTimeMM2 = Integer.valueOf(PMendMM);
		Array.UploadSettingTime.waterInfo.period = waterintervalTime;
	}

	private void editSendmoveMsg() {
		// Fills the same Array.UploadSettingTime.waterInfo fields as editSendWaterMsg, so
		// whichever of them or of the two send methods ran last decides what the block holds.
		Array.UploadSettingTime.waterInfo.startTimeHH1 = Integer.valueOf(SAMstartHH);
		Array.UploadSettingTime.waterInfo.startTimeMM1 = Integer.valueOf(SAMstartMM);
		Array.UploadSettingTime.waterInfo.EndTimeHH1 = Integer.valueOf(SAMendHH);
		Array.UploadSettingTime.waterInfo.EndTimeMM1 = Integer.valueOf(SAMendMM);
		Array.UploadSettingTime.waterInfo.startTimeHH2 = Integer.valueOf(SPMstartHH);
		Array.UploadSettingTime.waterInfo.startTimeMM2 = Integer.valueOf(SPMstartMM);
		Array.UploadSettingTime.waterInfo.EndTimeHH2 = Integer.valueOf(SPMendHH);
		Array.UploadSettingTime.waterInfo.EndTimeMM2 = Integer.valueOf(SPMendMM);
		Array.UploadSettingTime.waterInfo.period = setintervalTime;
	}
	
	/**
	 * 发送运动久坐提醒信息
	 * 
	 * @param moveSetInfoList
	 */
	public static void sendHealthTimeMsg(ArrayList<MoveSetInfo> moveSetInfoList) {
		// A null or empty list leaves the upload block and HealthSetting unchanged, and nothing is
		// sent.
		if (moveSetInfoList == null || moveSetInfoList.size()<1 ) {
			return;
		}
		// Only the first entry is used, as in getlongsetData.
		Array.UploadSettingTime.waterInfo.startTimeHH1 = moveSetInfoList.get(0).getAmStartHH();
		Array.UploadSettingTime.waterInfo.startTimeMM1 = moveSetInfoList.get(0).getAmStartMM();
		Array.UploadSettingTime.waterInfo.EndTimeHH1 =moveSetInfoList.get(0).getAmEndHH();
		Array.UploadSettingTime.waterInfo.EndTimeMM1 = moveSetInfoList.get(0).getAmEndMM();
		Array.UploadSettingTime.waterInfo.startTimeHH2 = moveSetInfoList.get(0).getPmStartHH();
		Array.UploadSettingTime.waterInfo.startTimeMM2 = moveSetInfoList.get(0).getPmStartMM();
		Array.UploadSettingTime.waterInfo.EndTimeHH2 = moveSetInfoList.get(0).getPmEndHH();
		Array.UploadSettingTime.waterInfo.EndTimeMM2 = moveSetInfoList.get(0).getPmEndMM();
		Array.UploadSettingTime.waterInfo.period = moveSetInfoList.get(0).getIntervalTime();
		// 为1  开启提醒
		if (moveSetInfoList.get(0).getOpenStatus() == 1) {
			// Bit 0x02 of HealthSetting stands for the move reminder here and 0x01 for water.
			// Status 1 sets this bit, status 2 clears it, and any other status changes neither the
			// bit nor sends anything.
			Array.UploadCtrlSwitch.HealthSetting |= 0x02;
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 11;
			msg.arg2 = 17;
			ProtocolHanderManager.SendMsg(msg);
		} 
		// 如果是关闭
		else if (moveSetInfoList.get(0).getOpenStatus() == 2) {
			// Clearing with the inverted mask keeps the water bit. For example, 0x03 & ~0x02 gives
			// 0x01.
			Array.UploadCtrlSwitch.HealthSetting &= ~0x02;
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 11;
			msg.arg2 = 17;
			ProtocolHanderManager.SendMsg(msg);
		} 

	}
	
	/**
	 * 发送喝水提醒信息
	 * 
	 * @param waterSetInfoList
	 */
	public static void sendwaterTimeMsg(ArrayList<WaterSetInfo> waterSetInfoList) {
		if (waterSetInfoList == null || waterSetInfoList.size()<1 ) {
			return;
		}
		Array.UploadSettingTime.waterInfo.startTimeHH1 = waterSetInfoList.get(0).getAmStartHH();
		Array.UploadSettingTime.waterInfo.startTimeMM1 = waterSetInfoList.get(0).getAmStartMM();
		Array.UploadSettingTime.waterInfo.EndTimeHH1 = waterSetInfoList.get(0).getAmEndHH();
		Array.UploadSettingTime.waterInfo.EndTimeMM1 = waterSetInfoList.get(0).getAmEndMM();
		Array.UploadSettingTime.waterInfo.startTimeHH2 = waterSetInfoList.get(0).getPmStartHH();
		Array.UploadSettingTime.waterInfo.startTimeMM2 = waterSetInfoList.get(0).getPmStartMM();
		Array.UploadSettingTime.waterInfo.EndTimeHH2 = waterSetInfoList.get(0).getPmEndHH();
		Array.UploadSettingTime.waterInfo.EndTimeMM2 = waterSetInfoList.get(0).getPmEndMM();
		Array.UploadSettingTime.waterInfo.period = waterSetInfoList.get(0).getIntervalTime();
		// 为1  开启提醒
		if (waterSetInfoList.get(0).getOpenStatus() == 1) {
			// Same as sendHealthTimeMsg but for bit 0x01; both post the same message values, so
			// one message type carries both switch bits.
			Array.UploadCtrlSwitch.HealthSetting |= 0x01;
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 11;
			msg.arg2 = 17;
			ProtocolHanderManager.SendMsg(msg);
		} 
		// 如果是关闭
		else if (waterSetInfoList.get(0).getOpenStatus() == 2) {
			// 0x03 & ~0x01 gives 0x02, leaving the move reminder's bit as it was.
			Array.UploadCtrlSwitch.HealthSetting &= ~0x01;
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 11;
			msg.arg2 = 17;
			ProtocolHanderManager.SendMsg(msg);
		} 
	}
	

	/**
	 * 设置提醒闹钟 发送
	 * 
	 * @param alarmPlanDatas
	 * @throws UnsupportedEncodingException
	 */
	public static void SettingAlarm(
			ArrayList<AlarmPlanData> alarmPlanDatas)
			throws UnsupportedEncodingException {
		// For each plan, fills the upload slot chosen by its sequence number, then sets or clears
		// its AlarmSetting bit and posts a message. It finally marks whether one slot or all slots
		// are to be uploaded.
		int alarmCount = 0;
		// Stays 0xFFFF when the list is null or empty, and the check after the loop then leaves
		// the upload flags untouched.
		int alarmSeq = 0xFFFF;
		long timeUTC =  0;
		if (alarmPlanDatas != null) {
			alarmCount = alarmPlanDatas.size();
			for (int m = 0; m < alarmCount; m++) {
				alarmSeq = alarmPlanDatas.get(m).getNumbers();
				Log.e("moofit-alarm time", "alarmseq: " + alarmSeq);
				int alarmFormat = 0;// 上传数据模式
				// A day array holding only the value 8 selects format 1, where the alarm is stored
				// as a single timestamp instead of a weekday mask and a time.
				if ((alarmPlanDatas.get(m).getDay()).length == 1) {
					int day = alarmPlanDatas.get(m).getDay()[0];
					if (day == 8) {
						alarmFormat = 1;
					}
				}
				// "UNICODE" in Java encodes as UTF-16 with a two-byte byte-order mark first. The
				// name "AB", for example, becomes FE FF 00 41 00 42, so nameLen is 6.
				byte[] nameTemp = alarmPlanDatas.get(m).getPlanName()
						.getBytes("UNICODE");
				byte[] nameByte = new byte[10];
				int nameLen = nameTemp.length;
				// Capping at 12 bytes keeps the mark plus at most five characters, which is
				// exactly the 10 bytes nameByte holds.
				if (nameLen > 12) {
					nameLen = 12;
				}
				// 跳过字节序标记，按字节对交换顺序
				for (int l = 0; l < (nameLen - 2) / 2; l++) {
					// Each character's two bytes are stored swapped, starting after the mark. For
					// "AB" the loop runs (6-2)/2 = 2 times and gives 41 00 42 00. With nameLen of
					// 2 or less it does not run.
					nameByte[2 * l] = nameTemp[2 * (l + 1) + 1];
					nameByte[2 * l + 1] = nameTemp[2 * (l + 1)];
				}

				// The slot is indexed by the plan's number, so that number must lie within the
				// alarmInfo array.
				Array.UploadSettingAlarmTime alarmInfo = Array.UploadSettingTime.settingAlarmTime.alarmInfo[alarmSeq];

				alarmInfo.isAvailable = true;
				alarmInfo.alarmSeq = alarmSeq;
				alarmInfo.alarmFormat = alarmFormat;
				// Length without the byte-order mark. In the "AB" example that is 4.
				alarmInfo.alarmContextLen = nameLen - 2;
				alarmInfo.alarmContext = nameByte;

				if (alarmFormat != 1) {
					// Each weekday value n sets bit n, except 7, which sets bit 0. For example,
					// days {1, 3, 7} give 2 | 8 | 1 = 11.
					int dayFlag = 0;
					for (int n = 0; n < alarmPlanDatas.get(m).getDay().length; n++) {
						if (alarmPlanDatas.get(m).getDay()[n] == 7) {
							dayFlag = 1 | dayFlag;
						} else {
							dayFlag = 1 << alarmPlanDatas.get(m).getDay()[n]
									| dayFlag;
						}
					}
					String time = alarmPlanDatas.get(m).getRemindTime();
					// Expects remindTime in "HH:MM" form. "07:30" gives hour 7 and minute 30; a
					// shorter string throws StringIndexOutOfBoundsException.
					alarmInfo.alarmTimeHH = Integer.parseInt(time.substring(0,
							2));
					alarmInfo.alarmTimeMM = Integer.parseInt(time.substring(3,
							5));
					alarmInfo.alarmTimeE = dayFlag;
				} else {
					Calendar cal = Calendar.getInstance(Locale.getDefault());
					// ZONE_OFFSET is in milliseconds, so this is the standard offset in seconds,
					// for example 28800 for UTC+8; daylight-saving offset is not included.
					int offset = cal.get(Calendar.ZONE_OFFSET) / 1000;
					String calString = alarmPlanDatas.get(m).getRemindUtc()+":00";
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					try {
						// Epoch seconds of the local time plus the zone offset. If parsing fails,
						// timeUTC keeps its previous value: 0 for the first plan, otherwise the
						// value from an earlier plan in this loop.
						timeUTC = sdf.parse(calString).getTime() / 1000 + offset;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The cast to int keeps the value in 32 bits, as the slot's field needs.
					alarmInfo.alarmTimeUtc = (int) timeUTC;
				}
				// 为1  开启提醒
				if (alarmPlanDatas.get(m).getOpenStatus() == 1) {
					// One message is posted per plan, so a list of n plans with status 1 or 2
					// posts n messages.
					Array.UploadCtrlSwitch.AlarmSetting |= 1 << alarmSeq; // 该位置为1
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = 11;
					msg.arg2 = 16;
					ProtocolHanderManager.SendMsg(msg);
				} 
				// 如果是关闭
				else if (alarmPlanDatas.get(m).getOpenStatus() == 2) {
					Array.UploadCtrlSwitch.AlarmSetting &= ~(1 << alarmSeq); // 该位置为0
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = 11;
					msg.arg2 = 16;
					ProtocolHanderManager.SendMsg(msg);
				}
			}
			// alarmSeq now holds the last plan's number. With exactly one plan only that slot is
			// uploaded; otherwise every slot is, and needUploadAlarmSeq is reset to 0.
			if (alarmSeq != 0xFFFF) {
				if (alarmPlanDatas.size() == 1) {
					Array.UploadSettingTime.settingAlarmTime.isUploadAllAlarm = false;
					Array.UploadSettingTime.settingAlarmTime.needUploadAlarmSeq = alarmSeq;
				} else {
					Array.UploadSettingTime.settingAlarmTime.isUploadAllAlarm = true;
					Array.UploadSettingTime.settingAlarmTime.needUploadAlarmSeq = 0;
				}
			}
		}
	}

	public static void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		// Called with the tag given to VolleyResquest. Each branch acts only when the reply's
		// "status" is 1, and a missing "status" key throws NullPointerException.
		if ("delplan".equals(tag)) {
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				Toast.makeText(
						HealthRemindActivity.getInstance(),
						HealthRemindActivity.getInstance().getResources()
								.getText(R.string.deletesuces).toString(), Toast.LENGTH_SHORT)
						.show();
				// Removes by the stored position from both lists. This relies on both lists having
				// the same order, which getRemindData ensures by copying.
				MainActivity.alarmPlanDatas.remove(positson);
				alarmPlanDatas.remove(positson);
				listView.setAdapter(adapter);
				adapter.notifyListData(alarmPlanDatas);
				SendAlramOffSwitch(deletenumber);
			}
		}

		if ("editplanstate".equals(tag)) {
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				// Applies the status chosen in the switch callback to the plan located by index;
				// the local copy holds the same object, so its row sees it too.
				MainActivity.alarmPlanDatas.get(index).setOpenStatus(state);
			}
		}

		if ("editwater".equals(tag)) {
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				// Rebuilds the water setting from the cached fields with status 1. It replaces
				// MainActivity's list and then sends it, which also sets bit 0x01.
				WaterSetInfo waterSetInfo = new WaterSetInfo();
				waterSetInfo.setWaterId(waterid);
				waterSetInfo.setOpenStatus(1);
				waterSetInfo.setIntervalTime(waterintervalTime);
				waterSetInfo.setAmStartHH(Integer.valueOf(AMstartHH));
				waterSetInfo.setAmStartMM(Integer.valueOf(AMstartMM));
				waterSetInfo.setAmEndHH(Integer.valueOf(AMendHH));
				waterSetInfo.setAmEndMM(Integer.valueOf(AMendMM));
				waterSetInfo.setPmStartHH(Integer.valueOf(PMstartHH));
				waterSetInfo.setPmStartMM(Integer.valueOf(PMstartMM));
				waterSetInfo.setPmEndHH(Integer.valueOf(PMendHH));
				waterSetInfo.setPmEndMM(Integer.valueOf(PMendMM));
				// Replacing rather than editing keeps MainActivity.waterInfo at exactly one entry,
				// the one the loaders read.
				MainActivity.waterInfo.clear();
				MainActivity.waterInfo.add(waterSetInfo);
				sendwaterTimeMsg(MainActivity.waterInfo);
			}
		}

		if ("editmove".equals(tag)) {
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				MoveSetInfo moveSetInfo = new MoveSetInfo();
				moveSetInfo.setMoveId(setid);
				moveSetInfo.setOpenStatus(1);
				moveSetInfo.setIntervalTime(setintervalTime);
				moveSetInfo.setAmStartHH(Integer.parseInt(SAMstartHH));
				moveSetInfo.setAmStartMM(Integer.parseInt(SAMstartMM));
				moveSetInfo.setAmEndHH(Integer.parseInt(SAMendHH));
				moveSetInfo.setAmEndMM(Integer.parseInt(SAMendMM));
				moveSetInfo.setPmStartHH(Integer.parseInt(SPMstartHH));
				moveSetInfo.setPmStartMM(Integer.parseInt(SPMstartMM));
				moveSetInfo.setPmEndHH(Integer.parseInt(SPMendHH));
				moveSetInfo.setPmEndMM(Integer.parseInt(SPMendMM));
				MainActivity.moveInfo.clear();
				MainActivity.moveInfo.add(moveSetInfo);
				sendHealthTimeMsg(MainActivity.moveInfo);
			}
		}
	}

	private static void SendAlramOffSwitch(int number) {
		// Clears this plan's bit and posts the switch message; used both for turning a plan off
		// and after a delete.
		msg = new Message();
		Array.UploadCtrlSwitch.AlarmSetting &= ~(1 << number); // 该位置为0
		msg.what = 2;
		msg.arg1 = 11;
		msg.arg2 = 16;
		ProtocolHanderManager.SendMsg(msg);
	}

	private static void editwaterinfo() {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("id", waterid);
		// Status is always sent as 1, so editing a time or interval also turns the reminder on.
		heads.put("openStatus", 1);
		heads.put("am", AMstartHH + ":" + AMstartMM + "-" + AMendHH + ":"
				+ AMendMM);
		heads.put("pm", PMstartHH + ":" + PMstartMM + "-" + PMendHH + ":"
				+ PMendMM);
		heads.put("intervalTime", waterintervalTime);
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());

		// Sent with no Context, so this request has no activity tied to it; the "editwater" tag
		// routes the reply to the branch that rebuilds the water setting.
		VolleyResquest.httpResquest(false, null, "editwater",
				"https://www.wristband.example:8080/api/remind/editDrinkSedentary.do", heads);
	}
	
	private static void editmoveinfo() {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("id", setid);

		heads.put("openStatus", 1);
		heads.put("am", SAMstartHH + ":" + SAMstartMM + "-" + SAMendHH + ":"
				+ SAMendMM);
		heads.put("pm", SPMstartHH + ":" + SPMstartMM + "-" + SPMendHH + ":"
				+ SPMendMM);
		heads.put("intervalTime", setintervalTime);
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());

		VolleyResquest.httpResquest(false, null, "editmove",
				"https://www.wristband.example:8080/api/remind/editDrinkSedentary.do", heads);
	}

}
