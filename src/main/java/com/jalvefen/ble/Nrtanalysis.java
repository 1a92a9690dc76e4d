package com.jalvefen.ble;

import android.content.Context;
import android.os.Handler;

import com.jalvefen.activity.HistoryActivity;
import com.jalvefen.activity.SleepHistoryActivity;
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.entity.SleepData;
import com.jalvefen.entity.UpdateStep;
import com.jalvefen.entity.UploadSleep;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;
import com.jalvefen.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史数据：老协议通知解码（setdata），两种协议共用的历史记录存库（计步按天、睡眠按5分钟，
 * 睡眠每晚由 sleepanalysis 算），上传（walkdo / sleepdo）和上传结果。
 */
public class Nrtanalysis {
	private static final String WALK_URL = "https://api.example:8080/api/walk/upload.do";
	private static final String SLEEP_URL = "https://www.wristapp.example:8080/serviceapi/sleepinfo/upload.do";

	/** 老协议 BRACELETNOTIFY_UUID 的通知（十六进制文本），handler 为 null 时用计步界面的 */
	public static void setdata(String data, BleService service, Handler handler) {
		byte[] b = Util.hexStringToByte(data.replace(" ", "").toUpperCase());
		if (b.length == 0) {
			return;
		}
		if (handler == null) {
			handler = HistoryActivity.analysis;
		}
		int type = b[0] & 0xFF;
		if (type == 0xA1 && b.length >= 7) {
			Array.notifyStps = (int) BleDecodeData.u32(b, 1);
			Array.notifyKcal = BleDecodeData.u16(b, 5);
			handler.sendEmptyMessage(7);
		} else if (type == 0xA2 && b.length >= 10) {
			addRecord(b, 1);
		} else if (type == 0xA3) {
			saveHistory();
			Constant.RtNotify = 1;
			BleState.bleOldProtocolSyncNrtStatus = 60;
			service.write_call(new byte[] { 0x31, (byte) BleState.bleOldProtocolRtNotifyOnOffStatus });
			handler.sendEmptyMessage(10);
		}
	}

	/** 一条 9 字节历史记录：类型，开始时间（手环时间），值，卡路里 */
	static void addRecord(byte[] b, int i) {
		int type = b[i] & 0xFF;
		long time = BleDecodeData.u32(b, i + 1);
		int value = BleDecodeData.u16(b, i + 5);
		if (type == 1) {
			Array.liststep.add(new long[] { time, value, BleDecodeData.u16(b, i + 7) });
		} else if (type == 2) {
			SleepData sleep = new SleepData();
			sleep.setSleepdata(value);
			sleep.setSleeptime(time - SysApplication.getZoneOffset());
			sleep.setMarktime(format(time + 12 * 3600, "yyyy-MM-dd"));// 中午12点到次日12点算一晚
			Array.listsleep.add(sleep);
		}
	}

	/** 历史记录发完：存库，算每晚睡眠，记下最新时间，上传 */
	static void saveHistory() {
		CommentDBHelper db = CommentDBHelper.getInstance(SysApplication.getAppContext());
		long last = Array.syncUtc.lastSyncUtc;
		TreeMap<String, List<long[]>> days = new TreeMap<String, List<long[]>>();
		for (long[] r : Array.liststep) {
			String day = format(r[0], "yyyy-MM-dd");
			if (!days.containsKey(day)) {
				days.put(day, new ArrayList<long[]>());
			}
			days.get(day).add(r);
			last = Math.max(last, r[0]);
		}
		for (String day : days.keySet()) {
			UpdateStep step = db.getstepbiaoji(day);
			if (step == null) {
				step = new UpdateStep();
				step.marktime = day;
				step.starttime = day + " 00:00:00";
				step.endtime = day + " 23:59:59";
				step.detailJson = "[]";
				step.goalWalk = SharedPreUtils.getInstance().getInt("target_number", 10000);
			}
			int kcal = 0;
			try {
				JSONArray detail = new JSONArray(step.detailJson);
				for (long[] r : days.get(day)) {
					String createTime = format(r[0], "yyyy-MM-dd HH:mm:ss");
					if (step.detailJson.contains(createTime)) {
						continue;// 这一刻钟已存过（历史再次同步），不再累加
					}
					JSONObject object = new JSONObject();
					object.put("walkCounts", r[1]);
					object.put("createTime", createTime);
					detail.put(object);
					step.walkCounts += r[1];
					kcal += r[2];
					if (r[1] > 0) {
						step.timeConsuming += 15;
					}
				}
				step.detailJson = detail.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			step.calorie += Math.round(kcal / 10f);
			step.isupdate = 0;
			if (db.updatestep(step, new String[] { day }) <= 0) {
				db.insertstepData(step);
			}
		}
		for (SleepData sleep : Array.listsleep) {
			db.insertsleepData(sleep);
			last = Math.max(last, sleep.getSleeptime() + SysApplication.getZoneOffset());
		}
		new sleepanalysis().changedate();
		Array.liststep.clear();
		Array.listsleep.clear();
		if (last != Array.syncUtc.lastSyncUtc) {
			Array.syncUtc.lastSyncUtc = last;
			SysApplication.getAppContext().getSharedPreferences(Constant.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
					.edit().putLong("lastSyncUtc", last).commit();
		}
		upload(db);
	}

	/** 上传还没上传的每天计步和每晚睡眠 */
	private static void upload(CommentDBHelper db) {
		try {
			ArrayList<UpdateStep> steps = db.selectstepAll();
			if (steps != null) {
				JSONArray data = new JSONArray();
				for (UpdateStep s : steps) {
					JSONObject object = new JSONObject();
					object.put("marktime", s.marktime);
					object.put("startTime", s.starttime);
					object.put("endTime", s.endtime);
					object.put("walkCounts", s.walkCounts);
					object.put("calorie", s.calorie);
					object.put("timeConsuming", s.timeConsuming);
					object.put("goalWalk", s.goalWalk);
					object.put("detailJson", s.detailJson);
					data.put(object);
				}
				post("walkdo", WALK_URL, data);
			}
			ArrayList<UploadSleep> sleeps = db.selectAll();
			if (sleeps != null) {
				JSONArray data = new JSONArray();
				for (UploadSleep s : sleeps) {
					JSONObject object = new JSONObject();
					object.put("marktime", s.marktime);
					object.put("startTime", s.startTime);
					object.put("endTime", s.endTime);
					object.put("totalTime", s.totalTime);
					object.put("deepTime", s.deepTime);
					object.put("shallowTime", s.shallowTime);
					object.put("soberTime", s.soberTime);
					object.put("sleepQuality", s.sleepQuality);
					object.put("record", s.record);
					data.put(object);
				}
				post("sleepdo", SLEEP_URL, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void post(String tag, String url, JSONArray data) {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		heads.put("data", data.toString());
		VolleyResquest.httpResquest(false, null, tag, url, heads);
	}

	/** 上传成功：服务器返回存下的 marktimes，标记已上传，刷新界面 */
	@SuppressWarnings("unchecked")
	public static void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		if (Integer.parseInt(result.get("status").toString()) != 1) {
			return;
		}
		HashMap<String, Object> bodys = (HashMap<String, Object>) result.get("bodys");
		ArrayList<Object> marktimes = (ArrayList<Object>) bodys.get("marktimes");
		CommentDBHelper db = CommentDBHelper.getInstance(SysApplication.getAppContext());
		for (Object marktime : marktimes) {
			String[] arg = { marktime.toString() };
			if ("walkdo".equals(tag)) {
				db.updatestepstate(1, arg);
			} else {
				db.updatesleepstate(1, arg);
			}
		}
		if ("walkdo".equals(tag) && HistoryActivity.getInstance() != null) {
			HistoryActivity.getHttpData(false);
		}
		if ("sleepdo".equals(tag) && SleepHistoryActivity.getInstance() != null) {
			SleepHistoryActivity.getHttpData();
		}
	}

	/** 手环时间（本地秒）按本地时区格式化 */
	private static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date((time - SysApplication.getZoneOffset()) * 1000L));
	}
}
