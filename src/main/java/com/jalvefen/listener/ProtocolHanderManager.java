package com.jalvefen.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvefen.ble.BleTransLayer;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.SysApplication;

import java.io.ByteArrayOutputStream;

/**
 * 新协议（decideProtocol 1）编码：SendMsg(what 2, arg1 命令, arg2 键) 按 Array 里的值编成一帧写给手环。
 *
 * 帧（两个方向相同，特征 0000fd19：App 写，手环通知）：
 *   AB | cmd | key | lenH lenL | payload(len) | sum      sum = (cmd+key+lenH+lenL+payload) & 0xFF
 *   多字节数都是高位在前；超过 20 字节的帧按 20 字节一段依次写/通知，收方按 len 拼回（BleTransLayer）。
 *   时间都是“手环时间”：本地时间的秒数 = UTC 秒 + 时区偏移（SysApplication.getZoneOffset()）。
 * App -> 手环（cmd key：payload）
 *   0B 01 设置时间：time u32                                  （通道打开时发）
 *   0B 0F 消息提醒开关：MsgSetting u16（bit0 其它，8 来电，9 邮件，10 短信，11 微信，12 QQ，13 Skype，14 WhatsApp，15 Facebook）
 *   0B 10 闹钟开关：AlarmSetting u16（bit n = 第 n 个闹钟开）
 *   0B 11 健康提醒：HealthSetting u8（bit0 喝水，bit1 久坐），开始时1 分1 结束时1 分1 开始时2 分2 结束时2 分2（各 u8），间隔分钟 u16
 *   0B 13 闹钟时间：每个闹钟 序号 u8，格式 u8（0 按星期，1 一次），时 u8，分 u8，星期位 u8（周日 bit0，周一..六 bit1..6），
 *         一次的时间 u32，名字长 u8，名字（UTF-16LE，≤10 字节）；全部可用的闹钟或只有 needUploadAlarmSeq 那一个
 *   0D 1B 来电：ctrl u8（1 响铃，0 停止），长度 u8，名字或号码（UTF-8）
 *   0D 1C 消息：条数 u8，类型 u8（0 未接来电，2 短信，3 微信，4 QQ），时 u8，分 u8，秒 u8，长度 u8，内容（UTF-8，≤60）
 *   0E 01 询问手环支持的提醒（无 payload）                      （通道打开时发）
 *   0E 1D 取历史数据：since u32（上次取到的最新记录时间，0 为全部）
 * 手环 -> App
 *   0E 02 支持的提醒：RemindField u16（bit0 来电，bit1 来电/未接显示名字，bit3 消息内容）
 *   0E 03 实时数据：步数 u32，卡路里 u32（0.1 千卡），距离 u32（米）
 *   0E 1D 历史记录：n 条，每条 9 字节：类型 u8（1 计步，一刻钟一条；2 睡眠，5 分钟一条），该段开始时间 u32，
 *         值 u16（步数 / 动作数），卡路里 u16（0.1 千卡，睡眠为 0）；只发时间 > since 的已结束时段
 *   0E 1E 历史记录发完（无 payload）
 *
 * 老协议（decideProtocol 2，不分帧，每包一次写/通知，≤20 字节）：App 写 0000fc20，手环通知 0000fc22
 *   App -> 手环：31 34 打开实时数据；30 34 since(u32) 发历史记录；1B 01 来电响铃；1B 00 来电停止
 *   手环 -> App：A1 步数 u32 千卡 u16 实时数据；A2 + 上面的 9 字节历史记录；A3 历史记录发完（之后回到实时数据）
 */
public class ProtocolHanderManager {
	private static Handler handler;

	public static void TimerStart() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/** 马上按 Array 编码，在主线程写出 */
	public static void SendMsg(Message msg) {
		if (msg.what != 2) {
			return;
		}
		final int cmd = msg.arg1;
		final int key = msg.arg2;
		final byte[] payload = encode(cmd, key);
		if (payload == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BleTransLayer.TranslayerSendPkt(cmd, key, payload);
			}
		});
	}

	private static byte[] encode(int cmd, int key) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (cmd == 11 && key == 1) {
			put(out, System.currentTimeMillis() / 1000 + SysApplication.getZoneOffset(), 4);
		} else if (cmd == 11 && key == 15) {
			put(out, Array.UploadCtrlSwitch.MsgSetting, 2);
		} else if (cmd == 11 && key == 16) {
			put(out, Array.UploadCtrlSwitch.AlarmSetting, 2);
		} else if (cmd == 11 && key == 17) {
			Array.UploadSettingWaterTime w = Array.UploadSettingTime.waterInfo;
			put(out, Array.UploadCtrlSwitch.HealthSetting, 1);
			int[] times = { w.startTimeHH1, w.startTimeMM1, w.EndTimeHH1, w.EndTimeMM1, w.startTimeHH2,
					w.startTimeMM2, w.EndTimeHH2, w.EndTimeMM2 };
			for (int t : times) {
				put(out, t, 1);
			}
			put(out, w.period, 2);
		} else if (cmd == 11 && key == 19) {
			Array.SettingAlarmTime alarms = Array.UploadSettingTime.settingAlarmTime;
			for (Array.UploadSettingAlarmTime a : alarms.alarmInfo) {
				if (!a.isAvailable || (!alarms.isUploadAllAlarm && a.alarmSeq != alarms.needUploadAlarmSeq)) {
					continue;
				}
				int len = Math.max(0, Math.min(a.alarmContextLen, a.alarmContext.length));
				put(out, a.alarmSeq, 1);
				put(out, a.alarmFormat, 1);
				put(out, a.alarmTimeHH, 1);
				put(out, a.alarmTimeMM, 1);
				put(out, a.alarmTimeE, 1);
				put(out, a.alarmTimeUtc, 4);
				put(out, len, 1);
				out.write(a.alarmContext, 0, len);
			}
		} else if (cmd == 13 && key == 27) {
			put(out, Array.AndroidCallInfo.ctrlCode, 1);
			put(out, Array.AndroidCallInfo.phoneNumLen, 1);
			out.write(Array.AndroidCallInfo.phoneNumber, 0, Array.AndroidCallInfo.phoneNumLen);
		} else if (cmd == 13 && key == 28) {
			put(out, Array.AndroidMsgInfo.msgTotal, 1);
			put(out, Array.AndroidMsgInfo.msgType, 1);
			put(out, Array.AndroidMsgInfo.msgWhenHH, 1);
			put(out, Array.AndroidMsgInfo.msgWhenMM, 1);
			put(out, Array.AndroidMsgInfo.msgWhenSS, 1);
			put(out, Array.AndroidMsgInfo.msgContxtLen, 1);
			out.write(Array.AndroidMsgInfo.msgContxt, 0, Array.AndroidMsgInfo.msgContxtLen);
		} else if (cmd == 14 && key == 1) {
			// 无 payload
		} else if (cmd == 14 && key == 29) {
			put(out, Array.syncUtc.lastSyncUtc, 4);
		} else {
			return null;
		}
		return out.toByteArray();
	}

	private static void put(ByteArrayOutputStream out, long value, int bytes) {
		for (int i = bytes - 1; i >= 0; i--) {
			out.write((int) (value >> (8 * i)));
		}
	}
}
