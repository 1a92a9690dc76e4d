/*
 * Main tabbed screen that hosts four child activities and forwards phone events to a paired
 * device. Each tab is started through the local activity manager, and its decor view is placed in
 * the container. On creation it sends six tagged requests. getHttpResultForTag dispatches each
 * result by the same tag strings, filling the static lists and setting bits in
 * Array.UploadCtrlSwitch. Call-log and SMS observers, a phone-state receiver and a ten-second
 * notification poll thread all feed Array.AndroidCallInfo or Array.AndroidMsgInfo. They then post
 * a message with what=2 and arg1=13 to ProtocolHanderManager: arg2 0x1b is an incoming call and
 * 0x1c a message.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvefen.ContentObserver.CallLogObserver;
import com.jalvefen.ContentObserver.SmsObserver;
import com.jalvefen.R;
import com.jalvefen.broadcastreceiver.PhoneReceiver;
import com.jalvefen.entity.AlarmPlanData;
import com.jalvefen.entity.MoveSetInfo;
import com.jalvefen.entity.RemindStutasInfo;
import com.jalvefen.entity.RtCtrlData;
import com.jalvefen.entity.WaterSetInfo;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.listener.OnFileUploadListener;
import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.listener.SysHanderManager;
import com.jalvefen.service.NotificationMonitor;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Being an ActivityGroup lets the tabs run as embedded child activities; OnFileUploadListener
 * supplies the CallUpload callback used by the phone receiver.
 */
public class MainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener, OnFileUploadListener {

	private RadioButton rb_step_check;
	private RadioButton rb_sleep_check;
	private RadioButton rb_trian_data;
	private RadioButton rb_user_setting;

	private LinearLayout container;

	private RadioGroup radiogroup;

	// 广播监听电话状态
	private PhoneReceiver phoneReceiver;

	// 短信数据库观察者
	private SmsObserver smsContentObserver;
	/**
	 * Both the SMS and call-log fields are reassigned in initServer, so each holds only the last
	 * observer built; the observers list is what keeps every registration for onDestroy.
	 */
	private CallLogObserver callLogObserver;
	// 注册过的观察者，销毁时注销
	private ArrayList<ContentObserver> observers = new ArrayList<ContentObserver>();

	/**
	 * Call-log columns read by MissedCallContentObserver, which looks them up by column name
	 * ("name", "number", "type", "new", "date") rather than by position.
	 */
	public static final String[] PROJECT = new String[] { CallLog.Calls.CACHED_NAME,
			CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.DATE };
	
	/**
	 * The four static lists are filled only by getHttpResultForTag; each request method clears its
	 * own list first, so a response appends to an emptied list.
	 */
	public static ArrayList<WaterSetInfo> waterInfo=new ArrayList<WaterSetInfo>();
	public static ArrayList<AlarmPlanData> alarmPlanDatas=new ArrayList<AlarmPlanData>();
	public static ArrayList<RemindStutasInfo> remindInfo = new ArrayList<RemindStutasInfo>();
	public static ArrayList<MoveSetInfo> moveInfo=new ArrayList<MoveSetInfo>();
	/**
	 * Logs the message's obj as a String; msg.obj and msgBody are the same reference, so the line
	 * prints it twice.
	 */
	private android.os.Handler mHandler=new android.os.Handler()
	{
		public void handleMessage(Message msg){
			String msgBody=(String)msg.obj;
			Log.d("moofit", msg.obj + ":"+ msgBody);
		}
	};

	/**
	 * Requests the reminder switch states under tag "device_info"; the reply is parsed by the
	 * first block of getHttpResultForTag into remindInfo.
	 */
	private static void getdeviceinfo() {
		remindInfo.clear();
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(false, null, "device_info",
				"https://api.wristband.example:8080/kusiapi/remind/deviceRemind.do", heads);
	}
	
	/**
	 * Requests alarm plans under tag "planremind"; alarmPlanDatas is emptied first so the parsed
	 * reply replaces the old list.
	 */
	private static void getAlarmInfo()
	{
		alarmPlanDatas.clear();
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(false, null, "planremind",
				"https://api.wristband.example:8080/kusiapi/remind/planRemind.do", heads);
	}
	
	/**
	 * The water and move requests hit the same endpoint and differ only in the "types" header ("1"
	 * here, "2" for move) and the tag used for dispatch.
	 */
	private static void getWaterInfo()
	{
		waterInfo.clear();
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		heads.put("types","1");
		VolleyResquest.httpResquest(false, null, "waterinfo",
				"https://api.wristband.example:8080/kusiapi/remind/drinkSedentary.do", heads);
	}
	private static void getMoveInfo()
	{
		moveInfo.clear();
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		heads.put("types","2");
		VolleyResquest.httpResquest(false, null, "moveinfo",
				"https://api.wristband.example:8080/kusiapi/remind/drinkSedentary.do", heads);
	}
	
	/**
	 * Unlike the four static requests, this one and getuserHttpData pass the activity as the
	 * second argument.
	 */
	public void getparamatersetting()
	{
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(false, this, "paramatersettinginfomain",
				"https://api.wristband.example:8080/kusiapi/paramSets/paramSetsInfo.do", heads);
	}
	/**
	 * Fetches profile data under tag "settinguserinfoindex"; the result stores the nickname and
	 * possibly the photo in SharedPreUtils.
	 */
	private void getuserHttpData() {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(false, this, "settinguserinfoindex",
				"https://api.wristband.example:8080/kusiapi/userbase/userbase.do", heads);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// initView must run first so the checked-change listener is set; checking this button
		// calls onCheckedChanged, which shows tab 0 at start.
		rb_step_check.setChecked(true);

		// All six requests are sent on every create; none wait for another, so their results may
		// come back in any order.
		getuserHttpData();
		getdeviceinfo();
		getAlarmInfo();
		getWaterInfo();
		getMoveInfo();
		getparamatersetting();

		initServer();
		// Restores the last sync time from preferences, defaulting to 0 when none was saved.
		Array.syncUtc.lastSyncUtc = SharedPreUtils.getInstance().getLong("lastSyncUtc", 0L);

		// 监听电话接听状态
		phoneReceiver = new PhoneReceiver(this, MainActivity.this);
		// Registered here and unregistered in onDestroy; the filter admits phone-state changes and
		// new outgoing calls.
		registerReceiver(phoneReceiver, makeGattUpdateIntentFilter());

		setFont();
	}

	/**
	 * Binds the tab buttons and the container used by showView.
	 */
	private void initView() {
		container = (LinearLayout) findViewById(R.id.container);
		rb_step_check = (RadioButton) findViewById(R.id.rb_step_check);
		rb_sleep_check = (RadioButton) findViewById(R.id.rb_sleep_check);
		rb_trian_data = (RadioButton) findViewById(R.id.rb_trian_data);
		rb_user_setting = (RadioButton) findViewById(R.id.rb_user_setting);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(this);
	}

	private boolean isEnabledNLS = false;

	/**
	 * The secure setting is a colon-separated list of flattened component names. Access counts as
	 * granted when any entry parses and belongs to this package. For "a.b/.X:pkg/.Y" with package
	 * "pkg", the second entry matches and the method returns true. An empty or missing setting
	 * returns false.
	 */
	private boolean isEnabled() {
		String pkgName = getPackageName();
		final String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (TextUtils.equals(pkgName, cn.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Rechecks notification access on every resume, because the user may have just granted it in
	 * settings. If no poll thread is alive, a new one is started, so there is at most one per
	 * screen.
	 */
	protected void onResume() {
		super.onResume();
		isEnabledNLS = isEnabled();
		// The result also gates listCurrentNotification on the poll thread, so messages are
		// forwarded only after access is seen here.
		if (false == isEnabledNLS) {
			showConfirmDialog();
		}
		if (notifiaction == null || !notifiaction.isAlive()) {
			notifiaction = new getNotifiaction();
			notifiaction.start();
		}

	}

	@Override
	protected void onDestroy() {
		// Interrupting stops the poll thread: an interrupt during sleep makes run return.
		if (notifiaction != null) {
			notifiaction.interrupt();
		}
		unregisterReceiver(phoneReceiver);
		// Unregisters every observer added in initServer, including the ones no field still
		// references.
		for (ContentObserver observer : observers) {
			getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	// 一个界面一个轮询线程（停了在onResume重开），界面销毁时停止
	private getNotifiaction notifiaction;
	
	/**
	 * Polls the current notifications every 10000 ms until interrupted; each pass may forward new
	 * messages through SendQqWx.
	 */
	private class getNotifiaction extends Thread
	{
		@Override
		public void run()
		{
			while(true)
			{
				listCurrentNotification();
				try {
					sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
	/**
	 * Secure-settings key whose value lists the enabled notification listener components.
	 */
	private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

	/**
	 * 监听phone状态的Intent
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Both actions are delivered to PhoneReceiver registered in onCreate.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		return intentFilter;
	}

	/**
	 * Runs only when bit 0x1 of Array.DeviceSurport.RemindField is set. It resolves the number to
	 * a contact name, stores the call in Array.AndroidCallInfo and posts it to the device.
	 * ctrlCode is 1 while isCalling is true and 0 otherwise.
	 */
	@Override
	public void CallUpload(String phonename, boolean isCalling) {
		String calname = "";
		if ((Array.DeviceSurport.RemindField & 1) != 0) {
			Message msg = new Message();
			int ctrlcode = isCalling ? 1 : 0;
			// Looks up the number in the contacts; column 2 of the projection is DISPLAY_NAME.
			Cursor c = getContentResolver().query(
					Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phonename),
					new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
							ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE,
							ContactsContract.PhoneLookup.LABEL },
					null, null, null);
			// An unknown number, or a failed query, sends the number itself as the name.
			if (c == null || c.getCount() == 0) {
				Log.d("moofit-phone", "*******此号码为陌生号码*********");
				calname = phonename;
			} else if (c.getCount() > 0) {
				c.moveToFirst();
				String name = c.getString(2);
				Log.d("moofit-phone", "*******来电了：********" + phonename);
				Log.d("moofit-phone", "*************" + name + "****************");
				calname = name;
			}
			if (c != null) {
				c.close();
			}
			Log.d("moofit-phone", "*******calname来电了：********" + calname);
			// getBytes uses the platform default charset, so the length is in bytes, not
			// characters.
			byte[] missCallmsg = calname.getBytes();
			int phoneLen = missCallmsg.length;
			int reallen = 0;
			// Bit 0x2 controls whether name text is sent. If it is clear, the length is 0.
			// Otherwise it is capped at 15: a 20-byte name gives 15, a 9-byte name gives 9. The
			// full array is stored either way.
			if ((Array.DeviceSurport.RemindField & 2) == 0) {
				reallen = 0;
			} else {
				reallen = (phoneLen <= 15) ? (phoneLen) : 15;
			}

			Array.AndroidCallInfo.ctrlCode = ctrlcode;
			Array.AndroidCallInfo.phoneNumLen = reallen;
			Array.AndroidCallInfo.phoneNumber = missCallmsg;

			// what=2 and arg1=13 mark a remind notice; arg2 0x1b selects the call record in
			// Array.AndroidCallInfo.
			msg.what = 2;
			msg.arg1 = 13;
			msg.arg2 = 0x1b;
			ProtocolHanderManager.SendMsg(msg);
		}
	}

	/**
	 * Maps each tab button to index 0..3, keeps it in flag, and shows that tab.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedId) {

		switch (checkedId) {
		case R.id.rb_step_check:
			flag = 0;
			showView(flag);
			break;
		case R.id.rb_sleep_check:
			flag = 1;
			showView(flag);
			break;
		case R.id.rb_trian_data:
			flag = 2;
			showView(flag);
			break;
		case R.id.rb_user_setting:
			flag = 3;
			showView(flag);
			break;

		default:
			break;
		}
	}

	private int flag = 0;

	/**
	 * Every case clears the container, then adds the decor view of the child activity started
	 * under a fixed id ("one".."four"), filling both dimensions.
	 */
	private void showView(int flag) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		switch (flag) {
		case 0:
			container.removeAllViews();
			View v = getLocalActivityManager().startActivity("one", new Intent(this, HistoryActivity.class))
					.getDecorView();
			container.addView(v, layoutParams);
			break;
		case 1:
			container.removeAllViews();
			container.addView(
					getLocalActivityManager().startActivity("two", new Intent(this, SleepHistoryActivity.class))
							.getDecorView(),
					layoutParams);
			break;
		case 2:
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("three", new Intent(this, WalkingActivity.class))
					.getDecorView(), layoutParams);
			break;
		case 3:
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("four", new Intent(this, SettingActivity.class))
					.getDecorView(), layoutParams);

			break;

		default:
			break;
		}

	}

	/**
	 * Starts this screen from another activity.
	 */
	public static void entryActivity(Activity mActivity) {

		Intent mIntent = new Intent(mActivity, MainActivity.class);
		mActivity.startActivity(mIntent);
	}

	RtCtrlData.DeviceSupport deviceSupport = new RtCtrlData.DeviceSupport();

	/**
	 * Applies the shared font style to the four tab labels.
	 */
	private void setFont() {

		Util.setFontStyle(rb_step_check, getApplicationContext());
		Util.setFontStyle(rb_sleep_check, getApplicationContext());
		Util.setFontStyle(rb_trian_data, getApplicationContext());
		Util.setFontStyle(rb_user_setting, getApplicationContext());

	}

	/**
	 * Registers five observers: one MissedCallContentObserver on a main-thread Handler, and four
	 * on SysHanderManager.handler. Those four use ids 1 to 4: two for SMS URIs and two for
	 * call-log URIs. Each is also added to observers for unregistering in onDestroy.
	 */
	private void initServer() {

		// Register ContentObserver
		ContentObserver missedCallObserver = new MissedCallContentObserver(this, new Handler());
		// false means descendant URIs of the call log do not trigger this observer; the later
		// call-log observers pass true.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false,
				missedCallObserver);
		observers.add(missedCallObserver);

		// The id passed last (1..4) is the only difference between the observers sharing a class.
		smsContentObserver = new SmsObserver(SysHanderManager.handler, MainActivity.this, 1);

		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
		observers.add(smsContentObserver);

		smsContentObserver = new SmsObserver(SysHanderManager.handler, MainActivity.this, 2);

		getContentResolver().registerContentObserver(Uri.parse("content://sms/inbox"), true, smsContentObserver);
		observers.add(smsContentObserver);

		callLogObserver = new CallLogObserver(SysHanderManager.handler, MainActivity.this, 3);

		getContentResolver().registerContentObserver(Uri.parse("content://call_log/calls"), true, callLogObserver);
		observers.add(callLogObserver);

		callLogObserver = new CallLogObserver(SysHanderManager.handler, MainActivity.this, 4);

		// CallLog.Calls.CONTENT_URI is observed twice, by the missed-call observer and here; one
		// call-log change can trigger both.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		observers.add(callLogObserver);

	}

	/**
	 * 监听手机中未接来电的数据库
	 */
	public class MissedCallContentObserver extends ContentObserver {
		/**
		 * Stored at construction; onChange uses the enclosing activity's resolver, not this
		 * context.
		 */
		private Context ctx;
		private static final String TAG = "MissedCallContentObserver";

		public MissedCallContentObserver(Context context, Handler handler) {
			super(handler);
			ctx = context;
		}

		/**
		 * Reads only the newest call-log row. If it is a missed call still flagged new, it sends
		 * the name (or number) to the device as a message. The call's time of day is stored in
		 * Array.AndroidMsgInfo to suppress resending.
		 */
		@Override
		public void onChange(boolean selfChange) {

			// The default sort order is newest first, so moveToFirst lands on the latest call.
			Cursor csr = getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECT, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER);

			if (csr != null) {
				// 这里我们只需要观察第一行的数据
				if (csr.moveToFirst()) {
					// Only the MISSED_TYPE case sends; incoming and outgoing rows are logged and
					// ignored.
					int type = csr.getInt(csr.getColumnIndex("type"));

					switch (type) {
					case CallLog.Calls.MISSED_TYPE:
						Log.d(TAG, "missed type");

						// new == 1 means the missed call is still unacknowledged; once cleared,
						// later changes do not resend it.
						if (csr.getInt(csr.getColumnIndex("new")) == 1) {
							Log.v(TAG, "you have a missed call");

							String number = csr.getString(csr.getColumnIndex("number"));
							// "name" is the cached contact name column, null for numbers not in
							// contacts.
							String name = csr.getString(csr.getColumnIndex("name"));
							long date = csr.getLong(csr.getColumnIndex("date"));
							Log.e("moofit-phone", "未接来电 号码" + number + " 姓名 " + name + " 时间 " + date);

							/// 发送未接电话信息，如果name是空的，也就是陌生号码，那么直接传输number

							// 未接来电的时间
							Date missCallDate = new Date(date);
							// Formats the call's epoch millis as local HH:mm:ss and slices fixed
							// positions. For 09:05:07 the substrings are "09", "05", "07", giving
							// 9, 5 and 7.
							SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
							String missCalltime = df.format(missCallDate.getTime());

							int whenHH = Integer.parseInt(missCalltime.substring(0, 2));
							int whenMM = Integer.parseInt(missCalltime.substring(3, 5));
							int whenSS = Integer.parseInt(missCalltime.substring(6, 8));
							Log.e("moofit", "missCalltime  "+missCalltime);
							Log.e("moofit", "whenHH: "+whenHH+" whenMM: "+whenMM+" whenSS: "+whenSS);
							// Skips sending when the time equals the last sent message time. That
							// time is shared with SendQqWx, so any message already sent at the
							// same second also blocks this one.
							if (whenHH != Array.AndroidMsgInfo.msgWhenHH || whenMM != Array.AndroidMsgInfo.msgWhenMM
									|| whenSS != Array.AndroidMsgInfo.msgWhenSS) {
								String realname;
								if (name != null)
									realname = name;
								else
									realname = number;
								Message msg = new Message();

								byte[] missCallmsg = realname.getBytes();
								int msglen = missCallmsg.length;
								int reallen = 0;
								// Name text is sent only when RemindField bit 0x2 is set, capped
								// at 20 bytes; a 26-byte name gives length 20.
								if ((Array.DeviceSurport.RemindField & 2) == 0) {
									reallen = 0;
								} else {
									reallen = (msglen <= 20) ? msglen : 20;
								}
								// Type 0 marks a missed call; the time fields become the new
								// duplicate guard.
								Array.AndroidMsgInfo.msgTotal = 1;
								Array.AndroidMsgInfo.msgType = 0;
								Array.AndroidMsgInfo.msgWhenHH = whenHH;
								Array.AndroidMsgInfo.msgWhenMM = whenMM;
								Array.AndroidMsgInfo.msgWhenSS = whenSS;
								Array.AndroidMsgInfo.msgContxtLen = reallen;
								Array.AndroidMsgInfo.msgContxt = missCallmsg;

								// Same routing as the other remind notices: what=2 and arg1=13,
								// with arg2 0x1c selecting Array.AndroidMsgInfo.
								msg.what = 2;
								msg.arg1 = 13; // remind notice
								msg.arg2 = 0x1c; // msg
								ProtocolHanderManager.SendMsg(msg);

							}

						}
						break;
					case CallLog.Calls.INCOMING_TYPE:
						Log.d(TAG, "incoming type");
						break;
					case CallLog.Calls.OUTGOING_TYPE:
						Log.d(TAG, "outgoing type");
						break;
					default:
						break;

					}

				}
				csr.close();
			}

		}
	}

	/**
	 * Offers to open the notification-access settings; cancelling leaves access off, so the dialog
	 * returns on the next resume.
	 */
	private void showConfirmDialog() {
		new AlertDialog.Builder(this).setMessage("Please enable NotificationMonitor access").setTitle("Notification Access")
				.setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(true)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						openNotificationAccess();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// do nothing
					}
				}).create().show();
	}

	/**
	 * Same value as the platform's notification-listener settings action.
	 */
	private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

	private void openNotificationAccess() {
		startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
	}

	/**
	 * Last sent notification "when" for each of the two message types. Both start at 0 and are
	 * updated only in SendQqWx after a message passes its checks.
	 */
	static long nowQQtime = 0, nowWXtime = 0;

	/**
	 * Called on the poll thread; does nothing until onResume has seen notification access.
	 */
	private void listCurrentNotification() {
		Log.e("moofit", "WX消息+++WX消息时间");
		Log.e("moofit", "isEnabledNLS+++"+isEnabledNLS);
		if (isEnabledNLS) {
			if (NotificationMonitor.getCurrentNotifications() == null)
				Log.e("moofit", "NotificationMonitor.getCurrentNotifications() == null");

			else {
				// Builds a count line and appends the per-notification listing. The call to
				// getCurrentNotificationString is what forwards new messages.
				int n = NotificationMonitor.mCurrentNotificationsCounts;
				String activeNotificationsStr = null;
				if (n == 0) {
					activeNotificationsStr = getResources().getString(R.string.active_notification_count_zero);
				} else {
					activeNotificationsStr = String
							.format(getResources().getQuantityString(R.plurals.active_notification_count_nonzero, n, n));
				}
				activeNotificationsStr += "\n" + getCurrentNotificationString();
			}

		}
	}
	/**
	 * Walks the current notifications and sends ones from the two package names checked here: type
	 * 3 for "com.tencent.mm" and type 4 for "com.tencent.mobileqq". It returns a listing that puts
	 * each entry before the earlier ones. With packages a then b, the result is "1 b\n0 a\n".
	 */
	private String getCurrentNotificationString() {
		String newstr = "";
		Log.e("moofit", "WX消息---------WX消息时间");
		StatusBarNotification[] currentNos = NotificationMonitor.getCurrentNotifications();
		
		Log.e("moofit", "currentNos+++++++++++"+currentNos.length);
		if (currentNos != null) {
			for (int i = 0; i < currentNos.length; i++) {
				newstr = String.valueOf(i) + " " + currentNos[i].getPackageName() + "\n" + newstr;
				String nowText="";
				long nowTime=0;
				// 如果是微信 发送微信消息
				if ("com.tencent.mm".equals(currentNos[i].getPackageName())) {
					// tickerText may be null; Objects.toString then yields null, and SendQqWx
					// sends nothing for null text.
					nowText = Objects.toString(currentNos[i].getNotification().tickerText, null);
					nowTime = currentNos[i].getNotification().when;
					int type = 0x3;
					Log.e("moofit", "WX消息"+nowText + "WX消息时间" + nowTime);

					Date date = new Date(nowTime);
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
					String time = df.format(date.getTime());

					int whenHH = Integer.parseInt(time.substring(0, 2));
					int whenMM = Integer.parseInt(time.substring(3, 5));
					int whenSS = Integer.parseInt(time.substring(6, 8));
					SendQqWx(type, whenHH, whenMM, whenSS, nowText,nowTime);
				}
				// 如果是qq 发送qq消息
				if ("com.tencent.mobileqq".equals(currentNos[i].getPackageName())) {
					// Flags 16 is Notification.FLAG_AUTO_CANCEL alone and only reads the time.
					// Only exactly 17, FLAG_AUTO_CANCEL plus FLAG_SHOW_LIGHTS, extracts text and
					// sends it as type 4.
					if (currentNos[i].getNotification().flags == 16)
					{
						nowTime = currentNos[i].getNotification().when;
					} else if (currentNos[i].getNotification().flags == 17)
					{
						nowText = Objects.toString(currentNos[i].getNotification().tickerText, null);
						nowTime = currentNos[i].getNotification().when;
						Log.e("moofit-qq", "QQ消息" + nowText);
						Log.e("moofit-qq", "QQ消息时间" + nowTime);
						Log.e("moofit-qq", "getId" + currentNos[i].getId());
						Log.e("moofit-qq", "flags" + currentNos[i].getNotification().flags);
						Log.e("moofit-qq", "nowQQtime" + nowQQtime);
						
						Date date = new Date(nowTime);
						SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
						String time = df.format(date.getTime());
						
						int whenHH = Integer.parseInt(time.substring(0, 2));
						int whenMM = Integer.parseInt(time.substring(3, 5));
						int whenSS = Integer.parseInt(time.substring(6, 8));
						Log.e("moofit", "qq HH "+time);
						Log.e("moofit", "qq HH "+whenHH);
						Log.e("moofit", "qq MM "+whenMM);
						Log.e("moofit", "qq SS "+whenSS);
						int type = 0x4;
						SendQqWx(type, whenHH, whenMM, whenSS, nowText,nowTime);
					}

				}

			}
		}
		return newstr;
	}

	/**
	 * Sends one message notice of the given type (3 or 4). It first drops a notification whose
	 * when equals the last one sent for that type. It then drops one whose HH:mm:ss equals the
	 * last message of any kind, and any null text.
	 */
	private void SendQqWx(int type, int whenHH, int whenMM, int whenSS, String context,long nowtime) {

		// Type 4 is checked against nowQQtime; every other type against nowWXtime.
		if (type == 4) {
			if (nowQQtime == nowtime) {
				Log.e("ss", " QQ消息相同 不发送"+ nowQQtime);

				return;
			}
		} else {
			if (nowWXtime == nowtime) {
				Log.e("ss", " 微信消息相同 不发送"+ nowWXtime);
				return;
			}
		}
		
		if (whenHH != Array.AndroidMsgInfo.msgWhenHH || whenMM != Array.AndroidMsgInfo.msgWhenMM || whenSS != Array.AndroidMsgInfo.msgWhenSS) {
			if (context != null) {
				Message msg = new Message();

				String end = "...";
				byte[] QQWXmsg = context.getBytes();
				byte[] endchar = end.getBytes();
				int msglen = QQWXmsg.length;
				int reallen = 0;
				// Text is sent only when RemindField bit 0x8 is set; otherwise the length is 0.
				if ((Array.DeviceSurport.RemindField & 8) == 0) {
					reallen = 0;
				} else {
					// Text over 57 bytes is cut to 60 with "..." in bytes 57 to 59. A 58-byte
					// message is padded to 60 and gets the dots. A 100-byte one keeps its array,
					// but only its first 60 bytes count, the last three being "...". A 57-byte
					// message is sent whole.
					if (msglen > 57) {

						reallen = 60;
						// 截断后的内容需要60字节来放 "..."
						if (msglen < 60) {
							// Arrays.copyOf pads with zero bytes so indices 57 to 59 exist.
							QQWXmsg = Arrays.copyOf(QQWXmsg, 60);
						}
						QQWXmsg[57] = endchar[0];
						QQWXmsg[58] = endchar[1];
						QQWXmsg[59] = endchar[2];

					} else {
						reallen = msglen;
					}
				}
				// Records the when only after a send is decided, so dropped or null-text
				// notifications can be retried on the next poll.
				if (type == 3)
					nowWXtime = nowtime;
				else
					nowQQtime = nowtime;
				Log.e("moofit", "继续");
				Array.AndroidMsgInfo.msgTotal = 1;
				Array.AndroidMsgInfo.msgType = type;
				Array.AndroidMsgInfo.msgWhenHH = whenHH;
				Array.AndroidMsgInfo.msgWhenMM = whenMM;
				Array.AndroidMsgInfo.msgWhenSS = whenSS;
				Array.AndroidMsgInfo.msgContxtLen = reallen;
				Array.AndroidMsgInfo.msgContxt = QQWXmsg;

				msg.what = 2;
				msg.arg1 = 13; // remind notice
				msg.arg2 = 0x1c; // msg
				ProtocolHanderManager.SendMsg(msg);
			}
		}
	}
	
	/**
	 * Dispatches a request result by tag. Each block runs only when the tag matches and "status"
	 * parses to 1, and reads the payload from "bodys". Values are read with toString and parseInt,
	 * so a missing key or non-numeric text throws instead of skipping.
	 */
	public static void getHttpResultForTag(String tag,HashMap<String,Object>result)
	{
		// Reads nine reminder switches and the record id into one RemindStutasInfo.
		if("device_info".equals(tag)&&Integer.parseInt(result.get("status").toString())==1)
		{
			HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");

			int missedCall = Integer.parseInt(getData.get("missedCall").toString());
			int shortMessage = Integer.parseInt(getData.get("shortMessage").toString());
			int mail = Integer.parseInt(getData.get("mail").toString());
			int qq = Integer.parseInt(getData.get("qq").toString());
			int weChat = Integer.parseInt(getData.get("weChat").toString());
			int whatsAPP = Integer.parseInt(getData.get("whatsAPP").toString());
			int facebook = Integer.parseInt(getData.get("faceBook").toString());
			int skype = Integer.parseInt(getData.get("skype").toString());
			int others = Integer.parseInt(getData.get("others").toString());

			int id = Integer.parseInt(getData.get("id").toString());
			RemindStutasInfo remindStutasInfo = new RemindStutasInfo();
			remindStutasInfo.setQq(qq);
			remindStutasInfo.setFacebook(facebook);
			remindStutasInfo.setMail(mail);
			remindStutasInfo.setMisscall(missedCall);
			remindStutasInfo.setShortmsg(shortMessage);
			remindStutasInfo.setWechat(weChat);
			remindStutasInfo.setWhatapps(whatsAPP);
			remindStutasInfo.setSkype(skype);
			remindStutasInfo.setOther(others);
			remindStutasInfo.setId(id);
			remindInfo.add(remindStutasInfo);
			// Runs after the new record is added, so it sees the freshly filled remindInfo.
			RemindSettingActivity.SendAllSwitch();
		}


		// Builds one AlarmPlanData per entry of "dataArrays"; repeatTime is a list of integers
		// copied into an int array.
		if("planremind".equals(tag)&&Integer.parseInt(result.get("status").toString())==1) {
			HashMap<String,Object> getData=(HashMap<String,Object>) result.get("bodys");
			ArrayList<HashMap<String,Object>> list=(ArrayList<HashMap<String, Object>>) getData.get("dataArrays");
			for(int i=0; i<list.size(); i++) {
				AlarmPlanData alarmPlanData=new AlarmPlanData();
				int id=Integer.parseInt(String.valueOf(list.get(i).get("id")));
				String planName=String.valueOf(list.get(i).get("planName"));
				int openStatus=Integer.parseInt(String.valueOf(list.get(i).get("openStatus")));
				String remindTime=String.valueOf(list.get(i).get("remindTime"));
				int numbers=Integer.parseInt(String.valueOf(list.get(i).get("numbers")));

				ArrayList<Integer> list2 = (ArrayList<Integer>)list.get(i).get("repeatTime"); 
				int[] dayweek = new int[list2.size()];
				for(int k=0;k<list2.size();k++)
				{
					dayweek[k]=list2.get(k);
										
					int day = list2.get(k);
					Log.e("moofit", "success: " +"day"+ day);
				}

				// Values longer than five characters go to setRemindUtc; a five-character value
				// such as "07:30" goes to setRemindTime.
				if(remindTime.length()>5)
				{
					alarmPlanData.setRemindUtc(remindTime);
				}
				else
				alarmPlanData.setRemindTime(remindTime);

				alarmPlanData.setId(id);
				alarmPlanData.setPlanName(planName);
				alarmPlanData.setOpenStatus(openStatus);
				alarmPlanData.setDay(dayweek);
				alarmPlanData.setNumbers(numbers);
				alarmPlanDatas.add(alarmPlanData);		
				// numbers selects the bit: numbers 2 sets 0x4. Bits are only ever set here, never
				// cleared, so a plan switched off keeps its old bit.
				if (openStatus == 1) {
					Array.UploadCtrlSwitch.AlarmSetting |= 1 << numbers;
				}

			}
		}
		// Water reminder: "am" and "pm" each hold a start and end time at fixed positions. For
		// "08:00-12:00", [0,5) is "08:00" and [6,11) is "12:00"; the character at index 5 is
		// skipped.
		if("waterinfo".equals(tag)&&Integer.parseInt(result.get("status").toString())==1) {
			HashMap<String,Object> getData=(HashMap<String,Object>) result.get("bodys");
			int waterId=Integer.parseInt(getData.get("id").toString());
			String AMTime=getData.get("am").toString();
			String PMTime=getData.get("pm").toString();
			int intervalTime=Integer.parseInt(getData.get("intervalTime").toString());
			int openStatus=Integer.parseInt(getData.get("openStatus").toString());
			
			String AmStartTime = AMTime.substring(0, 5);
			String AmEndTime = AMTime.substring(6, 11);
			String PmStartTime = PMTime.substring(0, 5);
			String PmEndTime = PMTime.substring(6, 11);
			
			// Each "HH:MM" splits into hour [0,2) and minute [3,5): "12:00" gives 12 and 0.
			String AMHH1 = AmStartTime.substring(0, 2);
			String AMMM1 = AmStartTime.substring(3, 5);
			String AMHH2 = AmEndTime.substring(0, 2);
			String AMMM2 = AmEndTime.substring(3, 5);
			String PMHH1 = PmStartTime.substring(0, 2);
			String PMMM1 = PmStartTime.substring(3, 5);
			String PMHH2 = PmEndTime.substring(0, 2);
			String PMMM2 = PmEndTime.substring(3, 5);


			WaterSetInfo waterSetInfo = new WaterSetInfo();
			waterSetInfo.setWaterId(waterId);
			waterSetInfo.setOpenStatus(openStatus);
			waterSetInfo.setIntervalTime(intervalTime);
			waterSetInfo.setAmStartHH(Integer.parseInt(AMHH1));
			waterSetInfo.setAmStartMM(Integer.parseInt(AMMM1));
			waterSetInfo.setAmEndHH(Integer.parseInt(AMHH2));
			waterSetInfo.setAmEndMM(Integer.parseInt(AMMM2));
			waterSetInfo.setPmStartHH(Integer.parseInt(PMHH1));
			waterSetInfo.setPmStartMM(Integer.parseInt(PMMM1));
			waterSetInfo.setPmEndHH(Integer.parseInt(PMHH2));
			waterSetInfo.setPmEndMM(Integer.parseInt(PMMM2));
			waterInfo.add(waterSetInfo);
			// Bit 0x01 of HealthSetting marks the water reminder on; move uses 0x02.
			if (openStatus == 1) {
				Array.UploadCtrlSwitch.HealthSetting |= 0x01;
			}

		}
		// Same parsing as the water block, stored in a MoveSetInfo.
		if("moveinfo".equals(tag)&&Integer.parseInt(result.get("status").toString())==1) {
			HashMap<String,Object> getData=(HashMap<String,Object>) result.get("bodys");
			int moveId=Integer.parseInt(getData.get("id").toString());
			String AMTime=getData.get("am").toString();
			String PMTime=getData.get("pm").toString();
			int intervalTime=Integer.parseInt(getData.get("intervalTime").toString());
			int openStatus=Integer.parseInt(getData.get("openStatus").toString());

			String AmStartTime = AMTime.substring(0, 5);
			String AmEndTime = AMTime.substring(6, 11);
			String PmStartTime = PMTime.substring(0, 5);
			String PmEndTime = PMTime.substring(6, 11);
			
			String AMHH1 = AmStartTime.substring(0, 2);
			String AMMM1 = AmStartTime.substring(3, 5);
			String AMHH2 = AmEndTime.substring(0, 2);
			String AMMM2 = AmEndTime.substring(3, 5);
			String PMHH1 = PmStartTime.substring(0, 2);
			String PMMM1 = PmStartTime.substring(3, 5);
			String PMHH2 = PmEndTime.substring(0, 2);
			String PMMM2 = PmEndTime.substring(3, 5);

			MoveSetInfo moveSetInfo = new MoveSetInfo();
			moveSetInfo.setMoveId(moveId);
			moveSetInfo.setOpenStatus(openStatus);
			moveSetInfo.setIntervalTime(intervalTime);
			moveSetInfo.setAmStartHH(Integer.parseInt(AMHH1));
			moveSetInfo.setAmStartMM(Integer.parseInt(AMMM1));
			moveSetInfo.setAmEndHH(Integer.parseInt(AMHH2));
			moveSetInfo.setAmEndMM(Integer.parseInt(AMMM2));
			moveSetInfo.setPmStartHH(Integer.parseInt(PMHH1));
			moveSetInfo.setPmStartMM(Integer.parseInt(PMMM1));
			moveSetInfo.setPmEndHH(Integer.parseInt(PMHH2));
			moveSetInfo.setPmEndMM(Integer.parseInt(PMMM2));
			moveInfo.add(moveSetInfo);
			if (openStatus == 1) {
				Array.UploadCtrlSwitch.HealthSetting |= 0x02;
			}
		}

		// Saves the step goal as an int and four time-range strings under fixed preference keys.
		if("paramatersettinginfomain".equals(tag)&&Integer.parseInt(result.get("status").toString())==1) {
			HashMap<String,Object> getData=(HashMap<String,Object>) result.get("bodys");

			SharedPreUtils.getInstance().addOrModify("target_number", Integer.valueOf(getData.get("walkGoal").toString()).intValue());
			SharedPreUtils.getInstance().addOrModify("peace_start", getData.get("normalStart").toString());
			SharedPreUtils.getInstance().addOrModify("peace_end", getData.get("normalEnd").toString());
			SharedPreUtils.getInstance().addOrModify("week_start", getData.get("weekdayStart").toString());
			SharedPreUtils.getInstance().addOrModify("week_end", getData.get("weekdaylEnd").toString());

		}

		// Stores the nickname; the photo value is saved only when Util.isNull returns true for it.
		if("settinguserinfoindex".equals(tag)&&Integer.parseInt(result.get("status").toString())==1) {
			HashMap<String,Object> getData=(HashMap<String,Object>) result.get("bodys");
			SharedPreUtils.getInstance().addOrModify("nickname", getData.get("nickname").toString());
			String photo = getData.get("photo").toString();
			if(photo!=null&&Util.isNull(photo))
				SharedPreUtils.getInstance().setUserImage(photo);

		}
	}
}
