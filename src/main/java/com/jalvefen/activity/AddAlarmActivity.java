/*
 * Lets the user create or change one alarm plan, made of a name, a set of repeat days and a time,
 * then shows it on screen and posts it to a remote API. onCreate fills the screen from Intent
 * extras. Taps on the three rows open a name dialog, a day-picker activity whose result arrives in
 * onActivityResult, or one of four time dialogs, and each of these writes back into the labels and
 * into static fields. Saving calls the static addplan or editplan, which read those static fields
 * and labels. A reply tagged "addplan" or "editplan" reaches getHttpResultForTag, which updates
 * the shared plan list in MainActivity, passes the whole list to
 * HealthRemindActivity.SettingAlarm, may queue a protocol message, and closes the screen through
 * INSTANCE. Days are integers where 1 to 7 select the monday to sunday strings and a lone 8 marks
 * a plan that rings once; SetWeek expects them in ascending order.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvefen.R;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.entity.AlarmPlanData;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.Util;
import com.jalvefen.view.AlarmEditDialog;
import com.jalvefen.view.OnceUtcChoiseDialog;
import com.jalvefen.view.OnceUtcChoiseDialog1;
import com.jalvefen.view.TimeAlarmChoiseDialog;
import com.jalvefen.view.TimeAlarmChoiseDialog2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Many fields are static, so a second instance overwrites the views and values that the static
 * request and reply methods read, and the last onCreate wins.
 */
public class AddAlarmActivity extends Activity implements View.OnClickListener
{
	private FrameLayout tv_back;
	private TextView tv_title;
	private TextView done_tv;
	private LinearLayout item1, item2,item3;
	/**
	 * Static so that the static editplan and addplan can read the typed name; initView rebinds it
	 * on every onCreate.
	 */
	private static TextView plan_name;
	private TextView plan_repeat_time;
	private TextView lebal_tv;
	private TextView lebal_tv1;
	private TextView lebal_tv2;
	/**
	 * Static for the same reason as plan_name. addplan takes the alarm time from this label's
	 * text, and so does the done branch for a one-off plan in edit mode.
	 */
	private static TextView plan_time;
	private int isEditPlan = 0;// 是否为编辑模式 1为编辑模式
	/**
	 * Last day array returned by the picker; onActivityResult also copies it into day, which is
	 * the array that gets sent.
	 */
	private int[] week_arr; // 设备要求星期几闹钟格式
	private int requestCode;
	private static String planName; // 计划名称
	/**
	 * Read from the picker's "repeattime" extra. The requests instead send a JSON string built
	 * from day, held in a local variable of the same name that shadows this field.
	 */
	private static byte repeatTime; // 日期
	private Message msg;
	/**
	 * The value sent as remindTime. onCreate sets it from the "remindTime" extra, so it can be
	 * null until a time dialog or the done branch sets it. It holds either hour:minute such as
	 * 08:30 (5 characters) or a date plus time, and a length above 5 is what marks a one-off alarm
	 * when a reply is handled.
	 */
	private static String remindTime = "08:00"; // 时间
	/**
	 * Holds the text last chosen in a time dialog; each callback copies it into remindTime
	 * straight away.
	 */
	private static String remindtiem;
	/**
	 * Date-time of a one-off plan, from the "remindUTC" extra. A non-null value in edit mode
	 * switches the screen into one-off handling, and it also seeds OnceUtcChoiseDialog.
	 */
	private String remindUTC ;

	private int formatAlarm;
	/**
	 * Server id of the plan being edited. Both requests send it, and the edit reply uses it to
	 * rebuild the entry; in add mode it is the "planId" extra or 0.
	 */
	private static int planId; // 计划id
	private int alarmNumber;
	private static String alarmPlanName;// 计划名称
	/**
	 * Passed unchanged from the "OpenStatus" extra (default 0) into both requests and into the
	 * edited entry.
	 */
	private static int openStatus; // 计划开关状态
	/**
	 * Repeat days sent to the server as JSON, e.g. {1,3,5} becomes "[1,3,5]". It is shared with
	 * the edit reply handler, which stores it in the rebuilt entry.
	 */
	private static int[] day; // 获取设置天数
	/**
	 * Position in MainActivity.alarmPlanDatas that the edit reply replaces. The done branch sets
	 * it by id match; being static, it keeps its previous value (0 on first load) when no entry
	 * has planId.
	 */
	private static int index = 0; // 计划列表数据下标
	private int alarmCount;// 总闹钟个数
	/**
	 * Set to 1 when editing a plan that came with remindUTC, or when the picker returns exactly
	 * {8}. It selects the date-time dialogs over the time-only ones and, in edit mode, makes save
	 * take the label text as remindTime.
	 */
	private int isOnce = 0;// 是否为只响一次闹钟 1为只响一次

	/**
	 * Set in onCreate so the static reply handler can finish the screen. getInstance returns null
	 * until the first onCreate, and afterwards it returns the most recent instance.
	 */
	public static AddAlarmActivity INSTANCE = null;

	public static AddAlarmActivity getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_plan);
		// Must be set before any request is sent, since the reply handler finishes the screen
		// through this reference.
		INSTANCE = this;
		// Runs before any extra is applied, because the branches below write into the static
		// labels it binds.
		initView();
		setFont();
		Intent intent = getIntent();
		isEditPlan = intent.getIntExtra("editPlan", 0); // 表示为编辑模式
		planId = intent.getIntExtra("planId", 0);
		alarmPlanName = intent.getStringExtra("planName");
		// If the extra is missing, remindTime becomes null here. Add mode does not depend on it,
		// because addplan reads the time from the label.
		remindTime = intent.getStringExtra("remindTime");
		remindUTC = intent.getStringExtra("remindUTC");
		day = intent.getIntArrayExtra("day");
		openStatus = intent.getIntExtra("OpenStatus", 0);
		alarmNumber = intent.getIntExtra("Numbers", 0);
		// Edit mode splits on remindUTC. Present means a one-off plan, shown with its date-time,
		// with remindTime reset to "08:00" as the seed for the time-only dialog. Absent means a
		// repeating plan.
		if (isEditPlan == 1){
			if(remindUTC!=null){
				remindTime ="08:00";
				isOnce = 1;
				plan_name.setText(alarmPlanName);
				plan_time.setText(remindUTC);
				SetWeek(day);
			}else {
				// A fixed default date-time, so the one-off dialog has a seed if the picker later
				// switches this plan to once.
				remindUTC = "2016-01-01 00:00";
				EditPlanSet();
			}

		}else{
			// New plans default to every day, which SetWeek labels with the every_day string.
			day = new int[]{1, 2, 3, 4, 5, 6, 7};
			SetWeek(day);
		}
	}

	/**
	 * Copies a repeating plan's name, time and days from the static fields into the labels.
	 */
	private void EditPlanSet()
	{
		plan_name.setText(alarmPlanName);
		plan_time.setText(remindTime);
		SetWeek(day);
	}

	/**
	 * Applies the shared font to every label; it runs after initView because it needs the bound
	 * views.
	 */
	private void setFont()
	{
		Util.setFontStyle(tv_title, getApplicationContext());
		Util.setFontStyle(done_tv, getApplicationContext());
		Util.setFontStyle(lebal_tv, getApplicationContext());
		Util.setFontStyle(lebal_tv1, getApplicationContext());
		Util.setFontStyle(lebal_tv2, getApplicationContext());
		Util.setFontStyle(plan_name, getApplicationContext());
		Util.setFontStyle(plan_repeat_time, getApplicationContext());
		Util.setFontStyle(plan_time, getApplicationContext());
	}

	/**
	 * Binds the views and routes all five clickable ones to onClick.
	 */
	private void initView()
	{
		tv_back = (FrameLayout) findViewById(R.id.tv_back);
		done_tv = (TextView) findViewById(R.id.done_tv);
		lebal_tv = (TextView) findViewById(R.id.lebal_tv);
		lebal_tv1 = (TextView) findViewById(R.id.lebal_tv1);
		lebal_tv2 = (TextView) findViewById(R.id.lebal_tv2);
		plan_name = (TextView) findViewById(R.id.plan_name);
		plan_repeat_time = (TextView) findViewById(R.id.plan_repeat_time);
		plan_time = (TextView) findViewById(R.id.plan_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		item1 = (LinearLayout) findViewById(R.id.item_planname);
		item2 = (LinearLayout) findViewById(R.id.item_plan_repeat);
		item3 = (LinearLayout) findViewById(R.id.item_plan_time);
		tv_back.setOnClickListener(this);
		done_tv.setOnClickListener(this);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
	}

	/**
	 * Handles the day picker's reply. requestCode and resultCode are not checked, so any returned
	 * intent carrying a non-empty week_arr is applied.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getIntArrayExtra("week_arr") == null || data.getIntArrayExtra("week_arr").length == 0){
			return; // 没有选日期就返回：保留原来的重复日期
		}
		week_arr = data.getIntArrayExtra("week_arr"); //returns array of selected items
		formatAlarm = data.getIntExtra("format", 0);
		repeatTime = data.getByteExtra("repeattime", (byte) 0);
		// day, not week_arr, is what both requests serialize, so this assignment is what makes the
		// picked days get saved.
		day = week_arr;
		// Only the exact array {8} means once; an 8 mixed with other days leaves isOnce at 0.
		if(week_arr.length==1 && week_arr[0]==8){
			isOnce = 1;
		}else{
			isOnce = 0;
		}
		SetWeek(week_arr);
	}

	/**
	 * Dispatches the five clickable views; only the done branch sends a request.
	 */
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.tv_back:
				finish();
				break;
			case R.id.done_tv: // 保存
				// Edit mode saves without checking the labels, while add mode needs both labels to
				// hold text first.
				if (isEditPlan == 1){
					// For a one-off plan the label shows the date-time, and this replaces the
					// "08:00" placeholder set in onCreate.
					if (isOnce == 1){
						remindTime = plan_time.getText().toString();// 单次提醒保存显示的日期时间
					}
					// Linear scan by id; if several entries share planId, the last one wins. An
					// empty list simply skips the loop.
					if (MainActivity.alarmPlanDatas.size() != 0){
						for (int i = 0; i < MainActivity.alarmPlanDatas.size(); i++){
							if (MainActivity.alarmPlanDatas.get(i).getId() == planId){
								index = i;
							}
						}
					}
					// editplan reads day, planId, openStatus and remindTime from the static fields
					// set above and in onCreate.
					editplan();
				}
				else{
					// plan_time stays empty until a time dialog fills it, so a new plan is not
					// sent before a time is picked.
					if(!TextUtils.isEmpty(plan_time.getText().toString()) && !TextUtils.isEmpty(plan_repeat_time.getText().toString())){
					addplan();
					}
				}

				break;
			case R.id.item_planname:
				// The dialog hands back the typed name and only updates the label; addplan and
				// editplan read the name from there when saving.
				AlarmEditDialog editdialog = new AlarmEditDialog(this,new AlarmEditDialog.AlarmEditDialogListener(){

					@Override
					public void refreshPriorityUI(String planName)
					{
						plan_name.setText(planName);
					}

				});
				editdialog.show();
				break;
			case R.id.item_plan_repeat:
				// The picker's answer comes back through onActivityResult, which does not look at
				// requestCode 0.
				Intent intent = new Intent();
				intent.setClass(this, ActivityRepeatdate.class);
				requestCode = 0;
				startActivityForResult(intent, requestCode);
				break;
			case R.id.item_plan_time:
				// There are four pickers. Edit mode seeds them with the current value, remindUTC
				// for once and remindTime otherwise, while add mode opens the numbered variants
				// without a seed. Each callback writes the same string to the label and to
				// remindTime.
				if (isEditPlan == 1){
					if(isOnce==1){
						OnceUtcChoiseDialog onceUtcChoiseDialog = new OnceUtcChoiseDialog(this,
								getResources().getString(R.string.alarm_time), remindUTC, new OnceUtcChoiseDialog.BthSaveDialogListener()
						{

							@Override
							public void onClick(View view) {
							}

							@Override
							public void refreshActivity(String yearLabel, String monthLabel, String dayLabel, String hourLabel, String minLabel) {
								// The labels are joined as year-month-day hour:minute. That text
								// is longer than 5 characters, so the reply handlers later treat
								// it as a one-off time.
								plan_time.setText(yearLabel + "-" + monthLabel + "-" + dayLabel + " " + hourLabel + ":" + minLabel);
								remindtiem = yearLabel + "-" + monthLabel + "-" + dayLabel + " " + hourLabel + ":" + minLabel;
								remindTime = remindtiem;
							}
						});
						onceUtcChoiseDialog.show();
					}else{
						TimeAlarmChoiseDialog timeAlarmChoiseDialog = new TimeAlarmChoiseDialog(this,
								getResources().getString(R.string.alarm_time), remindTime, new TimeAlarmChoiseDialog.BthSaveDialogListener()
						{
							@Override
							public void onClick(View view)
							{
							}

							@Override
							public void refreshActivity(String hourLabel, String minLabel)
							{
								// With two-digit labels the result has 5 characters, e.g. 07 and
								// 45 give "07:45", which the reply handlers treat as a repeating
								// time.
								plan_time.setText(hourLabel + ":" + minLabel);
								remindtiem = hourLabel + ":" + minLabel;
								remindTime = remindtiem;
							}
						});
						timeAlarmChoiseDialog.show();
					}

				}else
				{
					// In add mode isOnce becomes 1 only after the picker returns {8}. Picking the
					// time before choosing once therefore opens the time-only dialog.
					if (isOnce == 1){
						OnceUtcChoiseDialog1 onceUtcChoiseDialog1 = new OnceUtcChoiseDialog1(this, getResources().getString(R.string.alarm_time), new OnceUtcChoiseDialog1.BthSaveDialogListener() {
							@Override
							public void refreshActivity(String yearLabel, String monthLabel, String dayLabel, String hourLabel, String minLabel) {
								plan_time.setText(yearLabel + "-" + monthLabel + "-" + dayLabel + " " + hourLabel + ":" + minLabel);
								remindtiem = yearLabel + "-" + monthLabel + "-" + dayLabel + " " + hourLabel + ":" + minLabel;
								remindTime = remindtiem;
							}
						});
						onceUtcChoiseDialog1.show();
					}else
					{
						TimeAlarmChoiseDialog2 timeAlarmChoiseDialog2 = new TimeAlarmChoiseDialog2(this,
								getResources().getString(R.string.alarm_time), new TimeAlarmChoiseDialog2.BthSaveDialogListener()
						{
							@Override
							public void refreshActivity(String hourLabel, String minLabel)
							{
								plan_time.setText(hourLabel + ":" + minLabel);
								remindtiem = hourLabel + ":" + minLabel;
								remindTime = remindtiem;
							}
						});
						timeAlarmChoiseDialog2.show();
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Turns a day array into the repeat label. Branches are tested in order and matched by exact
	 * position, so an array in another order, or a set not written out below, leaves the label's
	 * previous text unchanged. An empty array also changes nothing.
	 */
	private void SetWeek(int[] week_arr)
	{
		for (int i = 0; i < week_arr.length; i++){
			// Logs each day at error level under the tag "moofit", one line per element.
			Log.e("moofit", "*****" + week_arr[i]);
		}
		// The pair {6,7} is caught here and shown with the weekday string, so the later pair
		// branch never sees it.
		if (week_arr.length == 2 && week_arr[0] == 6 && week_arr[1] == 7){
			plan_repeat_time.setText(getResources().getText(R.string.weekday));
		}
		else if (week_arr.length == 5 && week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3 && week_arr[3] == 4 && week_arr[4] == 5){
			plan_repeat_time.setText(getResources().getText(R.string.peacetime));
		}
		else if(week_arr.length==1 && week_arr[0]==8){
			plan_repeat_time.setText(getResources().getText(R.string.once_remind));
		}
		else if (week_arr.length == 7 && week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3 && week_arr[3] == 4 && week_arr[4] == 5 && week_arr[5] == 6
				&& week_arr[6] == 7){
			plan_repeat_time.setText(getResources().getText(R.string.every_day));
		}
		else if (week_arr.length == 1){
			if (week_arr[0] == 1 ){// 星期一
				plan_repeat_time.setText(getResources().getText(R.string.monday));
			}
			if (week_arr[0] == 2){// 星期二
				plan_repeat_time.setText(getResources().getText(R.string.tuseday));
			}
			if (week_arr[0] == 3){// 星期三
				plan_repeat_time.setText(getResources().getText(R.string.wednesday));
			}
			if (week_arr[0] == 4){// 星期四
				plan_repeat_time.setText(getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 5){// 星期五
				plan_repeat_time.setText(getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 6){// 星期六
				plan_repeat_time.setText(getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 7){// 星期日
				plan_repeat_time.setText(getResources().getText(R.string.sunday));
			}
		}
		else if (week_arr.length == 2){
			if (week_arr[0] == 1 && week_arr[1] == 2){// 星期一 星期二
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3){// 星期一 星期三
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 4){// 星期一 星期四
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 5){// 星期一 星期五
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 6){// 星期一 星期六
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 7){// 星期一 星期天
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3){// 星期二 星期三
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 4){// 星期二 星期四
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 5){// 星期二 星期五
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 6){// 星期二 星期六
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 7){// 星期二 星期天
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 4){// 星期三 星期四
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 5){// 星期三 星期五
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 6){// 星期三 星期六
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 7){// 星期三 星期天
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 4 && week_arr[1] == 5){// 星期四 星期五
				plan_repeat_time.setText(getResources().getText(R.string.thursday)
						+ " " + getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 4 && week_arr[1] == 6){// 星期四 星期六
				plan_repeat_time.setText(getResources().getText(R.string.thursday)
						+ " " + getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 4 && week_arr[1] == 7){// 星期四 星期天
				plan_repeat_time.setText(getResources().getText(R.string.thursday)
						+ " " + getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 5 && week_arr[1] == 6){// 星期五 星期六
				plan_repeat_time.setText(getResources().getText(R.string.friday)
						+ " " + getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 6 && week_arr[1] == 7){// 星期六 星期天
				plan_repeat_time.setText(getResources().getText(R.string.saturday)
						+ " " + getResources().getText(R.string.sunday));
			}
		}
		else if (week_arr.length == 3){// 三天
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3){// 星期一
																			// 星期二
																			// 星期三
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 4){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 4){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 4 && week_arr[2] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 4 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 4 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 5 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 5 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 6 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}

			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 4){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 4 && week_arr[2] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 4 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 4 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 5 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 5 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 6 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}

			if (week_arr[0] == 3 && week_arr[1] == 4 && week_arr[2] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 4 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 4 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 5 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 5 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 6 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 4 && week_arr[1] == 5 && week_arr[2] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.thursday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 4 && week_arr[1] == 5 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.thursday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 4 && week_arr[1] == 6 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.thursday)
						+ " " + getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 5 && week_arr[1] == 6 && week_arr[2] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.friday)
						+ " " + getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
		}
		else if (week_arr.length == 4){// 四天
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3 && week_arr[3] == 4){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 4 && week_arr[2] == 5
					&& week_arr[3] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 5 && week_arr[2] == 6
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}

			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 5
					&& week_arr[3] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 6
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 4 && week_arr[2] == 5
					&& week_arr[3] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 4 && week_arr[2] == 5
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 5 && week_arr[2] == 6
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}

			if (week_arr[0] == 3 && week_arr[1] == 4 && week_arr[2] == 5
					&& week_arr[3] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 4 && week_arr[2] == 5
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 4 && week_arr[2] == 6
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 3 && week_arr[1] == 5 && week_arr[2] == 6
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 4 && week_arr[1] == 5 && week_arr[2] == 6
					&& week_arr[3] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.thursday)
						+ " " + getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
		}
		else if (week_arr.length == 5){// 五天
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3
					&& week_arr[3] == 4 && week_arr[4] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3
					&& week_arr[3] == 4 && week_arr[4] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3
					&& week_arr[3] == 5 && week_arr[4] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3
					&& week_arr[3] == 5 && week_arr[4] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5 && week_arr[4] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5 && week_arr[4] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 4 && week_arr[2] == 5
					&& week_arr[3] == 6 && week_arr[4] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}

			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5 && week_arr[4] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5 && week_arr[4] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}

			if (week_arr[0] == 3 && week_arr[1] == 4 && week_arr[2] == 5
					&& week_arr[3] == 6 && week_arr[4] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.wednesday)
						+ " " + getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
		}
		else if (week_arr.length == 6){// 六天
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3
					&& week_arr[3] == 4 && week_arr[4] == 6 && week_arr[5] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3
					&& week_arr[3] == 4 && week_arr[4] == 5 && week_arr[5] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 2 && week_arr[2] == 3
					&& week_arr[3] == 4 && week_arr[4] == 5 && week_arr[5] == 6){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.tuseday) + " "
						+ getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday));
			}
			if (week_arr[0] == 1 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5 && week_arr[4] == 6 && week_arr[5] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.monday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
			if (week_arr[0] == 2 && week_arr[1] == 3 && week_arr[2] == 4
					&& week_arr[3] == 5 && week_arr[4] == 6 && week_arr[5] == 7){
				plan_repeat_time.setText(getResources().getText(R.string.tuseday)
						+ " " + getResources().getText(R.string.wednesday) + " "
						+ getResources().getText(R.string.thursday) + " "
						+ getResources().getText(R.string.friday) + " "
						+ getResources().getText(R.string.saturday) + " "
						+ getResources().getText(R.string.sunday));
			}
		}
	}

	/**
	 * Sends the edited plan. It reads the name from the label but takes the time from the static
	 * remindTime, so the time is whatever a dialog, onCreate or the done branch last stored. It
	 * passes the tag "editplan", the same string getHttpResultForTag checks.
	 */
	private static void editplan()
	{
		alarmPlanName = plan_name.getText().toString();
		Log.e("ly", "+++++++++++" + alarmPlanName);

		Gson g = new Gson();
		// Gson turns the int array into JSON array text, e.g. {1,2,3,4,5,6,7} becomes
		// "[1,2,3,4,5,6,7]"; a null day becomes "null".
		String repeatTime = g.toJson(day);
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("id", planId);
		heads.put("openStatus", openStatus);
		heads.put("planName", alarmPlanName);
		heads.put("repeatTime", repeatTime);
		heads.put("remindTime", remindTime);
		// Constant.userEntity must be non-null here, or the getUserId call throws a
		// NullPointerException.
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(false, null,
				"editplan", "https://www.wristband.example:8080/api/remind/editPlanRemind.do", heads);
	}

	/**
	 * Builds the same request as editplan, but first copies both the time and the name from the
	 * labels, so the label text is what gets saved in either mode.
	 */
	private static void addplan()
	{

		// Gives "08:30"-style text for a repeating plan, or the joined date-time for a one-off
		// plan.
		remindTime = plan_time.getText().toString();
		alarmPlanName = plan_name.getText().toString();
		Log.e("ly", "+++++++++++" + alarmPlanName);

		Gson g = new Gson();
		String repeatTime = g.toJson(day);
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("id", planId);
		heads.put("openStatus", openStatus);
		heads.put("planName", alarmPlanName);
		heads.put("repeatTime", repeatTime);
		heads.put("remindTime", remindTime);
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		// The tag "addplan" is the string the add branch of getHttpResultForTag matches.
		VolleyResquest.httpResquest(false, null,
				"addplan", "https://www.wristband.example:8080/api/remind/addPlanRemind.do", heads);
	}

	/**
	 * Entry point for replies. Each branch acts only when "status" parses to 1; any other status
	 * leaves the screen open and the list unchanged. Missing keys or non-numeric values throw from
	 * toString or parseInt.
	 */
	public static void getHttpResultForTag(String tag, HashMap<String, Object> result)
	{
		if ("addplan".equals(tag))
		{
			if (Integer.parseInt(result.get("status").toString()) == 1)
			{
				// The added entry is built from the reply body rather than from local fields, so
				// it takes its id and numbers from the reply.
				HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");
				int numbers = Integer.parseInt(getData.get("numbers").toString());
				String planName = getData.get("planName").toString();
				// The JSON array text is stripped of brackets and split on commas, e.g. "[1,3,5]"
				// gives {"1","3","5"}. An empty "[]" yields one empty string, and spaces after
				// commas stay in place; either makes StringToInt throw.
				String day1 = getData.get("repeatTime").toString()
						.replace("[", "").replace("]", "");
				String[] day = day1.split(",");
				int Id = Integer.parseInt(getData.get("id").toString());
				String remindTime = getData.get("remindTime").toString();
				int openStatus = Integer.parseInt(getData.get("openStatus").toString());

				AlarmPlanData alarmPlanData = new AlarmPlanData();// 闹钟闹钟数据存储类
				alarmPlanData.setId(Id);
				alarmPlanData.setPlanName(planName);
				alarmPlanData.setOpenStatus(openStatus);
				alarmPlanData.setDay(StringToInt(day));
				alarmPlanData.setNumbers(numbers);
				// Length decides the kind of time. A 5-character hour:minute is stored as the
				// remind time, and anything longer as the one-off UTC value.
				if(remindTime.length()>5){

					alarmPlanData.setRemindUtc(remindTime);

				}else {
					alarmPlanData.setRemindTime(remindTime);
				}
					// The new entry is appended at the end, and then the shared list is passed
					// whole to SettingAlarm.
					MainActivity.alarmPlanDatas.add(alarmPlanData);// 添加一个新的计划



				// SettingAlarm declares UnsupportedEncodingException; it is only printed here, and
				// the steps below still run.
				try {
					HealthRemindActivity.SettingAlarm(MainActivity.alarmPlanDatas); //增加闹钟
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The message's values are passed through as they are, and it is sent only when
				// decideProtocol is 1.
				if (BleConstant.decideProtocol == 1)
				{
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = 11;
					msg.arg2 = 19;
					ProtocolHanderManager.SendMsg(msg);
				}
				// Closes whichever instance INSTANCE points at, which is the one most recently
				// created.
				AddAlarmActivity.getInstance().finish();
			}
		}

		if ("editplan".equals(tag))
		{
			if (Integer.parseInt(result.get("status").toString()) == 1)
			{
				// The edited entry is rebuilt from this class's static fields instead of from the
				// reply, and it replaces the item at index as a whole.
				AlarmPlanData alarmPlanData = new AlarmPlanData();
				alarmPlanData.setRemindTime(AddAlarmActivity.remindTime);
				// Unlike the add branch, both fields are set: remindTime always, and remindUtc
				// only when the text is longer than 5 characters, otherwise null.
				alarmPlanData.setRemindUtc(AddAlarmActivity.remindTime.length() > 5 ? AddAlarmActivity.remindTime : null);
				alarmPlanData.setId(planId);
				alarmPlanData.setPlanName(alarmPlanName);
				alarmPlanData.setOpenStatus(AddAlarmActivity.openStatus);
				alarmPlanData.setDay(AddAlarmActivity.day);
				// numbers is the only value carried over from the old entry. get(index) throws
				// IndexOutOfBoundsException if the list holds index or fewer items.
				alarmPlanData.setNumbers(MainActivity.alarmPlanDatas.get(index).getNumbers());

				MainActivity.alarmPlanDatas.set(index,alarmPlanData);

				try {
					HealthRemindActivity.SettingAlarm(MainActivity.alarmPlanDatas);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Same protocol message as after an add, again sent only when decideProtocol is 1.
				if (BleConstant.decideProtocol == 1)
				{
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = 11;
					msg.arg2 = 19;
					ProtocolHanderManager.SendMsg(msg);
				}
				AddAlarmActivity.getInstance().finish();
			}
		}
	}


	/**
	 * Parses each string with Integer.parseInt into an array of the same length, e.g. {"2","4"}
	 * gives {2,4}. An empty input gives an empty array, and any entry that is not a plain integer
	 * throws NumberFormatException.
	 */
	public static int[] StringToInt(String[] arrs)
	{
		int[] ints = new int[arrs.length];
		for (int i = 0; i < arrs.length; i++){
			ints[i] = Integer.parseInt(arrs[i]);
		}
			return ints;
	}
}
