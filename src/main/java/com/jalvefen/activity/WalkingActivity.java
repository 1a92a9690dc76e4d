/*
 * Runs a walking-workout screen: the map's location layer feeds fixes into onLocationChanged,
 * which turns the distance between fixes into total distance, current and average speed, pace and
 * altitude. In parallel, a one-second tick in handler4 counts elapsed time, samples a track point
 * every minute and times the current segment. Heart-rate readings arrive through the static
 * handler3, while a ten-second timer keeps reconnecting the Bluetooth devices that loadDevices
 * read from preferences. A session moves from start to a 3-2-1 countdown (handler2), then
 * tracking, then pause, then resume or stop, then save or discard; the flags isjisuan and getdate
 * decide which updates count, and a hold-to-unlock overlay (Lock, handleradd) restores the
 * controls. Saving closes the last segment, serialises track and segments to JSON and uploads
 * them, after which getHttpResultForTag opens RuningActivity; most counters are zeroed only in the
 * save and discard branches of onClick.
 */
package com.jalvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.jalvefen.R;
import com.jalvefen.ble.BleHelper;
import com.jalvefen.ble.BleState;
import com.jalvefen.ble.HeartBleService;
import com.jalvefen.ble.HeartState;
import com.jalvefen.entity.NewWalking;
import com.jalvefen.entity.ParagraphEntity;
import com.jalvefen.entity.WalkEntity;
import com.jalvefen.globle.GToast;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;
import com.jalvefen.utils.Util;
import com.jalvefen.view.SlideBar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's LocationSource, so the map drives activate and deactivate, and as the
 * AMapLocationListener that receives the fixes; one onClick switch handles every button.
 */
public class WalkingActivity extends Activity implements LocationSource,
		AMapLocationListener, SlideBar.OnTriggerListener,
		View.OnClickListener {
	/**
	 * Set in onCreate and read through getInstance by the static HTTP callback and by getHttpData,
	 * which have no instance of their own.
	 */
	private static WalkingActivity INSTANCE = null;
	private AMap aMap;
	private MapView mapView;
	private LinearLayout all, lin1, lin2, lin3, lin4, lin5;
	/**
	 * Static so that the static handler3 and the static callback can write to them; they always
	 * point at the views of the most recently created instance.
	 */
	public static TextView tv_start, tv_start1, shang, xia, tv_his,
			tv_luduan, xia_ed_dis, start_info, tv_pause, lock1,
			lock, xia_et_juli, tv_stop, tv_back, no, ok,
			tv_save, tv_delete;
	public static TextView et_delete, et_xinlv, et_time, reclen_tv;
	public static TextView ed_spd, ed_peisu, ed_juli, ed_haiba;
	public static TextView tv_spd, tv_peisu, tv_haiba, tv_xinlv, tv_juli, tv_time;
	/**
	 * True shows instantaneous speed, pace and heart rate; false shows session averages. Tapping
	 * the speed, pace or heart-rate value flips it.
	 */
	static boolean showCurrent = true;
	RelativeLayout start, pause, stop, luduan, delete,
			recLen_view;

	/**
	 * juli is metres between the last two fixes, total is the session's cumulative kilometres, and
	 * newjuli holds total as of the previous fix, so total minus newjuli is the distance just
	 * covered.
	 */
	float juli = 0.0f;
	float total = 0.0f;
	float newjuli = 0.0f;
	double jingdu, weidu, haiba;
	/**
	 * Set by loadDevices: 0 when nothing is stored, 1 for only a heart entry, 2 for only a
	 * shouhuan of type 2, 3 for both; handler5 uses it to choose which links to reconnect.
	 */
	int bletype;

	private JSONObject jsonobject, jsonobject1;
	JSONObject object, object2;
	private JSONArray jsonArray, jsonArray1;

	public static HeartBleService heartBleService;
	int isfirstconnect = 0;
	private BluetoothAdapter mBluetoothAdapter;

	int hearttype = 0;
	boolean heartstate = false;
	boolean isheartshouhuan = false;
	public static final int REQUEST_ENABLE_BT = 1;
	private static final long SCAN_PERIOD = 100000L;
	private String shouhuanmac = null;
	private String heartmac = null;

	/**
	 * Seconds of active tracking counted by handler4; newtime keeps its value at the previous fix,
	 * so their difference is the seconds between two fixes.
	 */
	int totaltime = 0;
	int newtime;
	int oldtime;
	/**
	 * Becomes true once the current segment has run 60 seconds; tv_luduan refuses to split before
	 * that.
	 */
	private boolean isqiehuan = false;

	/**
	 * Heart readings are recorded only while this is true, from the end of the countdown until
	 * pause.
	 */
	static boolean getdate = false;
	static boolean longClicked = false;
	/**
	 * heartlist collects every reading of the session, luduanheartlist only those of the current
	 * segment and is cleared on each split.
	 */
	static ArrayList<Integer> heartlist = new ArrayList<Integer>();
	static ArrayList<Integer> luduanheartlist = new ArrayList<Integer>();

	/**
	 * Clock fields for et_time, rolled over by handler4 and zeroed on save or discard.
	 */
	int second;
	int mint;
	int hour;

	private MyLocationStyle myLocationStyle;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	/**
	 * timer runs the unlock animation and the countdown; timer1 and timer2 run the one-second
	 * session and segment ticks.
	 */
	Timer timer = new Timer();
	/**
	 * Static and shared by every instance; it carries the reconnect task, and onDestroy cancels
	 * that task but not the timer itself.
	 */
	static Timer timer3 = new Timer();
	Timer timer1 = new Timer();
	Timer timer2 = new Timer();

	private String[] httpTag = { "walkdata" };
	/**
	 * firstdian makes the next fix seed both points; iszanting is true while running and false
	 * after pause, choosing the panel shown after unlock; isexit is true when there is no unsaved
	 * session; isjisuan gates the location maths.
	 */
	private boolean firstdian = true;
	private boolean iszanting = true;
	private boolean isexit = true;
	private boolean isjisuan = false;
	private List<WalkEntity> listdata;
	private List<ParagraphEntity> luduandata;

	static TimerTask timerTask, timerTask1, timerTask2, timerTask3, timerTask4,
			timerTask5;

	/**
	 * Heart extremes for session and segment; both being 0 means no reading yet, and handler3 then
	 * seeds high and low from the first reading.
	 */
	static int height_xinlv = 0;
	static int low_xinlv = 0;
	double low_spd = 0;
	static int pingjunxinlv = 0;
	static int luduanheight_xinlv = 0;
	static int luduanlow_xinlv = 0;
	double luduanpace = 0;
	/**
	 * Number of the current segment, starting at 1; each sampled track point stores it as its
	 * duan.
	 */
	static int luduansum = 1;
	double luduanpinjun_spd = 0;
	static int luduananpinjunxinlv = 0;
	double luduanheight_spd = 0;
	double luduandistance = 0;
	/**
	 * Cumulative kilometres at the last split, so a segment's distance is total minus this value.
	 */
	double qiantotalluduandistance = 0;
	String luduanstarttime;
	String luduanendtime;
	double height_spd = 0;
	double sport_spd;
	double peisu;
	double pinjunpeisu;
	double pinjun_spd;
	/**
	 * view0 is shown when a lock view is pressed; view1 to view19 are stacked one per 100 ms tick
	 * by handleradd.
	 */
	ImageView view0, view1, view2, view3, view4, view5, view6,
			view7, view8, view9, view10, view11, view12, view13, view14,
			view15, view16, view17, view18, view19, view;
	FrameLayout frameLayout2;
	Dialog exitDialog;
	Dialog skinDialog;
	private SlideBar slideToUnLock;
	LatLng newLatLng = null;
	LatLng oldLatLng = null;
	Resources rescources;
	String totalstartTime;
	double calorie;
	String totalendtime;
	String weight;
	/**
	 * Seconds elapsed in the current segment, counted by handler4 and zeroed on each split.
	 */
	static int luduanjishu = 0;

	/**
	 * Returns null until the first onCreate, afterwards the most recently created instance.
	 */
	public static WalkingActivity getInstance() {
		return INSTANCE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk);
		INSTANCE = this;
		rescources = getResources();
		
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// With no adapter it only shows a toast and carries on; with Bluetooth off it asks the
		// system to enable it under REQUEST_ENABLE_BT.
		if (mBluetoothAdapter == null) {// 判断是否支持蓝牙
			Toast.makeText(this,
					rescources.getString(R.string.notble), Toast.LENGTH_SHORT)
					.show();
		} else if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		// Takes the heart service held by SysApplication; MainConnect does nothing while it is
		// null.
		heartBleService = SysApplication.heartBleService;
		frameLayout2 = (FrameLayout) findViewById(R.id.view_f2);
		// Weight stays a string, default "50", and is parsed with Integer.valueOf only when a
		// session is saved to compute calories.
		weight = SharedPreUtils.getInstance().getString("weight", "50");
		view0 = new ImageView(this);
		view = new ImageView(this);
		view1 = new ImageView(this);
		view2 = new ImageView(this);
		view3 = new ImageView(this);
		view4 = new ImageView(this);
		view5 = new ImageView(this);
		view6 = new ImageView(this);
		view7 = new ImageView(this);
		view8 = new ImageView(this);
		view9 = new ImageView(this);
		view10 = new ImageView(this);
		view11 = new ImageView(this);
		view12 = new ImageView(this);
		view13 = new ImageView(this);
		view14 = new ImageView(this);
		view15 = new ImageView(this);
		view16 = new ImageView(this);
		view17 = new ImageView(this);
		view18 = new ImageView(this);
		view19 = new ImageView(this);
		// Frame images for the unlock overlay, indexed by the tick number that handleradd
		// receives.
		view0.setImageResource(R.drawable.img_load_gray);
		view1.setImageResource(R.drawable.img_1);
		view2.setImageResource(R.drawable.img_2);
		view3.setImageResource(R.drawable.img_3);
		view4.setImageResource(R.drawable.img_4);
		view5.setImageResource(R.drawable.img_5);
		view6.setImageResource(R.drawable.img_6);
		view7.setImageResource(R.drawable.img_7);
		view8.setImageResource(R.drawable.img_8);
		view9.setImageResource(R.drawable.img_9);
		view10.setImageResource(R.drawable.img_10);
		view11.setImageResource(R.drawable.img_11);
		view12.setImageResource(R.drawable.img_12);
		view13.setImageResource(R.drawable.img_13);
		view14.setImageResource(R.drawable.img_14);
		view15.setImageResource(R.drawable.img_15);
		view16.setImageResource(R.drawable.img_16);
		view17.setImageResource(R.drawable.img_17);
		view18.setImageResource(R.drawable.img_18);
		view19.setImageResource(R.drawable.img_19);

		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		lin4 = (LinearLayout) findViewById(R.id.lin4);
		lin5 = (LinearLayout) findViewById(R.id.lin5);
		all = (LinearLayout) findViewById(R.id.all);
		mapView = (MapView) findViewById(R.id.map);
		stop = (RelativeLayout) findViewById(R.id.stop);
		start = (RelativeLayout) findViewById(R.id.start);
		luduan = (RelativeLayout) findViewById(R.id.luduan);
		pause = (RelativeLayout) findViewById(R.id.pause);
		delete = (RelativeLayout) findViewById(R.id.delete);
		recLen_view = (RelativeLayout) findViewById(R.id.recLen_view);
		// Alpha 150 of 255 leaves the countdown backdrop partly transparent.
		recLen_view.getBackground().setAlpha(150);
		myLocationStyle = new MyLocationStyle();
		// The MapView lifecycle call is forwarded before init() asks the view for its map.
		mapView.onCreate(savedInstanceState);

		init();

		tv_his = (TextView) findViewById(R.id.tv_his);
		tv_his.setOnClickListener(this);
		tv_luduan = (TextView) findViewById(R.id.tv_luduan);
		tv_luduan.setOnClickListener(this);
		xia_ed_dis = (TextView) findViewById(R.id.xia_ed_dis);
		start_info = (TextView) findViewById(R.id.start_info);
		tv_pause = (TextView) findViewById(R.id.tv_pause);
		tv_pause.setOnClickListener(this);
		slideToUnLock = (SlideBar) findViewById(R.id.slideBar);
		slideToUnLock.setOnTriggerListener(this);
		// The slide bar gets handler1; a message with what 1 from it restores the hidden controls.
		slideToUnLock.setHandler(handler1);
		lock = (TextView) findViewById(R.id.lock);
		lock1 = (TextView) findViewById(R.id.lock1);

		et_delete = (TextView) findViewById(R.id.et_delete);
		lock1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {

				longClicked = true;
				return true;

			}
		});
		// Press starts the hold-to-unlock: any running animation is cancelled, the overlay is
		// reset to view0 and Lock begins ticking; release hides the overlay and cancels the task,
		// so letting go before the twentieth tick (about 2 s) abandons the unlock. Returning true
		// consumes every touch event.
		lock1.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (timer != null && timerTask != null) {
						timerTask.cancel();
					}
					longClicked = true;
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER;
					if (frameLayout2 != null) {
						frameLayout2.removeAllViews();
					}
					frameLayout2.addView(view0, lp);
					frameLayout2.setVisibility(View.VISIBLE);
					Lock();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					longClicked = false;
					frameLayout2.setVisibility(View.GONE);
					if (timer != null && timerTask != null) {
						timerTask.cancel();
					}
				}
				return true;
			}
		});

		lock.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {

				longClicked = true;

				return true;

			}
		});
		// Same hold-to-unlock handling as lock1, for the second lock view.
		lock.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (timer != null && timerTask != null) {
						timerTask.cancel();
					}
					longClicked = true;
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER;
					if (frameLayout2 != null) {
						frameLayout2.removeAllViews();
					}
					frameLayout2.addView(view0, lp);
					frameLayout2.setVisibility(View.VISIBLE);
					Lock();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					longClicked = false;
					frameLayout2.setVisibility(View.GONE);
					if (timer != null && timerTask != null) {
						timerTask.cancel();
					}
				}
				return true;
			}
		});

		xia_et_juli = (TextView) findViewById(R.id.xia_et_juli);

		no = (TextView) findViewById(R.id.no);
		ok = (TextView) findViewById(R.id.ok);
		no.setOnClickListener(this);
		ok.setOnClickListener(this);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_delete.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		tv_stop.setOnClickListener(this);
		shang = (TextView) findViewById(R.id.shang);
		shang.setOnClickListener(this);
		tv_start1 = (TextView) findViewById(R.id.tv_start1);
		tv_start1.setOnClickListener(this);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_start.setOnClickListener(this);
		reclen_tv = (TextView) findViewById(R.id.recLen_tv);
		tv_spd = (TextView) findViewById(R.id.tv_spd);
		ed_spd = (TextView) findViewById(R.id.ed_spd);
		ed_spd.setOnClickListener(this);
		xia = (TextView) findViewById(R.id.xia);
		xia.setOnClickListener(this);
		tv_peisu = (TextView) findViewById(R.id.tv_peisu);
		ed_peisu = (TextView) findViewById(R.id.ed_peisu);
		ed_peisu.setOnClickListener(this);
		tv_haiba = (TextView) findViewById(R.id.tv_haiba);
		ed_haiba = (TextView) findViewById(R.id.ed_haiba);
		tv_xinlv = (TextView) findViewById(R.id.tv_xinlv);
		et_xinlv = (TextView) findViewById(R.id.et_xinlv);
		et_xinlv.setOnClickListener(this);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		ed_juli = (TextView) findViewById(R.id.ed_juli);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_time = (TextView) findViewById(R.id.et_time);
		// Runs last because it styles views that must already have been found above.
		setfont();

	}

	/**
	 * Rebuilds object, object2, shouhuanmac, heartmac and bletype from the stored "shouhuan" and
	 * "heart" JSON entries; parse errors are only logged and leave the MAC fields as they were.
	 */
	private void loadDevices() {

		// Dropping the previous objects means an entry that no longer parses leaves its object
		// null rather than stale.
		if (object != null) {
			object = null;
		}
		if (object2 != null) {
			object2 = null;
		}
		String shouhuan = SharedPreUtils.getInstance().getString("shouhuan", null);
		if (shouhuan != null) {
			try {
				object2 = new JSONObject(shouhuan);
				shouhuanmac = object2.getString("address");
				int type = object2.getInt("shouhuantype");
				// Only shouhuantype 2 sets isheartshouhuan; other types leave the flag as it was.
				if (type == 2) {
					isheartshouhuan = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The default is "" rather than null; new JSONObject("") throws, the catch logs it and
		// heartmac is kept.
		String heart = SharedPreUtils.getInstance().getString("heart", "");
		if (heart != null) {
			try {
				object = new JSONObject(heart);
				heartmac = object.getString("address");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Examples: heart stored and a type-2 shouhuan give 3, only the type-2 shouhuan gives 2,
		// nothing stored gives 0, only heart gives 1. A shouhuan of another type with no heart
		// matches no branch, so bletype keeps its previous value (0 on a new instance).
		if (heart != null && !TextUtils.isEmpty(heart) && isheartshouhuan) {// 都不为空
			bletype = 3;
		} else if ((heart == null || TextUtils.isEmpty(heart))
				&& isheartshouhuan) {// 只有手环
			bletype = 2;
		} else if ((heart == null || TextUtils.isEmpty(heart))
				&& (shouhuan == null || TextUtils.isEmpty(shouhuan))) {// 都为空
			bletype = 0;
		} else if (heart != null && !TextUtils.isEmpty(heart)
				&& !isheartshouhuan) {
			bletype = 1;
		}

	}

	@Override
	protected void onResume() {
		// Devices are reloaded before reconnecting so the first reconnect tick uses the current
		// bletype.
		loadDevices();
		startconnect();
		super.onResume();
	}

	private void startconnect() {
		// Cancelling the old task first keeps a single periodic reconnect even when onResume runs
		// repeatedly; the new one fires at once and then every 10 000 ms on timer3.
		if (timerTask5 != null) {
			timerTask5.cancel();
		}
		timerTask5 = new TimerTask() {

			@Override
			public void run() {

				Log.e("ly", "发送");
				Message msg = new Message();
				msg.what = 1;
				handler5.dispatchMessage(msg);// 在定时器线程里重连，MainConnect 的等待不卡住界面
			}
		};
		timer3.scheduleAtFixedRate(timerTask5, 0, 10000);
	}

	/**
	 * Although created on the main thread, it is called through dispatchMessage from timer3's
	 * task, so handleMessage runs on that timer thread. For bletype 1 and 3 it reconnects the
	 * heart device when HeartState reports it disconnected; for 2 and 3 it calls BleHelper
	 * whenever bleStatus is anything other than 15.
	 */
	Handler handler5 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				if (bletype == 0) {

				} else if (bletype == 1) {
					if (HeartState.Heartisconnected == false) {
						MainConnect(heartmac);
					}
				} else if (bletype == 2) {
					if (BleState.bleStatus != 15) {
						BleHelper.bleOpReConnect();
					}
				} else if (bletype == 3) {
					if (HeartState.Heartisconnected == false) {
						MainConnect(heartmac);
					}
					if (BleState.bleStatus != 15) {
						BleHelper.bleOpReConnect();

					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Disconnects, waits 500 ms, closes, waits 500 ms and connects again, blocking the calling
	 * thread for about a second; the connect result is only logged.
	 */
	protected void MainConnect(String mac) {
		Log.e("ly", "心率带+++++++连接");
		if (WalkingActivity.heartBleService != null) {
			Log.e("ly", "连接1");
			WalkingActivity.heartBleService.disconnect();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			WalkingActivity.heartBleService.close();

			try {
				Thread.sleep(500);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			boolean result = WalkingActivity.heartBleService.connect(mac);
			Log.e("", "Connect request result=" + result);
		}

	}

	private void Lock() {

		// A new task is made on each press with its counter at 0; the first message arrives after
		// 100 ms, what 1 to 19 add frames, and what 20 at 2.0 s reaches handleradd's default
		// branch that completes the unlock. Later ticks keep landing in that branch until release
		// cancels the task.
		timerTask = new TimerTask() {
			int i = 0;

			@Override
			public void run() {
				i++;
				Message msg = new Message();
				msg.what = i;
				handleradd.sendMessage(msg);
			}
		};
		timer.scheduleAtFixedRate(timerTask, 100, 100);
	}

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, WalkingActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Sets up the map only on the first call, when aMap is still null.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

	}

	private void setUpMap() {
		// Transparent circle border and fill leave only the custom marker icon for the user's
		// position.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker));
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this as the location source and enabling the location layer makes the map
		// call activate, which starts the location client.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		aMap.setMyLocationType(1);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(19));

	}

	/**
	 * The fix is always forwarded to the map's listener to move the marker, even when not
	 * tracking; the statistics are computed only while isjisuan is true, which the first session
	 * tick sets and pause clears.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		if (mListener != null && aMapLocation != null) {

			mListener.onLocationChanged(aMapLocation);
			if (aMapLocation.getErrorCode() == 0) {
				if (isjisuan) {
					jingdu = aMapLocation.getLongitude();
					weidu = aMapLocation.getLatitude();

					// Seconds between this fix and the previous one, measured in ticks: with
					// totaltime 42 and newtime 40, timecha is 2.
					int timecha = totaltime - newtime;
					newtime = totaltime;
					// On the first fix both points are the same position, so the distance added is
					// 0 and the displays show zeros.
					if (firstdian) {

						oldLatLng = new LatLng(weidu, jingdu);
						newLatLng = new LatLng(weidu, jingdu);
						xia_et_juli.setText("0.00" + " km");
						ed_juli.setText("0.00" + " km");
						ed_spd.setText("0.00" + " km/h");
						xia_ed_dis.setText("0.00" + " km/h");
						firstdian = false;
					} else {
						oldLatLng = newLatLng;
						newLatLng = new LatLng(weidu, jingdu);

					}

					// calculateLineDistance returns metres, divided by 1000 to add kilometres to
					// total.
					juli = AMapUtils.calculateLineDistance(newLatLng, oldLatLng);
					Log.e("ly", "单次距离" + juli);
					total = total + (juli / 1000);

					float julicha = (total - newjuli);
					newjuli = total;
					// Two fixes within the same tick give timecha 0; the speed step is skipped so
					// there is no division by zero, yet the distance is still added.
					if (timecha != 0) {
						// Example: total 1.5 km after 1800 s gives 3 km/h average; 0.003 km in 2 s
						// gives 5.4 km/h current, and pace is 60 / 5.4, about 11.11 minutes per
						// km.
						pinjun_spd = total / totaltime * 3600; // 平均
						sport_spd = julicha / timecha * 3600;// 每次的速度

						if (sport_spd != 0) {
							peisu = 60 / sport_spd;
						} else {
							peisu = 0;
						}
						if (pinjun_spd != 0) {
							pinjunpeisu = 60 / pinjun_spd;
						} else {
							pinjunpeisu = 0;
						}

						BigDecimal spd1 = new BigDecimal(sport_spd);

						// Rounds half up to two decimals for display, for example 5.456 becomes
						// 5.46.
						spd1 = spd1.setScale(2, BigDecimal.ROUND_HALF_UP);
						float fspd1 = spd1.floatValue();

						if (showCurrent) {
							ed_spd.setText(fspd1 + " km/h");
							xia_ed_dis.setText(fspd1 + " km/h");
							String pss = String.valueOf(Util.getliangweixiaoshu(peisu));
							ed_peisu.setText(pss + "/km");
						} else {
							String spdjun = String.valueOf(Util.getliangweixiaoshu(pinjun_spd));
							ed_peisu.setText(Util.getliangweixiaoshu(pinjunpeisu)+ "/km");
							xia_ed_dis.setText(spdjun + " km/h");
							ed_spd.setText(spdjun + " km/h");

						}
						// Session and segment top speeds are updated whichever display mode is
						// active.
						if (sport_spd > height_spd) {
							height_spd = sport_spd;
						}
						if (sport_spd > luduanheight_spd) {
							luduanheight_spd = sport_spd;
						}

					}
					if (total != 0) {
						BigDecimal db = new BigDecimal(total);
						// Rounds down to two decimals and keeps the first four characters: 3.456
						// shows "3.45", while 12.349 becomes "12.34" and then "12.3".
						String ss = db.setScale(2, BigDecimal.ROUND_DOWN).toPlainString().substring(0, 4);
						xia_et_juli.setText(ss + " km");
						ed_juli.setText(ss + " km");

					} else {
						xia_et_juli.setText("0.00" + " km");
						ed_juli.setText("0.00" + " km");
					}

					String provider = aMapLocation.getProvider();

					// Altitude is taken only from the "gps" provider; any other provider sets 0,
					// which is shown as "0.00 m".
					if (provider.equalsIgnoreCase("gps")) {
						haiba = aMapLocation.getAltitude();
						Log.e("ly", "海拔" + haiba);
					} else {
						haiba = 0;
					}
					if (haiba == 0) {
						ed_haiba.setText("0.00" + " m");
					} else {
						ed_haiba.setText(Util.getliangweixiaoshu(haiba)+ " m");
					}

				}

			} else {
				// A non-zero error code only shows a toast with the location detail; no statistic
				// changes.
				GToast.show(this, "定位失败:"+aMapLocation.getLocationDetail());
			}

		}
	}

	/**
	 * Called by the map; stores its listener and builds the client only once, polling every 2000
	 * ms continuously in high-accuracy mode with this as the callback. Later activations reuse the
	 * client and only replace the listener.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setInterval(2000);
			mLocationOption.setOnceLocation(false);
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);

			mlocationClient.startLocation();
		}

	}

	// 返回键跳转
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no session in progress (isexit true) Back goes to MainActivity and finishes;
		// otherwise it opens the confirmation dialog. In both cases the key is consumed.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if(isexit){
				MainActivity.entryActivity(this);
				Util.finish(this);
			}else{
				exitDialogCreate();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clearing mListener makes onLocationChanged ignore late fixes; nulling the client lets a
	 * later activate build a new one.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	protected void onDestroy() {
		// Cancels this instance's timers and the reconnect task, but the static timer3 stays alive
		// for later instances; the map view is destroyed last.
		super.onDestroy();
		deactivate();
		timer.cancel();
		timer1.cancel();
		timer2.cancel();
		if (timerTask5 != null) {
			timerTask5.cancel();
		}
		mapView.onDestroy();
	}

	/**
	 * Countdown driven by starttime: what 1, 2 and 3 show 3, 2 and 1 at 0, 1 and 2 s; what 4 at 3
	 * s starts tracking by locking the stat toggles, setting getdate, swapping in the slide bar,
	 * starting both ticks and cancelling the countdown task.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				reclen_tv.setText("3");
				break;
			case 2:
				reclen_tv.setText("2");
				break;
			case 3:
				reclen_tv.setText("1");
				break;
			default:
				xia.setClickable(false);
				shang.setClickable(false);
				ed_spd.setClickable(false);
				ed_peisu.setClickable(false);
				et_xinlv.setClickable(false);
				getdate = true;
				pause.setVisibility(View.GONE);
				start.setVisibility(View.GONE);
				recLen_view.setVisibility(View.GONE);
				slideToUnLock.setVisibility(View.VISIBLE);
				// The heart display is reset to 0 at the start of every tracked stretch, including
				// after a resume.
				et_xinlv.setText(0 + " bmp");
				startjishi();
				startluduanjishi();
				if (timer != null && timerTask2 != null) {
					timerTask2.cancel();
				}
				break;
			}
		};
	};
	/**
	 * Handles the slide bar's unlock message: while running it brings back the segment panel,
	 * after a pause the pause panel, then re-enables the stat toggles.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (iszanting) {
					luduan.setVisibility(View.VISIBLE);
				} else {
					pause.setVisibility(View.VISIBLE);
				}
				xia.setClickable(true);
				shang.setClickable(true);
				ed_spd.setClickable(true);
				ed_peisu.setClickable(true);
				et_xinlv.setClickable(true);
				break;
			}
		};
	};

	/**
	 * Latest heart rate, also read by handler4 when it samples a track point.
	 */
	static int xinlv = 0;

	/**
	 * Static and bound to the main looper so other classes can post readings without an instance;
	 * it switches on msg.arg1, not msg.what, and drops every reading while getdate is false.
	 */
	public static Handler handler3 = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {

			case 1:
				if (getdate) {
					String s = msg.obj.toString();
					String ss = s.replace(" ", "");
					ss = ss.toUpperCase();
					// The reading text has its spaces removed and is upper-cased before
					// conversion; only its second byte is used as the heart rate.
					byte[] rates = Util.hexStringToByte(ss);
					byte heart = rates[1];
					int hh;
					// Java bytes are signed, so rates above 127 arrive negative and adding 256
					// restores them: -106 becomes 150.
					if (heart < 0) {
						hh = heart + 256;
						xinlv = hh;
					} else {
						hh = heart;
						xinlv = heart;
					}
					Log.e("ly", "sss" + hh);
					if (height_xinlv == 0 && low_xinlv == 0) {
						height_xinlv = xinlv;
						low_xinlv = xinlv;
					} else {
						if (xinlv > height_xinlv) {
							height_xinlv = xinlv;
						}
						if (xinlv < low_xinlv) {
							low_xinlv = xinlv;
						}
					}
					if (luduanheight_xinlv == 0 && luduanlow_xinlv == 0) {
						luduanheight_xinlv = xinlv;
						luduanlow_xinlv = xinlv;
					} else {
						if (xinlv > luduanheight_xinlv) {
							luduanheight_xinlv = xinlv;
						}
						if (xinlv < luduanlow_xinlv) {
							luduanlow_xinlv = xinlv;
						}
					}

					heartlist.add(xinlv);
					luduanheartlist.add(xinlv);
					if (showCurrent) {
						et_xinlv.setText(xinlv + " bmp");
					} else {
						// Average mode shows the integer mean of all session readings, for example
						// 80, 90 and 101 give 90; heartlist just received a value, so its size is
						// at least 1.
						int pingjun = 0;
						for (int i = 0; i < heartlist.size(); i++) {
							pingjun = pingjun + heartlist.get(i);
						}
						pingjun = pingjun / heartlist.size();
						et_xinlv.setText(pingjun + " bmp");
					}

				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Adds one frame per tick on top of the earlier ones; any what above 19 completes the unlock
	 * by hiding the overlay, showing the slide bar, hiding the segment panel and clearing the
	 * frames.
	 */
	Handler handleradd = new Handler() {
		public void handleMessage(android.os.Message msg) {

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			switch (msg.what) {
			case 1:
				frameLayout2.addView(view1, lp);
				break;
			case 2:
				frameLayout2.addView(view2, lp);
				break;
			case 3:
				frameLayout2.addView(view3, lp);
				break;
			case 4:
				frameLayout2.addView(view4, lp);
				break;
			case 5:
				frameLayout2.addView(view5, lp);
				break;
			case 6:
				frameLayout2.addView(view6, lp);
				break;
			case 7:
				frameLayout2.addView(view7, lp);
				break;
			case 8:
				frameLayout2.addView(view8, lp);
				break;
			case 9:
				frameLayout2.addView(view9, lp);
				break;
			case 10:
				frameLayout2.addView(view10, lp);
				break;
			case 11:
				frameLayout2.addView(view11, lp);
				break;
			case 12:
				frameLayout2.addView(view12, lp);
				break;
			case 13:
				frameLayout2.addView(view13, lp);
				break;
			case 14:
				frameLayout2.addView(view14, lp);
				break;
			case 15:
				frameLayout2.addView(view15, lp);
				break;
			case 16:
				frameLayout2.addView(view16, lp);
				break;
			case 17:
				frameLayout2.addView(view17, lp);
				break;
			case 18:
				frameLayout2.addView(view18, lp);
				break;
			case 19:
				frameLayout2.addView(view19, lp);
				break;
			default:
				frameLayout2.setVisibility(View.GONE);
				slideToUnLock.setVisibility(View.VISIBLE);
				luduan.setVisibility(View.GONE);
				frameLayout2.removeAllViews();
				break;
			}

		};
	};

	@Override
	public void onTrigger() {
	}

	private void exitDialogCreate() {
		exitDialog = new Dialog(this, R.style.MyDialogStyle);
		exitDialog.setContentView(exitDialogView());
		exitDialog.show();
	}

	/**
	 * Cancel only closes the dialog; OK closes it, opens MainActivity and finishes this screen
	 * without uploading the session.
	 */
	private View exitDialogView() {
		View productView = LayoutInflater.from(this).inflate(
				R.layout.dialog_view, null);
		TextView view = (TextView) productView.findViewById(R.id.dialog_tv_title);
		TextView tv_body = (TextView) productView.findViewById(R.id.tv_body);
		tv_body.setText(rescources.getString(R.string.sure_exit));
		productView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				});
		productView.findViewById(R.id.dialog_btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
						MainActivity.entryActivity(WalkingActivity.this);
						Util.finish(WalkingActivity.this);
					}
				});
		return productView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns from the stop panel to the pause panel.
		case R.id.tv_back:
			pause.setVisibility(View.VISIBLE);
			stop.setVisibility(View.GONE);
			break;
		case R.id.ed_spd:
			// Only the labels change here; the shown values switch at the next location fix or
			// heart reading, which read showCurrent.
			if (showCurrent) {
				tv_spd.setText(rescources.getString(R.string.pinjunspd));
				tv_peisu.setText(rescources.getString(R.string.pinjunpeisu));
				tv_xinlv.setText(rescources.getString(R.string.pinjunxinlv));
				showCurrent = false;
			} else {
				tv_spd.setText(rescources.getString(R.string.spd));
				tv_peisu.setText(rescources.getString(R.string.peisu));
				tv_xinlv.setText(rescources.getString(R.string.xinlv));
				showCurrent = true;
			}
			break;
		case R.id.xia:
			// Hides the upper stat rows and gives the map 0.7 of the remaining weight, with 0.15
			// each for lin4 and lin5.
			lin1.setVisibility(View.GONE);
			lin2.setVisibility(View.GONE);
			lin3.setVisibility(View.GONE);
			lin5.setVisibility(View.VISIBLE);
			lin4.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.15F));
			lin5.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.15F));
			mapView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.7F));
			break;
		case R.id.ed_peisu:
			if (showCurrent) {
				tv_spd.setText(rescources.getString(R.string.pinjunspd));
				tv_peisu.setText(rescources.getString(R.string.pinjunpeisu));
				tv_xinlv.setText(rescources.getString(R.string.pinjunxinlv));
				showCurrent = false;
			} else {
				tv_spd.setText(rescources.getString(R.string.spd));
				tv_peisu.setText(rescources.getString(R.string.peisu));
				tv_xinlv.setText(rescources.getString(R.string.xinlv));
				showCurrent = true;
			}
			break;
		case R.id.et_xinlv:
			if (showCurrent) {
				tv_spd.setText(rescources.getString(R.string.pinjunspd));
				tv_peisu.setText(rescources.getString(R.string.pinjunpeisu));
				tv_xinlv.setText(rescources.getString(R.string.pinjunxinlv));
				showCurrent = false;
			} else {
				tv_spd.setText(rescources.getString(R.string.spd));
				tv_peisu.setText(rescources.getString(R.string.peisu));
				tv_xinlv.setText(rescources.getString(R.string.xinlv));
				showCurrent = true;
			}
			break;
		case R.id.shang:
			// Restores the stat rows with weights 1, 1 and 2.5 for lin4, lin5 and the map.
			lin1.setVisibility(View.VISIBLE);
			lin2.setVisibility(View.VISIBLE);
			lin3.setVisibility(View.VISIBLE);
			lin5.setVisibility(View.GONE);
			lin4.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));
			lin5.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));
			mapView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.5F));
			break;
		// Starts a new session with fresh track and segment lists and reset flags. Totals and
		// clocks are not cleared here but in the save and discard branches. isexit becomes false
		// so Back asks for confirmation, and session and first segment share one start time before
		// the countdown begins.
		case R.id.tv_start:
			if(luduandata !=null){
				luduandata.clear();
			}
			if(listdata !=null){
				listdata.clear();
			}
			luduandata = new ArrayList<ParagraphEntity>();
			listdata = new ArrayList<WalkEntity>();
			iszanting = true;
			isexit = false;
			isqiehuan = false;
			firstdian = true;
			newjuli = 0;
			newtime = 0;
			xinlv = 0;
			recLen_view.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			totalstartTime = formatter.format(curDate);
			luduanstarttime = formatter.format(curDate);
			starttime();
			break;
		case R.id.tv_his:
			RuningActivity.entryActivity(WalkingActivity.this);

			break;
		case R.id.tv_luduan:
			// A split is refused with a toast until the segment has run 60 seconds.
			if (!isqiehuan) {
				GToast.show(this, rescources.getString(R.string.change_err));
			} else {
				SimpleDateFormat formatter2 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
				luduanendtime = formatter2.format(curDate2);
				luduansum++;
				// Example: 0.5 km over 300 s gives 6 km/h and a pace of 10 minutes per km. ss and
				// dd round the seconds down to whole minutes, so 125 s is stored as 120.
				luduandistance = (total - qiantotalluduandistance);
				qiantotalluduandistance = total;
				luduanpinjun_spd = (luduandistance / luduanjishu) * 3600;
				if (luduanpinjun_spd != 0) {
					luduanpace = 60 / luduanpinjun_spd;
				} else {
					luduanpace = 0;
				}
				int ss = luduanjishu % 60;
				int dd = luduanjishu - ss;
				// With no readings in the segment, the average keeps its previous value, which the
				// last split set to 0.
				if (luduanheartlist.size() != 0) {
					int pingju = 0;
					for (int i = 0; i < luduanheartlist.size(); i++) {
						pingju = pingju + luduanheartlist.get(i);
					}
					luduananpinjunxinlv = pingju / luduanheartlist.size();
				}
				ParagraphEntity paragraphEntity = new ParagraphEntity();
				paragraphEntity.setAvgSpeed(luduanpinjun_spd);
				paragraphEntity.setAvgtHeartRate(luduananpinjunxinlv);
				// Segments always store 0 calories, 0 lowest speed and an empty map.
				paragraphEntity.setCalorie(0);
				paragraphEntity.setDistance(luduandistance);
				paragraphEntity.setEndTime(luduanendtime);
				paragraphEntity.setHighestHeartRate(luduanheight_xinlv);
				paragraphEntity.setHighestSpeed(luduanheight_spd);
				paragraphEntity.setLowestHeartRate(luduanlow_xinlv);
				paragraphEntity.setLowestSpeed(0);
				paragraphEntity.setPace(luduanpace);
				paragraphEntity.setRunMap("");
				paragraphEntity.setStartTime(luduanstarttime);
				paragraphEntity.setTimeConsuming(dd);
				luduandata.add(paragraphEntity);
				// The next segment starts at this end time, and all per-segment statistics and
				// seconds start again from zero.
				luduanstarttime = luduanendtime;
				tv_luduan.setText(rescources.getString(R.string.luduan) + luduansum);
				luduanpinjun_spd = 0;
				luduananpinjunxinlv = 0;
				luduanheight_xinlv = 0;
				luduanheight_spd = 0;
				luduanlow_xinlv = 0;
				luduanpace = 0;
				luduanheartlist.clear();
				luduanjishu = 0;
				isqiehuan = false;
			}

			break;
		case R.id.tv_pause:

			// Pausing stops both ticks and heart recording and makes location fixes stop adding
			// distance; elapsed counters and lists are kept for resume.
			isjisuan = false;
			getdate = false;
			if (timer1 != null && timerTask3 != null) {
				timerTask3.cancel();
			}
			if (timer2 != null && timerTask4 != null) {
				timerTask4.cancel();
			}

			luduan.setVisibility(View.GONE);
			pause.setVisibility(View.VISIBLE);
			// With iszanting false, handler1 shows the pause panel after the next unlock.
			iszanting = false;
			break;
		case R.id.tv_stop:
			pause.setVisibility(View.GONE);
			stop.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_start1:
			// Resuming runs the 3-2-1 countdown again, whose last step restarts both ticks through
			// handler2.
			iszanting = true;
			recLen_view.setVisibility(View.VISIBLE);
			pause.setVisibility(View.GONE);
			starttime();

			break;
		case R.id.tv_delete:
			stop.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			break;
		// Closes the final segment as a split does, but without the 60-second rule; the segment
		// and the session share one end timestamp.
		case R.id.tv_save:
			SimpleDateFormat formatter1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
			luduanendtime = formatter1.format(curDate1);
			totalendtime = formatter1.format(curDate1);

			luduandistance = (total - qiantotalluduandistance);
			qiantotalluduandistance = total;
			luduanpinjun_spd = (luduandistance / luduanjishu) * 3600;
			if (luduanpinjun_spd != 0) {
				luduanpace = 60 / luduanpinjun_spd;
			} else {
				luduanpace = 0;
			}
			int ss1 = luduanjishu % 60;
			int dd = luduanjishu - ss1;
			if (luduanheartlist.size() != 0) {
				int pingju = 0;
				for (int i = 0; i < luduanheartlist.size(); i++) {
					pingju = pingju + luduanheartlist.get(i);
				}
				luduananpinjunxinlv = pingju / luduanheartlist.size();
			}
			ParagraphEntity paragraphEntity = new ParagraphEntity();
			paragraphEntity.setAvgSpeed(luduanpinjun_spd);
			paragraphEntity.setAvgtHeartRate(luduananpinjunxinlv);
			paragraphEntity.setCalorie(0);
			paragraphEntity.setDistance(luduandistance);
			paragraphEntity.setEndTime(luduanendtime);
			paragraphEntity.setHighestHeartRate(luduanheight_xinlv);
			paragraphEntity.setHighestSpeed(luduanheight_spd);
			paragraphEntity.setLowestHeartRate(luduanlow_xinlv);
			paragraphEntity.setLowestSpeed(0);
			paragraphEntity.setPace(luduanpace);
			paragraphEntity.setRunMap("");
			paragraphEntity.setStartTime(luduanstarttime);
			paragraphEntity.setTimeConsuming(dd);
			luduandata.add(paragraphEntity);
			// Track points become the runMap JSON array; an element whose put throws is left out.
			jsonArray = null;
			jsonobject = null;
			jsonArray = new JSONArray();
			for (int i = 0; i < listdata.size(); i++) {
				jsonobject = new JSONObject();
				try {
					jsonobject.put("duan", listdata.get(i).getDuan());
					jsonobject.put("nowSpeed", listdata.get(i).getNowSpeed());
					jsonobject.put("altitude", listdata.get(i).getAltitude());
					jsonobject.put("longitude", listdata.get(i).getLongitude());
					jsonobject.put("nowHeartRate", listdata.get(i)
							.getNowHeartRate());
					jsonobject.put("latitude", listdata.get(i).getLatitude());
					jsonArray.put(jsonobject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			String jsonstring = jsonArray.toString();

			// Closed segments become the paragraph JSON array sent with the summary.
			jsonArray1 = null;
			jsonobject1 = null;
			jsonArray1 = new JSONArray();
			for (int i = 0; i < luduandata.size(); i++) {
				jsonobject1 = new JSONObject();
				try {
					jsonobject1.put("distance", luduandata.get(i).getDistance());
					jsonobject1.put("calorie", luduandata.get(i).getCalorie());
					jsonobject1.put("timeConsuming", luduandata.get(i)
							.getTimeConsuming());
					jsonobject1.put("highestSpeed", luduandata.get(i)
							.getHighestSpeed());
					jsonobject1
							.put("lowestSpeed", luduandata.get(i).getLowestSpeed());
					jsonobject1.put("avgSpeed", luduandata.get(i).getAvgSpeed());
					jsonobject1.put("pace", luduandata.get(i).getPace());
					jsonobject1.put("highestHeartRate", luduandata.get(i)
							.getHighestHeartRate());
					jsonobject1.put("lowestHeartRate", luduandata.get(i)
							.getLowestHeartRate());
					jsonobject1.put("endTime", luduandata.get(i).getEndTime());
					jsonobject1
							.put("startTime", luduandata.get(i).getStartTime());
					jsonobject1.put("runMap", luduandata.get(i).getRunMap());
					jsonobject1.put("avgtHeartRate", luduandata.get(i)
							.getAvgtHeartRate());
					jsonArray1.put(jsonobject1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			String jsonstring1 = jsonArray1.toString();

			// Total time is rounded down to whole minutes in seconds: 3725 becomes 3720.
			int ee = totaltime % 60;
			int hh = totaltime - ee;
			
			if (heartlist.size() != 0) {
				int pingju = 0;
				for (int i = 0; i < heartlist.size(); i++) {
					pingju = pingju + heartlist.get(i);
				}
				pingjunxinlv = pingju / heartlist.size();
			}
			// Example: weight 50 and 1800 s give 50 × 3.4 × 0.5 = 85.
			calorie = Integer.valueOf(weight) * 3.4F * totaltime / 3600.0F;

			NewWalking newWalking = new NewWalking();
			newWalking.setAvgSpeed(pinjun_spd);
			newWalking.setAvgtHeartRate(pingjunxinlv);
			newWalking.setCalorie(calorie);
			newWalking.setDistance(total);
			newWalking.setEndTime(totalendtime);
			newWalking.setHighestHeartRate(height_xinlv);
			newWalking.setHighestSpeed(height_spd);
			newWalking.setLowestHeartRate(low_xinlv);
			newWalking.setLowestSpeed(low_spd);
			newWalking.setPace(pinjunpeisu);
			newWalking.setParagraph(jsonstring1);
			newWalking.setRunMap(jsonstring);
			newWalking.setStartTime(totalstartTime);
			newWalking.setTimeConsuming(hh);

			// The server response comes back through getHttpResultForTag under the tag
			// "walkupdate".
			getHttpData(newWalking);

			// Zeroes every session and segment counter so the next start begins from zero; the
			// track and segment lists are replaced only on the next start.
			luduanpace = 0;
			luduansum = 1;
			luduanpinjun_spd = 0;
			luduananpinjunxinlv = 0;
			luduanheight_xinlv = 0;
			luduanheight_spd = 0;
			luduanlow_xinlv = 0;
			luduanheight_spd = 0;
			luduandistance = 0;
			qiantotalluduandistance = 0;
			pinjunpeisu = 0;
			pingjunxinlv = 0;
			calorie = 0;
			total = 0;
			totalendtime = "";
			height_xinlv = 0;
			height_spd = 0;
			low_xinlv = 0;
			low_spd = 0;
			pinjunpeisu = 0;
			totalstartTime = "";
			totaltime = 0;
			luduanpace = 0;
			luduanjishu = 0;
			second = 0;
			mint = 0;
			hour = 0;
			luduanheartlist.clear();
			heartlist.clear();

			// Dash placeholders mark that no session is active.
			xia_et_juli.setText("— —" + " km");
			ed_spd.setText("— —" + " km/h");
			xia_ed_dis.setText("— —" + " km");
			ed_peisu.setText("— —" + " km");
			ed_haiba.setText("— —" + " m");
			et_xinlv.setText("— —" + " bmp");
			ed_juli.setText("— —" + " km");
			et_time.setText("00:00:00");
			isexit = true;
			stop.setVisibility(View.GONE);
			start.setVisibility(View.VISIBLE);

			break;
		case R.id.ok:

			// Discard: the same reset as after saving, but nothing is uploaded.
			luduanpace = 0;
			luduansum = 1;
			luduanpinjun_spd = 0;
			luduananpinjunxinlv = 0;
			luduanheight_xinlv = 0;
			luduanheight_spd = 0;
			luduanlow_xinlv = 0;
			luduanheight_spd = 0;
			luduandistance = 0;
			qiantotalluduandistance = 0;
			pinjunpeisu = 0;
			pingjunxinlv = 0;
			calorie = 0;
			total = 0;
			totalendtime = "";
			height_xinlv = 0;
			height_spd = 0;
			low_xinlv = 0;
			low_spd = 0;
			pinjunpeisu = 0;
			totalstartTime = "";
			totaltime = 0;
			luduanpace = 0;
			luduanjishu = 0;
			second = 0;
			mint = 0;
			hour = 0;
			luduanheartlist.clear();
			heartlist.clear();
			xia_et_juli.setText("— —" + " km");
			ed_spd.setText("— —" + " km/h");
			xia_ed_dis.setText("— —" + " km");
			ed_peisu.setText("— —" + " km");
			ed_haiba.setText("— —" + " m");
			et_xinlv.setText("— —" + " bmp");
			ed_juli.setText("— —" + " km");
			et_time.setText("00:00:00");
			isexit = true;
			delete.setVisibility(View.GONE);
			start.setVisibility(View.VISIBLE);
			break;
		case R.id.no:
			// Returns to the stop panel; with isexit true, Back now leaves without the dialog.
			isexit = true;
			delete.setVisibility(View.GONE);
			stop.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	private void starttime() {
		// Each call makes a new task with its own counter from 0 on timer, firing at once and then
		// every second, so handler2 receives 1, 2, 3, 4 and so on.
		timerTask2 = new TimerTask() {
			int i = 0;

			@Override
			public void run() {
				i++;
				Message msg = new Message();
				msg.what = i;
				handler2.sendMessage(msg);
			}
		};
		timer.scheduleAtFixedRate(timerTask2, 0, 1000);

	}

	/**
	 * Posts what 1 every second on timer1, which handler4 uses as the session tick.
	 */
	private void startjishi() {

		timerTask3 = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler4.sendMessage(msg);
			}
		};
		timer1.scheduleAtFixedRate(timerTask3, 0, 1000);

	}

	/**
	 * Posts what 2 every second on timer2, which handler4 uses as the segment tick.
	 */
	private void startluduanjishi() {

		timerTask4 = new TimerTask() {

			@Override
			public void run() {

				Message msg = new Message();
				msg.what = 2;
				handler4.sendMessage(msg);
			}
		};
		timer2.scheduleAtFixedRate(timerTask4, 0, 1000);

	}

	Handler handler4 = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Every session tick also sets isjisuan, so location maths is enabled from the
				// first second after the countdown.
				isjisuan = true;
				totaltime++;
				second++;
				// Seconds 59 to 60 roll into minutes and minutes into hours; hours are unbounded
				// and get a leading zero only below 10.
				if (second == 60) {
					second = 0;
					mint++;
				}
				if (mint == 60) {
					mint = 0;
					hour++;
				}
				String second1;
				String mint1;
				String hour1;
				if (second < 10) {
					second1 = "0" + second;
				} else {
					second1 = second + "";
				}
				if (mint < 10) {
					mint1 = "0" + mint;
				} else {
					mint1 = mint + "";
				}
				if (hour < 10) {
					hour1 = "0" + hour;
				} else {
					hour1 = hour + "";
				}
				et_time.setText(hour1 + ":" + mint1 + ":" + second1);

				// Every 60th second stores the latest position, altitude, heart rate, speed and
				// segment number in listdata, which becomes runMap on save.
				if (totaltime % 60 == 0) {
					Log.e("ly", "取点");
					WalkEntity walkEntity = new WalkEntity();
					walkEntity.setAltitude(haiba);
					walkEntity.setDuan(luduansum);
					walkEntity.setLatitude(weidu);
					walkEntity.setLongitude(jingdu);
					walkEntity.setNowHeartRate(xinlv);
					walkEntity.setNowSpeed(sport_spd);
					listdata.add(walkEntity);
				}

				break;
			case 2:
				// From the 60th second of a segment a manual split is allowed.
				luduanjishu++;
				if (luduanjishu >= 60) {
					isqiehuan = true;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fills the request map with the user id from Constant.userEntity, the summary fields, the two
	 * JSON strings and an API token, then posts it with the tag "walkupdate" for the current
	 * instance.
	 */
	private void getHttpData(NewWalking newwalking) {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("distance", newwalking.getDistance());
		heads.put("calorie", newwalking.getCalorie());
		heads.put("timeConsuming", newwalking.getTimeConsuming());
		heads.put("highestSpeed", newwalking.getHighestSpeed());
		heads.put("lowestSpeed", newwalking.getLowestSpeed());
		heads.put("avgSpeed", newwalking.getAvgSpeed());
		heads.put("pace", newwalking.getPace());
		heads.put("highestHeartRate", newwalking.getHighestHeartRate());
		heads.put("lowestHeartRate", newwalking.getLowestHeartRate());
		heads.put("avgtHeartRate", newwalking.getAvgtHeartRate());
		heads.put("runMap", newwalking.getRunMap());
		heads.put("startTime", newwalking.getStartTime());
		heads.put("endTime", newwalking.getEndTime());
		heads.put("paragraph", newwalking.getParagraph());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true, WalkingActivity.getInstance(),
				"walkupdate", "https://www.walk-api.example:8080/kusiapi/runinfo/addRunInfo.do", heads);
	}

	/**
	 * Static callback for HTTP results; only "walkupdate" is handled and the result map is not
	 * inspected. It cancels the reconnect task and opens RuningActivity.
	 */
	public static void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		if ("walkupdate".equals(tag)) {

			if (timer3 != null && timerTask5 != null) {
				timerTask5.cancel();
			}
			RuningActivity.entryActivity(WalkingActivity.getInstance());

		
		}
	}

	/**
	 * Applies Util.setFontStyle to the stat labels and values, including two views looked up here
	 * by id.
	 */
	public void setfont() {
		Util.setFontStyle(tv_spd, getApplicationContext());
		Util.setFontStyle(ed_spd, getApplicationContext());
		Util.setFontStyle(tv_peisu, getApplicationContext());
		Util.setFontStyle(ed_peisu, getApplicationContext());
		Util.setFontStyle(tv_haiba, getApplicationContext());
		Util.setFontStyle(ed_haiba, getApplicationContext());
		Util.setFontStyle(tv_xinlv, getApplicationContext());
		Util.setFontStyle(et_xinlv, getApplicationContext());
		Util.setFontStyle(tv_juli, getApplicationContext());
		Util.setFontStyle(ed_juli, getApplicationContext());
		Util.setFontStyle(tv_time, getApplicationContext());
		Util.setFontStyle(et_time, getApplicationContext());
		Util.setFontStyle(xia_ed_dis, getApplicationContext());
		Util.setFontStyle(xia_et_juli, getApplicationContext());
		Util.setFontStyle(start_info, getApplicationContext());
		Util.setFontStyle(tv_luduan, getApplicationContext());
		Util.setFontStyle(et_delete, getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.xia_tv_juli),getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.xia_spd),getApplicationContext());
	}
}
