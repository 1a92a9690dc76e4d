/*
 * Holds static state shared by the screens, the band encoders and the sync handlers. Settings are
 * written into the nested holders before an encoder reads them. Decoders fill the lists and
 * counters that the screens read afterwards. Nothing here copies or locks, so writers and readers
 * work on the same objects. SysHanderManager clears the step and sleep lists at the start of each
 * old-protocol history fetch.
 */
package com.jalvefen.utils;

import com.jalvefen.entity.SleepData;

import java.util.ArrayList;
import java.util.List;

/**
 * 与手环交换的数据：发送前由界面填好，收到后由解码填好
 */
public class Array {
	public static List<String> listafterstring = new ArrayList<String>();
	public static List<byte[]> listbyte = new ArrayList<byte[]>();
	/** 本次同步收到的睡眠记录（5分钟一条） */
	public static List<SleepData> listsleep = new ArrayList<SleepData>();
	public static List<String> listsleepafterstring = new ArrayList<String>();
	public static List<String> listsleepstring = new ArrayList<String>();
	/** 本次同步收到的计步记录（15分钟一条）：{手环时间(秒), 步数, 卡路里(0.1千卡)} */
	public static List<long[]> liststep = new ArrayList<long[]>();
	public static List<String> liststring = new ArrayList<String>();

	/** 新协议正在取历史数据 */
	public static boolean isGettingNrtData = false;
	public static boolean isSync = false;
	/** 老协议实时步数、卡路里 */
	public static int notifyStps = 0;
	public static int notifyKcal = 0;
	public static int totaldata = 0;
	public static int totalcalorie = 0;

	/** 新协议实时数据 */
	public static class RtCtrlData {
		public static int totalSteps = 0;
		public static float totalCalorie = 0.0f;// 0.1千卡
		public static int totalDistance = 0;// 米
	}

	/**
	 * lastSyncUtc goes out as since in the history request of both protocols, and 0 asks for every
	 * record.
	 */
	public static class syncUtc {
		/** 上次取到的最新历史记录时间（手环时间，秒） */
		public static long lastSyncUtc = 0;
	}

	public static class DeviceSurport {
		/** 手环支持的提醒：0x01 来电，0x02 来电/未接显示名字，0x08 消息内容 */
		public static int RemindField = 0;
	}

	public static class AndroidCallInfo {
		public static int ctrlCode = 0;// 1 响铃，0 停止
		/**
		 * Must not exceed phoneNumber.length, because the encoder writes exactly this many bytes
		 * from that array.
		 */
		public static int phoneNumLen = 0;
		public static byte[] phoneNumber = new byte[0];
	}

	public static class AndroidMsgInfo {
		public static int msgTotal = 0;
		public static int msgType = 0;// 0 未接来电，2 短信，3 微信，4 QQ
		public static int msgWhenHH = 0;
		public static int msgWhenMM = 0;
		public static int msgWhenSS = 0;
		/**
		 * Sets how many bytes of msgContxt are written, so it must not exceed that array's length.
		 */
		public static int msgContxtLen = 0;
		public static byte[] msgContxt = new byte[0];
	}

	public static class UploadCtrlSwitch {
		public static int MsgSetting = 0;// 消息提醒开关位
		public static int AlarmSetting = 0;// 闹钟开关位，第 n 位为第 n 个闹钟
		public static int HealthSetting = 0;// 0x01 喝水，0x02 久坐
	}

	public static class UploadSettingWaterTime {
		/**
		 * Each hour and minute is sent as one byte, so every value must fit in 0 to 255.
		 */
		public int startTimeHH1, startTimeMM1, EndTimeHH1, EndTimeMM1;
		public int startTimeHH2, startTimeMM2, EndTimeHH2, EndTimeMM2;
		/**
		 * Sent as two bytes, which allows 0 to 65535 minutes.
		 */
		public int period;// 间隔分钟
	}

	public static class UploadSettingAlarmTime {
		public boolean isAvailable = false;
		public int alarmSeq;
		public int alarmFormat;// 0 按星期重复，1 只一次（alarmTimeUtc）
		/**
		 * The number of name bytes to send. The encoder clamps it to 0 through
		 * alarmContext.length, so 14 with a 10-byte array sends 10.
		 */
		public int alarmContextLen;
		public byte[] alarmContext = new byte[10];// 名字 UTF-16LE
		public int alarmTimeHH, alarmTimeMM;
		public int alarmTimeE;// 星期位：周日 bit0，周一到周六 bit1-6
		/**
		 * The alarm encoder sends this as four bytes, high byte first.
		 */
		public int alarmTimeUtc;// 本地时间秒
	}

	public static class SettingAlarmTime {
		/**
		 * Sixteen slots, one for each bit of the 16-bit AlarmSetting.
		 */
		public UploadSettingAlarmTime[] alarmInfo = new UploadSettingAlarmTime[16];
		/**
		 * When false, only the slot whose alarmSeq equals needUploadAlarmSeq is encoded, and only
		 * if that slot is available.
		 */
		public boolean isUploadAllAlarm = true;
		public int needUploadAlarmSeq = 0;

		public SettingAlarmTime() {
			// Every slot is filled, so the alarm encoder's loop never meets a null.
			for (int i = 0; i < alarmInfo.length; i++) {
				alarmInfo[i] = new UploadSettingAlarmTime();
			}
		}
	}

	public static class UploadSettingTime {
		/**
		 * These single shared instances are read by the encoder for keys 17 and 19.
		 */
		public static UploadSettingWaterTime waterInfo = new UploadSettingWaterTime();
		public static SettingAlarmTime settingAlarmTime = new SettingAlarmTime();
	}
}
