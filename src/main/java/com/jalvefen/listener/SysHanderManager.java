/*
 * Runs timer events on the main thread. TimerStart creates the handler once. Each what-1 message
 * runs doEvent for its event code in arg1, and when obj is true it posts a copy of itself again
 * after arg2 milliseconds. doEvent needs the BLE service from SysApplication and does nothing
 * without it. The events set shared state in Constant, BleState and Array before they write to the
 * band, and a dropped sync is reported to the UI handler registered through setHandler.
 */
package com.jalvefen.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvefen.ble.BleHelper;
import com.jalvefen.ble.BleService;
import com.jalvefen.ble.BleState;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SysApplication;

/**
 * 系统消息：SysSendMsg.StartTimerMsg 的定时事件（what 1）在主线程上执行。
 * 事件 66 新协议打开通道；31 老协议打开实时数据；30 老协议取历史数据。
 */
public class SysHanderManager {
	public static Handler handler;
	private static Handler uiHandler;

	public static void TimerStart() {
		// Only the first call creates the handler, so calling again leaves any timers already
		// queued untouched.
		if (handler != null) {
			return;
		}
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 1) {
					return;
				}
				doEvent(msg.arg1);
				// obj must be a Boolean: true makes the event repeat, and false runs it once.
				if ((Boolean) msg.obj) {
					// A new message is obtained because the current one is recycled after
					// handling. For example, arg1 31, arg2 1000 and obj true rerun event 31 every
					// second.
					sendMessageDelayed(obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj), msg.arg2);
				}
			}
		};
	}

	/** 同步结果通知的界面（HistoryActivity.analysis） */
	public static void setHandler(Handler h) {
		// Replaces any earlier handler. A null handler simply stops the notifications.
		uiHandler = h;
	}

	private static void doEvent(int event) {
		BleService service = SysApplication.getmBluetoothLeService();
		// Without a bound service the event is skipped, but a repeating timer still reschedules
		// itself.
		if (service == null) {
			return;
		}
		if (event == 66) {
			// 重新连上：断线前没取完的历史数据作废
			if (Array.isGettingNrtData) {
				Array.isGettingNrtData = false;
				if (uiHandler != null) {
					// Message 1 is sent only when a new-protocol sync was in progress.
					uiHandler.sendEmptyMessage(1);
				}
			}
			BleHelper.WaitTimeForGattServicesDiscoveredNew();
		} else if (event == 31) {
			// RtNotify records the old-protocol mode: 1 after the real-time request, 2 after the
			// history request.
			Constant.RtNotify = 1;
			// The GATT services are refreshed with mode 2 before each old-protocol write.
			SysApplication.getGattServices().SetGattServices(service.getSupportedGattServices(), 2);
			// Sends command 0x31 followed by the real-time on/off status byte taken from BleState.
			service.write_call(new byte[] { 0x31, (byte) BleState.bleOldProtocolRtNotifyOnOffStatus });
		} else if (event == 30) {
			Constant.RtNotify = 2;
			BleState.bleOldProtocolSyncNrtStatus = 61;
			// Drops the previous sync's step and sleep records, so the incoming history starts
			// from empty lists.
			Array.liststep.clear();
			Array.listsleep.clear();
			SysApplication.getGattServices().SetGattServices(service.getSupportedGattServices(), 2);
			long since = Array.syncUtc.lastSyncUtc;
			// Sends 0x30, the history on/off status byte, then since as four bytes with the high
			// byte first. For example, since 0x5F3E1200 sends 5F 3E 12 00, and since 0 asks for
			// all records.
			service.write_call(new byte[] { 0x30, (byte) BleState.bleOldProtocolNrtNotifyOnOffStatus,
					(byte) (since >> 24), (byte) (since >> 16), (byte) (since >> 8), (byte) since });
		}
	}
}
