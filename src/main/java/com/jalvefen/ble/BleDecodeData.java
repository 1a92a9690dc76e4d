package com.jalvefen.ble;

import android.os.Handler;

import com.jalvefen.utils.Array;

/**
 * 新协议解码（帧格式见 listener/ProtocolHanderManager）：手环的帧写进 Array，
 * 实时数据发 what 9，历史记录发完发 what 10 给计步界面。
 */
public class BleDecodeData {
	private static Handler handler;

	public static void setHandler(Handler h) {
		handler = h;
	}

	static void decode(int cmd, int key, byte[] p) {
		if (cmd != 0x0E) {
			return;
		}
		if (key == 0x02 && p.length >= 2) {
			Array.DeviceSurport.RemindField = u16(p, 0);
		} else if (key == 0x03 && p.length >= 12) {
			Array.RtCtrlData.totalSteps = (int) u32(p, 0);
			Array.RtCtrlData.totalCalorie = u32(p, 4);
			Array.RtCtrlData.totalDistance = (int) u32(p, 8);
			send(9);
		} else if (key == 0x1D) {
			for (int i = 0; i + 9 <= p.length; i += 9) {
				Nrtanalysis.addRecord(p, i);
			}
		} else if (key == 0x1E) {
			Nrtanalysis.saveHistory();
			Array.isGettingNrtData = false;
			send(10);
		}
	}

	private static void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	static int u16(byte[] b, int i) {
		return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
	}

	static long u32(byte[] b, int i) {
		return ((long) u16(b, i) << 16) | u16(b, i + 2);
	}
}
